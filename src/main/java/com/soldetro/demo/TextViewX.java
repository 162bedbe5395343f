/*
 * A TextView whose box is computed by LayoutX.measure from the mSrcView, mSrcWidth and mSrcHeight
 * values and a pixel box, all read from the PixelLayout and TextViewX styleables or set through
 * setters. When measure reports success, the resulting box sets the view's size in onMeasure, and
 * its size and position in onLayout. After a changed layout, the text size comes from out[4] when
 * a pixel text height is set, or with auto size from the box height.
 */
package com.soldetro.demo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class TextViewX extends TextView {
	/**
	 * The setters only store values; nothing here requests a new layout.
	 */
	public int mSrcView;
	public int mSrcWidth;
	public int mSrcHeight;
	public int mPixelX;
	public int mPixelY;
	public int mPixelWidth;
	public int mPixelHeight;
	public boolean mAutoSize;
	/**
	 * Divides the box height in onLayout, so a value of 0 would throw ArithmeticException.
	 */
	public int mAutoSizeLine = 1;
	
	public TextViewX(Context context) {
		super(context);
		init(context, null);
	}
	
	public TextViewX(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public TextViewX(Context context, AttributeSet attrs, int defStyle) {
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
	 * Values are read by position in each styleable array, so the positions must match its
	 * entries; each TypedArray is recycled in a finally block.
	 */
	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray styledXml = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PixelLayout, 0, 0);
			try {
				mSrcView = styledXml.getResourceId(0, 0);
				mSrcWidth = styledXml.getInt(1, 0);
				mSrcHeight = styledXml.getInt(2, 0);
				
				mPixelX = styledXml.getInt(3, 0);
				mPixelY = styledXml.getInt(4, 0);
				mPixelWidth = styledXml.getInt(5, 0);
				mPixelHeight = styledXml.getInt(6, 0);
			} finally {
				styledXml.recycle();
			}
			
			styledXml = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextViewX, 0, 0);
			try {
				mAutoSize = styledXml.getBoolean(0, false);
				mAutoSizeLine = styledXml.getInteger(1, 1);
				mPixelTextHeight = styledXml.getInteger(2, -1);
			} finally {
				styledXml.recycle();
			}
		}
		// Runs after the attributes are read and overrides any padding set in XML or a style.
		setPadding(0, 0, 0, 0);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // On success, out holds left, top, right and bottom; for example, 10, 20, 110, 70 gives a
        // 100 by 50 view, and the measure specs are ignored.
        Object[] out = new Object[4];
        if (LayoutX.measure(this
        		, mSrcView, mSrcWidth, mSrcHeight
        		, mPixelX, mPixelY, mPixelWidth, mPixelHeight
        		, out)) {
        	int left = (Integer) out[0];
    		int top = (Integer) out[1];
    		int right = (Integer) out[2];
    		int bottom = (Integer) out[3];
    		int width = right - left;
    		int height = bottom - top;
    		
    		setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
	}
	
	/**
	 * Field initializers run right after the superclass constructor and before init, so this -1
	 * doesn't overwrite the attribute value.
	 */
	private int mPixelTextHeight = -1;
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			Object[] out = new Object[5];
			// The fixed height goes in through the fifth slot, and LayoutX.measure's value in that
			// slot is read back below.
			if (mPixelTextHeight != -1) {
				out[4] = mPixelTextHeight;
			}
	        if (LayoutX.measure(this
	        		, mSrcView, mSrcWidth, mSrcHeight
	        		, mPixelX, mPixelY, mPixelWidth, mPixelHeight
	        		, out)) {
	        	int l = (Integer) out[0];
	    		int t = (Integer) out[1];
	    		int r = (Integer) out[2];
	    		int b = (Integer) out[3];
	    		int width = r - l;
	    		int height = b - t;
	    		
	    		setMeasuredDimension(width, height);
	    		// If the box matches the current bounds, this nested pass reports changed as
	    		// false, so this block doesn't run again.
	    		layout(l, t, r, b);
	    		
	    		if (mPixelTextHeight == -1) {
	    			if (mAutoSize) {
				    	// Integer division comes first: a height of 50 over 3 lines gives 16,
				    	// times 0.7 is 11.2 px.
				    	setTextSize(TypedValue.COMPLEX_UNIT_PX
				    			, height / mAutoSizeLine * 0.7f);
	    			}
	    		} else {
	    			int textHeight = (Integer) out[4];
			    	setTextSize(TypedValue.COMPLEX_UNIT_PX
			    			, textHeight);
	    		}
	        }
		}
	}

	public void setPixelTextHeight(int pixelTextHeight) {
		mPixelTextHeight = pixelTextHeight;
	}
}
