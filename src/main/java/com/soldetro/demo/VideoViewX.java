/*
 * Subclass of VideoView that passes only the initial press on to VideoView and consumes every
 * touch event itself.
 */
package com.soldetro.demo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.VideoView;

public class VideoViewX extends VideoView {

    public VideoViewX(Context context) {
        super(context);
        init(context, null);
    }

    public VideoViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VideoViewX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK strips the pointer index bits from the action. Returning true for every
        // action keeps the later move and up events coming to this view.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                super.onTouchEvent(event);
                break;
        }

        return true;
    }
}
