/*
 * Checks the global toolbar fragment inside the company screen: tapping its handle slides it
 * between fully shown and hidden down to the handle, with the arrow turned 0 or 180 degrees, and
 * its sample, custom and company buttons either finish this screen and start another or only
 * collapse the toolbar. The views and the parent's height are read once, after open() has laid the
 * screen out.
 */
package com.soldetro.demo;

import android.content.Intent;
import android.view.View;

import com.soldetro.demo.custom.CustomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class GlobalNavigateFragmentTest {

	private CompanyActivity activity = CompanyActivityTest.open();
	// the <fragment> tag gives the toolbar, the fragment's root, its own id
	private View toolbar = activity.findViewById(R.id.global_navigate_fragment);
	private View handle = activity.findViewById(R.id.toolbar_handle);
	private View arrow = activity.findViewById(R.id.arrow);
	private int parentHeight = ((View) toolbar.getParent()).getHeight();

	private void assertShown(boolean shown) {
		// Shown puts the toolbar's top its own height above the parent's bottom; hidden leaves
		// only the part down to the handle's bottom. With parent 800, toolbar 200 and handle
		// bottom 40, y is 600 shown and 760 hidden.
		float y = parentHeight - (shown ? toolbar.getHeight() : handle.getBottom());
		assertEquals(y, toolbar.getY(), 0.5f);
		assertEquals(shown ? 0 : 180, arrow.getRotation(), 0.5f);
	}

	private void tap(int id) {
		Touch.tap(activity, activity.findViewById(id));
		// The 1000 ms idle lets the slide animation end before positions are read.
		Touch.idle(1000);
	}

	@Test
	public void handleTogglesToolbarAndSampleOpensItsScreen() {
		assertShown(false);
		tap(R.id.toolbar_handle);
		assertShown(true);
		tap(R.id.toolbar_handle);
		assertShown(false);
		// Opening the toolbar again makes the sample button reachable before it is tapped.
		tap(R.id.toolbar_handle);
		tap(R.id.toolbar_sample);
		assertTrue(activity.isFinishing());
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SampleActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void customFinishesThisScreenAndOpensCustom() {
		tap(R.id.toolbar_handle);
		tap(R.id.toolbar_custom);
		assertTrue(activity.isFinishing());
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(CustomActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void companyOnCompanyScreenOnlyCollapses() {
		tap(R.id.toolbar_handle);
		// once touched, a new layout pass leaves the toolbar where the user put it
		toolbar.requestLayout();
		Touch.idle(100);
		assertShown(true);
		tap(R.id.toolbar_company);
		assertShown(false);
		assertFalse(activity.isFinishing());
		// On the company screen the company button starts nothing, so the queue of started intents
		// stays empty.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
