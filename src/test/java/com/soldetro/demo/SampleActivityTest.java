/*
 * Drives the sample gallery of six pages opened from the home screen's sample button: a tap or a
 * leftward fling shows the next page, a rightward fling the previous, a thumbnail jumps to its
 * page, the handle slides the toolbar and the info and share panels close on the next touch.
 * open() returns the controller so SampleShareTest can deliver new intents; tapPage is shared with
 * it too.
 */
package com.soldetro.demo;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the sample gallery, opened from the home screen's sample button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SampleActivityTest {

	static ActivityController<SampleActivity> open() {
		MainActivity home = MainActivityTest.launch();
		Touch.tap(home, home.findViewById(R.id.sample));
		Intent started = shadowOf(home).getNextStartedActivity();
		// setup() takes the activity through create, start, resume and visible.
		return Robolectric.buildActivity(SampleActivity.class, started).setup();
	}

	/** A tap on the page, then a pause: GestureDetector takes a second tap within 300 ms as a double tap. */
	static void tapPage(SampleActivity a) {
		Touch.tap(a, a.findViewById(R.id.viewAnimator));
		// Touch.tap already pauses 400 ms; the extra 400 ms adds to that.
		Touch.idle(400);
	}

	private static void assertPage(SampleActivity a, int page) {
		assertEquals(page, ((ViewAnimator) a.findViewById(R.id.viewAnimator)).getDisplayedChild());
		// Titles are named by page: page 2 expects string sample_title2 in the switcher and
		// sample_title2s in the subtitle.
		assertShows(a, R.id.textSwitcher, "sample_title" + page);
		assertShows(a, R.id.sub_title, "sample_title" + page + "s");
	}

	/**
	 * Robolectric's ShadowViewAnimator keeps its own displayed index and leaves the field that
	 * TextSwitcher.setText reads at 0, so the text lands in the second child whatever is shown;
	 * checking the children rather than the current view holds on both hosts.
	 */
	private static void assertShows(SampleActivity a, int id, String name) {
		ViewGroup switcher = a.findViewById(id);
		// getIdentifier gives 0 for an unknown name, and getString(0) throws
		// Resources.NotFoundException, so a missing string fails the test.
		String expected = a.getString(a.getResources().getIdentifier(name, "string", a.getPackageName()));
		// The string's name is the failure message, to show which title was wrong.
		assertTrue(name, expected.contentEquals(((TextView) switcher.getChildAt(0)).getText())
				|| expected.contentEquals(((TextView) switcher.getChildAt(1)).getText()));
	}

	@Test
	public void tapAndFlingsTurnThePagesWithTheirTitles() {
		SampleActivity a = open().get();
		assertPage(a, 0);
		tapPage(a);
		assertPage(a, 1);
		// At y 400, from x 300 to 1000 is a rightward fling, back one page; from 1000 to 300 is
		// leftward, on one page.
		Touch.fling(a, 300, 400, 1000, 400);
		assertPage(a, 0);
		Touch.fling(a, 1000, 400, 300, 400);
		assertPage(a, 1);
	}

	@Test
	public void pagesStopAtFirstAndLast() {
		SampleActivity a = open().get();
		// A rightward fling on page 0 stays there; six taps reach page 5 with the sixth held at
		// the last page, and a leftward fling there stays too.
		Touch.fling(a, 300, 400, 1000, 400);
		assertPage(a, 0);
		for (int i = 0; i < 6; i++) {
			tapPage(a);
		}
		assertPage(a, 5);
		Touch.fling(a, 1000, 400, 300, 400);
		assertPage(a, 5);
	}

	@Test
	public void thumbnailJumpsToItsPageAndSwapsMaskAndSelect() {
		SampleActivity a = open().get();
		View first = a.findViewById(R.id.sample_0s), fourth = a.findViewById(R.id.sample_3s);
		// The fourth thumbnail's btn shows page 3; after the 1000 ms idle its mask is clear and
		// select opaque, the first thumbnail's the reverse.
		Touch.tap(a, fourth.findViewById(R.id.btn));
		Touch.idle(1000);
		assertPage(a, 3);
		assertEquals(1f, first.findViewById(R.id.mask).getAlpha(), 0.01f);
		assertEquals(0f, first.findViewById(R.id.select).getAlpha(), 0.01f);
		assertEquals(0f, fourth.findViewById(R.id.mask).getAlpha(), 0.01f);
		assertEquals(1f, fourth.findViewById(R.id.select).getAlpha(), 0.01f);
	}

	@Test
	public void handleHidesToolbarDownToItsHandleAndShowsIt() {
		SampleActivity a = open().get();
		View base = a.findViewById(R.id.base), toolbar = a.findViewById(R.id.toolbar);
		View handle = a.findViewById(R.id.toolbar_handle), arrow = a.findViewById(R.id.arrow);
		// Two rounds show the handle toggles repeatedly, starting from shown.
		for (int round = 0; round < 2; round++) {
			Touch.tap(a, handle);
			Touch.idle(1000);
			// Hidden leaves the toolbar's part down to the handle's bottom above base's bottom;
			// shown puts its whole height above.
			assertEquals(base.getHeight() - handle.getBottom(), toolbar.getY(), 0.5f);
			assertEquals(180f, arrow.getRotation(), 0.01f);
			Touch.tap(a, handle);
			Touch.idle(1000);
			assertEquals(base.getHeight() - toolbar.getHeight(), toolbar.getY(), 0.5f);
			assertEquals(0f, arrow.getRotation(), 0.01f);
		}
	}

	@Test
	public void infoAndSharePanelsCloseOnTheNextTouch() {
		SampleActivity a = open().get();
		View info = a.findViewById(R.id.sample_info), share = a.findViewById(R.id.share_info);
		Touch.tap(a, a.findViewById(R.id.info));
		assertEquals(View.VISIBLE, info.getVisibility());
		Touch.tap(a, info); // a touch on the panel itself closes it too
		assertEquals(View.INVISIBLE, info.getVisibility());
		Touch.tap(a, a.findViewById(R.id.share));
		assertEquals(View.VISIBLE, share.getVisibility());
		// A touch 20 px right of the home button, at y 400, away from the share button.
		Touch.tap(a, a.findViewById(R.id.home).getRight() + 20, 400);
		assertEquals(View.INVISIBLE, share.getVisibility());
	}

	@Test
	public void homeAndBackFinish() {
		SampleActivity a = open().get();
		Touch.tap(a, a.findViewById(R.id.home));
		assertTrue(a.isFinishing());
		// A new activity is opened because the first is already finishing.
		a = open().get();
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}
}
