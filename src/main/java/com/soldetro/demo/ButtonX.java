/*
 * A Button that can take its size and position from pixel-layout attributes. init reads them from
 * XML and the setters can override them; onMeasure and onLayout pass them to LayoutX.measure,
 * which fills an array with left, top, right and bottom. When measure returns false, normal Button
 * measuring is used instead. After each changed layout the text size is set either from a fixed
 * pixel height or, with auto-size, from the laid-out height divided by the line count.
 */
package com.soldetro.demo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

public class ButtonX extends Button {

    private int mSrcWidth;
    private int mSrcHeight;
    private int mSrcView;
    private int mPixelX;
    private int mPixelY;
    private int mPixelWidth;
    private int mPixelHeight;

    private boolean mAutoSize;
    private int mAutoSizeLine = 1;
    /**
     * -1 means no fixed text height. Any other value is passed to LayoutX.measure in slot 4, and
     * the slot 4 value that comes back becomes the text size in pixels.
     */
    private int mPixelTextHeight = -1;

    public ButtonX(Context context) {
        super(context);
        init(context, null);
    }

    public ButtonX(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ButtonX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void setSrcView(int srcView) {
        mSrcView = srcView;
    }

    public void setSrcWidth(int srcWidth) {
        mSrcWidth = srcWidth;
    }

    public void setSrcHeight(int srcHeight) {
        mSrcHeight = srcHeight;
    }

    public void setPixelX(int pixelX) {
        mPixelX = pixelX;
    }

    public void setPixelY(int pixelY) {
        mPixelY = pixelY;
    }

    public void setPixelWidth(int pixelWidth) {
        mPixelWidth = pixelWidth;
    }

    public void setPixelHeight(int pixelHeight) {
        mPixelHeight = pixelHeight;
    }

    public void setAutoSize(boolean autoSize) {
        mAutoSize = autoSize;
    }

    /**
     * Attribute indices follow the declared order of the PixelLayout and TextViewX styleables.
     * Each TypedArray is recycled in finally even if reading fails. Without attrs, the fields keep
     * their defaults.
     */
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
            } finally {
                textViewX.recycle();
            }
        }

        // Padding is cleared so the text uses the whole measured box.
        setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A four-slot array, so no text-height slot is offered while measuring.
        Object[] inOut = new Object[4];

        if (LayoutX.measure(this, mSrcView, mSrcWidth, mSrcHeight,
                mPixelX, mPixelY, mPixelWidth, mPixelHeight, inOut)) {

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

        // Work is redone only when the bounds changed. The layout call inside re-enters onLayout,
        // and this check keeps that re-entry from recomputing when the bounds it sets are
        // unchanged.
        if (changed) {
            Object[] inOut = new Object[5];
            if (mPixelTextHeight != -1) {
                inOut[4] = mPixelTextHeight;
            }

            if (LayoutX.measure(this, mSrcView, mSrcWidth, mSrcHeight,
                    mPixelX, mPixelY, mPixelWidth, mPixelHeight, inOut)) {

                int left = (Integer) inOut[0];
                int top = (Integer) inOut[1];
                int right = (Integer) inOut[2];
                int bottom = (Integer) inOut[3];

                int width = right - left;
                int height = bottom - top;

                setMeasuredDimension(width, height);
                layout(left, top, right, bottom);

                if (mPixelTextHeight == -1) {
                    if (mAutoSize) {
                        // Example: height 100 over two lines gives 100/2 = 50 (integer division),
                        // and 0.7 × 50 = 35 px of text.
                        float textHeight = 0.7f * (height / mAutoSizeLine);
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, textHeight);
                    }
                } else {
                    int pixelTextHeight = (Integer) inOut[4];
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, pixelTextHeight);
                }


            }
        }
    }

    public void setPixelTextHeight(int pixelTextHeight) {
        this.mPixelTextHeight = pixelTextHeight;
    }

}
