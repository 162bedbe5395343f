package com.soldetro.demo.custom;

import android.app.Fragment;
import android.view.View;
import android.widget.ViewAnimator;

import com.soldetro.demo.LocalData;
import com.soldetro.demo.R;
import com.soldetro.demo.StaticData;
import com.soldetro.demo.Touch;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives the custom screen as a user does: taps, flings and typing on the page shown. */
class CustomFlow {
	final ActivityController<CustomActivity> controller;
	final CustomActivity activity;
	final ViewAnimator pages;

	CustomFlow() {
		// Both singletons outlive each test's activity; reloading and clearing them here keeps one
		// test's choices out of the next.
		StaticData.getInstance().load(RuntimeEnvironment.getApplication());
		LocalData.getInstance().clear();
		controller = Robolectric.buildActivity(CustomActivity.class).setup();
		activity = controller.get();
		pages = (ViewAnimator) activity.findViewById(R.id.viewAnimator);
		// Lets the first page settle before any tap.
		Touch.idle(100);
	}

	<T extends Fragment> T fragment(Class<T> page) {
		// Pages are found by a tag equal to their class name. A page that was never added yields
		// null, and assertShows then throws.
		return page.cast(activity.getFragmentManager().findFragmentByTag(page.getName()));
	}

	void assertShows(Class<? extends Fragment> page) {
		// An identity check: the page must be the view the animator currently displays.
		assertTrue("expected " + page.getSimpleName(), pages.getCurrentView() == fragment(page).getView());
	}

	View view(int id) {
		// Only the current page is searched, so ids reused on other pages don't interfere.
		return pages.getCurrentView().findViewById(id);
	}

	void tap(int id) {
		Touch.tap(activity, view(id));
	}

	/** A tap on the page itself, in its upper middle, clear of its buttons. */
	void tapPage() {
		int[] xy = new int[2];
		pages.getLocationInWindow(xy);
		Touch.tap(activity, xy[0] + pages.getWidth() / 2f, xy[1] + pages.getHeight() * 0.3f);
	}

	/** dx, dy: the direction of the fling, in screen fractions. */
	void fling(float dx, float dy) {
		int[] xy = new int[2];
		pages.getLocationInWindow(xy);
		// Starts from the point tapPage uses; a positive dx flings right, which these tests use to
		// go back.
		float x = xy[0] + pages.getWidth() / 2f, y = xy[1] + pages.getHeight() * 0.3f;
		Touch.fling(activity, x, y, x + dx * pages.getWidth(), y + dy * pages.getHeight());
	}

	void check(String tag) {
		Touch.tap(activity, pages.getCurrentView().findViewWithTag(tag));
	}

	void typeArea(String area) {
		((android.widget.EditText) view(R.id.square_edit)).setText(area);
	}

	/** Guide and summary with the given area and check boxes, on to the paint page. */
	void toPaintPage(String area, String... tags) {
		// The area must be typed first, since with none, next stays on the guide. The two nexts
		// pass the guide and the summary.
		typeArea(area);
		for (String tag : tags) {
			check(tag);
		}
		tap(R.id.next);
		tap(R.id.next);
		assertShows(AboutFragment.class);
	}

	int imageOf(int id) {
		return shadowOf(((android.widget.ImageView) view(id)).getDrawable()).getCreatedFromResId();
	}

	void assertImage(int id, int drawable) {
		assertEquals(drawable, imageOf(id));
	}
}
