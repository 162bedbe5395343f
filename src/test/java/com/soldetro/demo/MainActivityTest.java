/*
 * Checks the home screen as the launcher starts it: the launcher intent resolves to MainActivity,
 * StaticData is loaded, three buttons each open their screen, and the product button opens the
 * price list only after three taps close together. launch() is the shared starting point for the
 * other activity tests.
 */
package com.soldetro.demo;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.soldetro.demo.custom.CustomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static MainActivity launch() {
		// The package restriction limits resolution to this app, so the assertion shows
		// MainActivity is the manifest's launcher entry.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		assertEquals(MainActivity.class.getName(), info.activityInfo.name);
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	@Test
	public void launcherStartsHomeScreenWithStaticData() {
		MainActivity activity = launch();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main).getVisibility());
		StaticData data = StaticData.getInstance();
		// Spot checks of loaded data: an item name by index, a paint's pid, a budget's image name
		// and that product 107 exists.
		assertEquals("室内墙面", data.getItemName(1));
		assertEquals(107, data.getPaint(7).get("pid"));
		assertEquals("cart3", data.getBudget(3).get("budgetImageName"));
		assertNotNull(data.getProduct(107));
	}

	@Test
	public void buttonsOpenTheirScreens() {
		MainActivity activity = launch();
		Object[][] cases = { { R.id.company, CompanyActivity.class }, { R.id.custom, CustomActivity.class },
				{ R.id.sample, SampleActivity.class } };
		// getNextStartedActivity takes each intent off the shadow's queue, so each iteration sees
		// only the intent its own tap started.
		for (Object[] c : cases) {
			Touch.tap(activity, activity.findViewById((Integer) c[0]));
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(((Class<?>) c[1]).getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void threeQuickTapsOnProductOpenThePriceList() {
		MainActivity activity = launch();
		View product = activity.findViewById(R.id.product);
		// Taps 200 ms apart count as one series, and the third opens ProductActivity.
		tapAt(activity, product, 1000, 1200, 1400);
		assertEquals(ProductActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void slowTapsRestartTheCount() {
		MainActivity activity = launch();
		View product = activity.findViewById(R.id.product);
		// At 600 ms gaps the count restarts each time; 2200, 2400 and 2600 then make three taps
		// 200 ms apart.
		tapAt(activity, product, 1000, 1600, 2200);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// the third slow tap counted as the first of a new series
		tapAt(activity, product, 2400, 2600);
		assertNotNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Sends down and up at times the test chooses rather than the clock, each up 30 ms after its
	 * down, so the gaps between taps are exact; Touch.tap would add its own 400 ms pause.
	 */
	private static void tapAt(MainActivity activity, View view, long... times) {
		int[] xy = new int[2];
		view.getLocationInWindow(xy);
		float x = xy[0] + view.getWidth() / 2f, y = xy[1] + view.getHeight() / 2f;
		for (long t : times) {
			Touch.send(activity, t, t, android.view.MotionEvent.ACTION_DOWN, x, y);
			Touch.send(activity, t, t + 30, android.view.MotionEvent.ACTION_UP, x, y);
		}
		Touch.idle(100);
	}
}
