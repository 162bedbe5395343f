/*
 * Maps a rectangle in a reference image's source pixels to layout coordinates, for views that
 * overlay parts of that image. measure climbs the caller's RelativeLayout ancestors until one
 * contains the reference ImageView. It takes the drawable's drawn bounds from the image matrix,
 * adds the image view's offsets up to that ancestor and scales the region into those bounds.
 * Results go out as boxed Integers in an Object array.
 */
package com.soldetro.demo;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class LayoutX
{
	/**
	 * Scratch objects shared by every call and overwritten each time; only outDimensions carries
	 * results out.
	 */
	private static RectF intrinsic = new RectF();
	private static Matrix imageMatrix = new Matrix();
	private static RectF screen = new RectF();

	/**
	 * 
	 * @param view
	 *            cizilecek view
	 * @param srcView
	 *            referans alinacak view
	 * @param srcWidth
	 *            referans alinacak viewin width i (px olmali)
	 * @param srcHeight
	 *            referans alinacak viewin height i (px olmali)
	 */
	public static boolean measure(View view, int srcView, int srcWidth, int srcHeight, int pixelX, int pixelY, int pixelWidth, int pixelHeight,
			Object[] outDimensions)
	{
		// An id of 0 means no reference was set, so callers fall back to their normal measuring.
		if (srcView == 0)
			return false;

		View panelView = view;

		// Walk up the RelativeLayout parents until one contains the reference view
		while (true)
		{
			ViewParent viewParent = panelView.getParent();
			if (viewParent == null)
				return false;
			if (!(viewParent instanceof RelativeLayout))
				return false;

			RelativeLayout relativeLayout = (RelativeLayout) viewParent;
			// findViewById searches this layout's whole subtree, so the reference may be nested
			// deeper; if it is not found, the walk climbs one level.
			View srcViewObject = relativeLayout.findViewById(srcView);
			if (srcViewObject == null)
				panelView = relativeLayout;
			else
			{
				if (!(srcViewObject instanceof ImageView))
					return false;

				ImageView relativeImageView = (ImageView) srcViewObject;
				Drawable relativeDrawable = relativeImageView.getDrawable();
				float relativeDrawableWidth = relativeDrawable.getIntrinsicWidth();
				float relativeDrawableHeight = relativeDrawable.getIntrinsicHeight();

				// The reference ImageView must have a drawable. Mapping its intrinsic bounds
				// through the image matrix gives where the image is drawn inside the view.
				intrinsic.set(0, 0, relativeDrawableWidth, relativeDrawableHeight);
				imageMatrix.set(relativeImageView.getImageMatrix());
				imageMatrix.mapRect(screen, intrinsic);

				// The image's offset is summed up to the ancestor, through any layout it is nested in.
				int imageLeft = 0;
				int imageTop = 0;
				for (View v = relativeImageView; v != relativeLayout; v = (View) v.getParent())
				{
					imageLeft += v.getLeft();
					imageTop += v.getTop();
				}

				// Example: with srcWidth 1000, a drawn width of 500 at screen.left 20, pixelX 200
				// and imageLeft 10, left is 10 + (int)(20 + 200*500/1000) = 130.
				int left = imageLeft + (int) (screen.left + pixelX * screen.width() / srcWidth);
				int top = imageTop + (int) (screen.top + pixelY * screen.height() / srcHeight);
				int right = imageLeft + (int) (screen.left + (pixelX + pixelWidth) * screen.width() / srcWidth);
				int bottom = imageTop + (int) (screen.top + (pixelY + pixelHeight) * screen.height() / srcHeight);

				outDimensions[0] = left;
				outDimensions[1] = top;
				outDimensions[2] = right;
				outDimensions[3] = bottom;

				// An optional fifth slot holding a text height in source pixels is scaled in place
				// by the same vertical factor.
				if (outDimensions.length > 4 && outDimensions[4] != null)
				{
					int pixelTextHeight = (Integer) outDimensions[4];
					outDimensions[4] = (int) (pixelTextHeight * screen.height() / srcHeight);
				}

				return true;
			}
		}
	}

	/**
	 * Returns h minus 5; for example, 30 gives 25.
	 */
	public static int searchTextSize(int h)
	{
		return h - 5;
	}
}
