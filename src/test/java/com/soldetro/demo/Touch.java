package com.soldetro.demo;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import static org.robolectric.Shadows.shadowOf;

/** Touches as a user gives them: through the activity's window, at a view's centre or a point. */
public final class Touch {
	/** A user's pause between touches, longer than the double-tap timeout. */
	private static final long PAUSE = 400;

	/**
	 * Only static helpers; no instances.
	 */
	private Touch() {
	}

	public static void tap(Activity activity, View view) {
		int[] xy = new int[2];
		view.getLocationInWindow(xy);
		// Window location plus half the size gives the centre. For example, a view at (100, 50) of
		// 200 by 80 gives (200, 90).
		tap(activity, xy[0] + view.getWidth() / 2f, xy[1] + view.getHeight() / 2f);
	}

	public static void tap(Activity activity, float x, float y) {
		long down = SystemClock.uptimeMillis();
		send(activity, down, down, MotionEvent.ACTION_DOWN, x, y);
		// The up comes 50 ms after the down, short enough to count as a tap, not a long press.
		send(activity, down, down + 50, MotionEvent.ACTION_UP, x, y);
		idle(PAUSE);
	}

	/** A quick swipe from one point to another, which GestureDetector reports as a fling. */
	public static void fling(Activity activity, float x0, float y0, float x1, float y1) {
		long down = SystemClock.uptimeMillis();
		send(activity, down, down, MotionEvent.ACTION_DOWN, x0, y0);
		// Four moves, 10 ms apart, at fifths of the way. For example, x from 0 to 400 passes 80,
		// 160, 240 and 320, then the up lands at 400 after 50 ms.
		for (int i = 1; i <= 4; i++) {
			send(activity, down, down + 10 * i, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5);
		}
		send(activity, down, down + 50, MotionEvent.ACTION_UP, x1, y1);
		idle(PAUSE);
	}

	public static void send(Activity activity, long downTime, long eventTime, int action, float x, float y) {
		// Every event carries the same down time, which marks them as one gesture.
		MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		// The event goes back to the pool after dispatch, so nothing may keep a reference to it.
		event.recycle();
	}

	/** Lets posted clicks, animations and transactions run. */
	public static void idle(long millis) {
		// idleFor moves the paused main looper's clock forward and runs what falls due.
		// uptimeMillis moves with it, so the next touch starts later.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
	}
}
