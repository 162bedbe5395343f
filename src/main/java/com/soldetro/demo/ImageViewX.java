/*
 * ImageView that sizes and places itself over a rectangle given in a reference image's source
 * pixels. The seven PixelLayout attributes are read once at construction, and both onMeasure and
 * onLayout pass them to LayoutX.measure, which returns the rectangle in the coordinates of the
 * RelativeLayout ancestor holding the reference. When measure reports false, the view measures as
 * a plain ImageView and keeps the position its parent gave it.
 */
package com.soldetro.demo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView placed over a region of a reference image, given in the
 * reference image's pixel coordinates.
 */
public class ImageViewX extends ImageView
{
	/**
	 * Resource id of the reference ImageView; it is 0 when the attribute is absent, which makes
	 * LayoutX.measure return false.
	 */
	public int mSrcView;
	public int mSrcWidth;
	public int mSrcHeight;
	public int mPixelX;
	public int mPixelY;
	public int mPixelWidth;
	public int mPixelHeight;

	public ImageViewX(Context context)
	{
		super(context);
		init(context, null);
	}

	public ImageViewX(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	public ImageViewX(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs)
	{
		if (attrs != null)
		{
			// Indices 0 to 6 are read as the reference id, its width and height, then the region's
			// x, y, width and height; each missing one defaults to 0.
			TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PixelLayout, 0, 0);
			try
			{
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

		// On success the measure specs are ignored and the size is the computed rectangle's width
		// and height.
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
				// Moves the view to the computed rectangle; the nested layout call re-enters
				// onLayout, and the recursion ends once the bounds already match, because changed
				// is then false.
				layout(l, t, r, b);
			}
		}
	}
}
