/*
 * A CheckBox sized and placed by LayoutX.measure from pixel-layout attributes, with its text
 * shrunk to fit after layout. It remembers the button drawable so that on older platforms the left
 * compound padding can be widened by the drawable's width. When attributes are present, auto-size
 * is always switched on after the XML value is read. The text size then comes from
 * LayoutX.searchTextSize applied to the per-line height.
 */
package com.soldetro.demo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CheckBox;

public class CheckBoxX extends CheckBox {

    private int mSrcWidth;
    private int mSrcHeight;
    private int mSrcView;
    private int mPixelX;
    private int mPixelY;
    private int mPixelWidth;
    private int mPixelHeight;

    /**
     * Cached from setButtonDrawable because getCompoundPaddingLeft needs its intrinsic width.
     */
    private Drawable mButtonDrawable;

    private boolean mAutoSize;
    /**
     * Stays 0 unless attributes were supplied; with attributes it defaults to 1.
     */
    private int mAutoSizeLine;

    public CheckBoxX(Context context) {
        super(context);
        init(context, null);
    }

    public CheckBoxX(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CheckBoxX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    public void setButtonDrawable(Drawable d) {
        super.setButtonDrawable(d);
        mButtonDrawable = d;
    }

    @Override
    public int getCompoundPaddingLeft() {
        int left = super.getCompoundPaddingLeft();

        // On API 16 and below, the inherited padding is increased by the drawable's intrinsic
        // width: for example, 20 px of base padding plus a 32 px box gives 52. Newer versions
        // return the inherited value unchanged.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            if (mButtonDrawable != null) {
                int intrinsicWidth = mButtonDrawable.getIntrinsicWidth();
                left += intrinsicWidth;
            }
        }

        return left;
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
            } finally {
                textViewX.recycle();
            }
            // Overrides the attribute just read, so with attributes auto-size is always on.
            mAutoSize = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Slots 0 to 3 come back as left, top, right and bottom; on false the CheckBox measures
        // itself normally.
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

        // Skipped when the bounds are unchanged, which also keeps the re-entrant layout call below
        // from repeating this work.
        if (changed) {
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
                layout(left, top, right, bottom);

                if (mAutoSize) {
                    // The per-line height is handed to searchTextSize (for example, 90 px over 2
                    // lines gives 45), and its result becomes the text size in pixels.
                    float textHeight = LayoutX.searchTextSize(height / mAutoSizeLine);
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, textHeight);
                }

            }
        }
    }
}
