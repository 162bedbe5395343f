/*
 * Lets callers queue one Runnable that is posted to the view's queue after the next draw
 * completes. postOnPostDraw stores it, replacing any runnable not yet posted, and draw hands it
 * off once and clears the slot.
 */
package com.soldetro.demo;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ScrollView;

public class ScrollViewX extends ScrollView {
	//在draw完成后post执行的Runnable
	private Runnable mRunnable;

	public ScrollViewX(Context context) {
		super(context);
		init(context, null);
	}

	public ScrollViewX(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ScrollViewX(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
	}

	/**
	 * @see {@link ScrollView#draw}
	 */
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		//在draw完成后执行待处理的Runnable
		if (mRunnable != null) {
			final Runnable runnable = mRunnable;
			// Cleared before posting, so repeated draws post it only once. If post returns false,
			// the runnable is dropped.
			mRunnable = null;
			Log.e("", "post runnable");
			boolean result = post(runnable);
			if (!result) {
				Log.e("", "post runnable fail");
			}
		}
	}
	
	public void postOnPostDraw(Runnable runnable) {
		mRunnable = runnable;
	}
}
