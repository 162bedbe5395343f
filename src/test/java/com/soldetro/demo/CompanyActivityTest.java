/*
 * Drives the company screen through its window with Touch taps and flings, then checks which
 * ViewAnimator child is shown, whether the back button is visible and how the screen finishes.
 * Each test gets its own activity from open(), reached from the home screen as a user would. The
 * fields are set in textual order: activity first, then its animator, then the initializer block,
 * which reads the animator's position once to fix the centre (cx, cy) that tap() and flingX() aim
 * at.
 */
package com.soldetro.demo;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ViewAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CompanyActivityTest {

	/** The company screen as the home screen's company button opens it. */
	static CompanyActivity open() {
		// Going through the home screen's company button means CompanyActivity is built from the
		// very intent MainActivity started, extras included; GlobalNavigateFragmentTest reuses
		// this.
		MainActivity home = MainActivityTest.launch();
		Touch.tap(home, home.findViewById(R.id.company));
		Intent intent = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(CompanyActivity.class, intent).setup().get();
	}

	private CompanyActivity activity = open();
	private View root = activity.findViewById(R.id.viewAnimator);
	private final float cx, cy;
	{
		int[] xy = new int[2];
		root.getLocationInWindow(xy);
		// The centre is in window coordinates, as dispatchTouchEvent expects: a root at window x 0
		// that is 1280 wide gives cx 640.
		cx = xy[0] + root.getWidth() / 2f;
		cy = xy[1] + root.getHeight() / 2f;
	}

	private int page() {
		return ((ViewAnimator) root).getDisplayedChild();
	}

	private void flingX(float dx) {
		// The swipe is centred on cx: with cx 640, flingX(-400) runs from 840 to 440, a leftward
		// fling, and flingX(400) from 440 to 840, a rightward one.
		Touch.fling(activity, cx - dx / 2, cy, cx + dx / 2, cy);
	}

	/** A tap in the middle; a second one within the double-tap timeout would be no single tap. */
	private void tap() {
		Touch.tap(activity, cx, cy);
		Touch.idle(300);
	}

	private int back() {
		return activity.findViewById(R.id.back).getVisibility();
	}

	@Test
	public void pagesGoByTapFlingMoreAndBackThenHomeFinishes() {
		// Traced: tap 0 to 1, left fling 1 to 2, right fling 2 to 1, more jumps 1 to 5, downward
		// fling 5 to 1, back 1 to 0 and hides back, home finishes.
		assertEquals(0, page());
		assertEquals(View.INVISIBLE, back());
		tap();
		assertEquals(1, page());
		assertEquals(View.VISIBLE, back());
		flingX(-400);
		assertEquals(2, page());
		flingX(400);
		assertEquals(1, page());
		Touch.tap(activity, activity.findViewById(R.id.more));
		assertEquals(5, page());
		// Vertical at cx, from 200 above the centre to 200 below: a downward fling, the one
		// gesture that leaves page 5.
		Touch.fling(activity, cx, cy - 200, cx, cy + 200);
		assertEquals(1, page());
		Touch.tap(activity, activity.findViewById(R.id.back));
		assertEquals(0, page());
		assertEquals(View.INVISIBLE, back());
		Touch.tap(activity, activity.findViewById(R.id.home));
		assertFinishedWithFade();
	}

	@Test
	public void pagesStopAtZeroAndFour() {
		// A right fling on page 0 has nowhere to go; taps then climb one page each to 4.
		flingX(400);
		assertEquals(0, page());
		for (int i = 1; i <= 4; i++) {
			tap();
			assertEquals(i, page());
		}
		// Neither a fifth tap nor a left fling passes page 4; only the state after both is
		// checked.
		tap();
		flingX(-400);
		assertEquals(4, page());
		for (int i = 3; i >= 0; i--) {
			flingX(400);
			assertEquals(i, page());
		}
		// reached by fling, page 0 hides back too
		assertEquals(View.INVISIBLE, back());
	}

	@Test
	public void morePageReturnsToPageOneOnTapOrDownFlingOnly() {
		tap();
		Touch.tap(activity, activity.findViewById(R.id.more));
		flingX(-400);
		flingX(400);
		// An upward fling, from below the centre to above, is not the downward one that leaves
		// page 5.
		Touch.fling(activity, cx, cy + 200, cx, cy - 200);
		assertEquals(5, page());
		tap();
		assertEquals(1, page());
		// back from "more" leaves it: a left fling pages on again
		Touch.tap(activity, activity.findViewById(R.id.more));
		Touch.tap(activity, activity.findViewById(R.id.back));
		assertEquals(0, page());
		flingX(-400);
		assertEquals(1, page());
	}

	@Test
	public void backKeyFinishesWithFade() {
		// The back key arrives as a down and an up event, as from hardware; the idle runs anything
		// posted before finishing is checked.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Touch.idle(100);
		assertFinishedWithFade();
	}

	/**
	 * The shadow reports the enter and exit resource ids given to overridePendingTransition, so
	 * both fades are checked as well as isFinishing.
	 */
	private void assertFinishedWithFade() {
		assertTrue(activity.isFinishing());
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(R.anim.fade_in, shadow.getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.fade_out, shadow.getPendingTransitionExitAnimationResourceId());
	}
}
