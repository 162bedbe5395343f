/*
 * ImageButton that lays itself out over a region of a reference image given in source pixels,
 * reading the same PixelLayout attributes as ImageViewX. onMeasure and onLayout each ask
 * LayoutX.measure for the region, in the coordinates of the RelativeLayout ancestor holding the
 * reference. When measure returns false, the button keeps ImageButton's own size and its parent's
 * placement.
 */
package com.soldetro.demo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * ImageButton placed over a region of a reference image, given in the
 * reference image's pixel coordinates.
 */
public class PixelLayoutImageButton extends ImageButton
{
	private int mSrcView;
	private int mSrcWidth;
	private int mSrcHeight;
	private int mPixelX;
	private int mPixelY;
	private int mPixelWidth;
	private int mPixelHeight;

	public PixelLayoutImageButton(Context context)
	{
		super(context);

		init(context, null);
	}
	
	public PixelLayoutImageButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		init(context, attrs);
	}

	public PixelLayoutImageButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs)
	{
		
		if (attrs != null)
		{
			TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PixelLayout, 0, 0);
			try
			{
				// Indices 0 to 6 are the reference id, its source width and height, then the
				// region's x, y, width and height; missing values read as 0, and an id of 0 turns
				// pixel layout off.
				mSrcView = a.getResourceId(0, 0);
				mSrcWidth = a.getInt(1, 0);
				mSrcHeight = a.getInt(2, 0);
				mPixelX = a.getInt(3, 0);
				mPixelY = a.getInt(4, 0);
				mPixelWidth = a.getInt(5, 0);
				mPixelHeight = a.getInt(6, 0);
			}
			finally
			{
				a.recycle();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		Object[] outDimensions = new Object[4];

		// On success the region size replaces the parent's measure specs; for example, a left of
		// 130 and a right of 330 give a width of 200.
		if (LayoutX.measure(this, mSrcView, mSrcWidth, mSrcHeight, mPixelX, mPixelY, mPixelWidth, mPixelHeight, outDimensions))
		{
			int l = (Integer) outDimensions[0];
			int t = (Integer) outDimensions[1];
			int r = (Integer) outDimensions[2];
			int b = (Integer) outDimensions[3];
			int w = r - l;
			int h = b - t;
			setMeasuredDimension(w, h);

		}
		else
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		if (changed)
		{
			Object[] outDimensions = new Object[4];
			
			if (LayoutX.measure(this, mSrcView, mSrcWidth, mSrcHeight, mPixelX, mPixelY, mPixelWidth, mPixelHeight, outDimensions))
			{
				int l = (Integer) outDimensions[0];
				int t = (Integer) outDimensions[1];
				int r = (Integer) outDimensions[2];
				int b = (Integer) outDimensions[3];
				int w = r - l;
				int h = b - t;
				setMeasuredDimension(w, h);
				// Moves the button to the region; the nested layout re-enters onLayout and stops
				// once the bounds match, since changed is then false.
				layout(l, t, r, b);
			}
		}
	}
}
