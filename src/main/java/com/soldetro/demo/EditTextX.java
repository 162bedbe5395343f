/*
 * An EditText whose bounds can be set by LayoutX.measure from pixel-layout attributes; the fields
 * are public so other code can read or set them directly. Measuring and layout follow the same
 * pattern: LayoutX.measure fills in left, top, right and bottom, and the view adopts those bounds.
 * After a changed layout, the text size comes from a fixed pixel height if the XML gave one, or
 * otherwise from 70% of the per-line height.
 */
package com.soldetro.demo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

public class EditTextX extends EditText {

    public int mSrcWidth;
    public int mSrcHeight;
    public int mSrcView;
    public int mPixelX;
    public int mPixelY;
    public int mPixelWidth;
    public int mPixelHeight;

    public boolean mAutoSize;
    public int mAutoSizeLine = 1;
    /**
     * -1 means none. The value is read from the third TextViewX attribute, and when set it travels
     * to LayoutX.measure in slot 4.
     */
    private int mPixelTextHeight = -1;

    public EditTextX(Context context) {
        super(context);
        init(context, null);
    }

    public EditTextX(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EditTextX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PixelLayout, 0, 0);
            try {
                mSrcView = a.getResourceId(0, 0);
                mSrcWidth = a.getInt(1, 0);
                mSrcHeight = a.getInt(2, 0);
                mPixelX = a.getInt(3, 0);
                mPixelY = a.getInt(4, 0);
                mPixelWidth = a.getInt(5, 0);
                mPixelHeight = a.getInt(6, 0);
            } finally {
                a.recycle();
            }

            TypedArray textViewX = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextViewX, 0, 0);
            try {
                mAutoSize = textViewX.getBoolean(0, false);
                mAutoSizeLine = textViewX.getInteger(1, 1);
                mPixelTextHeight = textViewX.getInteger(2, -1);
            } finally {
                textViewX.recycle();
            }

            // Forces auto-size on whenever attributes exist, whatever the XML said.
            mAutoSize = true;
        }
        // Runs even without attributes, so padding is always zero.
        setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] inOut = new Object[4];

        if (LayoutX.measure(this, mSrcView, mSrcWidth, mSrcHeight, mPixelX, mPixelY, mPixelWidth, mPixelHeight, inOut)) {
            int left = (Integer) inOut[0];
            int top = (Integer) inOut[1];
            int right = (Integer) inOut[2];
            int bottom = (Integer) inOut[3];

            int width = right - left;
            int height = bottom - top;
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (changed) {
            // Five slots: slots 0 to 3 return the bounds, and slot 4 carries the text height in
            // and back out.
            Object[] inOut = new Object[5];
            if (mPixelTextHeight != -1) {
                inOut[4] = mPixelTextHeight;
            }

            if (LayoutX.measure(this, mSrcView, mSrcWidth, mSrcHeight, mPixelX, mPixelY, mPixelWidth, mPixelHeight, inOut)) {

                int left = (Integer) inOut[0];
                int top = (Integer) inOut[1];
                int right = (Integer) inOut[2];
                int bottom = (Integer) inOut[3];

                int width = right - left;
                int height = bottom - top;

                setMeasuredDimension(width, height);
                // Applies the computed bounds. The changed check above keeps the resulting
                // onLayout re-entry from repeating this block when nothing moves.
                layout(left, top, right, bottom);

                if (mPixelTextHeight == -1) {
                    if (mAutoSize) {
                        // Example: height 60 with one line gives 0.7 × 60 = 42 px. The division is
                        // integer, so a height of 61 over 2 lines uses 30.
                        float textHeight = 0.7f * (height / mAutoSizeLine);
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, textHeight);
                    }
                } else {
                    // Uses the value measure leaves in slot 4, not the raw field.
                    int pixelTextHeight = (Integer) inOut[4];
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, pixelTextHeight);
                }
            }
        }
    }
}
