/*
 * Tests the price list that three quick taps on the home screen's product button open: rows follow
 * the order of IDS, a price edit is rounded to one decimal and written into the product's map, and
 * save stores the address and writes a "product" file. A StaticData built by newProcessData and
 * given load(context) shows what a later start reads, whether the saved file or, when that file is
 * cut off, res/xml/product.
 */
package com.soldetro.demo;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h1200dp-land-mdpi")
public class ProductActivityTest {
	/** Product ids in res/xml/product.xml order. */
	private static final int[] IDS = { 1, 107, 2, 3, 6, 4, 5, 8, 9, 10 };

	private StaticData shared;

	// Each test runs on its own StaticData, as in a freshly started process, so edited prices
	// never reach the singleton that other test classes share.
	@Before
	public void freshData() {
		shared = StaticData.getInstance();
		// The static field is replaced by reflection, so its name must stay "instance" in
		// StaticData.
		ReflectionHelpers.setStaticField(StaticData.class, "instance", newProcessData());
	}

	@After
	public void restoreData() {
		ReflectionHelpers.setStaticField(StaticData.class, "instance", shared);
	}

	private static StaticData newProcessData() {
		// callConstructor reaches the constructor even if it is private, giving a StaticData that
		// has not had load(context) called by this helper.
		return ReflectionHelpers.callConstructor(StaticData.class);
	}

	/** From the home screen: three quick taps on product open the price list. */
	private static ProductActivity open() {
		MainActivity main = MainActivityTest.launch();
		// Each Touch.tap ends with a 400 ms pause, so the taps land about 450 ms apart, between
		// the 200 ms gaps that count and the 600 ms gaps that restart the series.
		for (int i = 0; i < 3; i++)
			Touch.tap(main, main.findViewById(R.id.product));
		Intent intent = shadowOf(main).getNextStartedActivity();
		ProductActivity activity = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
		// Lets posted work, such as list layout, run before rows are read.
		Touch.idle(100);
		return activity;
	}

	private static View row(ProductActivity activity, int index) {
		// getChildAt counts only laid-out rows; the 1200dp screen height lets all ten be laid out,
		// which the count check confirms.
		return ((ListView) activity.findViewById(R.id.listView)).getChildAt(index);
	}

	private static EditText price(ProductActivity activity, int index) {
		return (EditText) row(activity, index).findViewById(R.id.price);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void editedPriceAndAddressAreSavedAndLoadedByALaterStart() {
		ProductActivity activity = open();
		ListView list = (ListView) activity.findViewById(R.id.listView);
		assertEquals(IDS.length, list.getChildCount());
		for (int i = 0; i < IDS.length; i++)
			assertEquals(String.valueOf(IDS[i]), text(row(activity, i), R.id.id));
		View first = row(activity, 0);
		assertEquals("净味全效墙面漆", text(first, R.id.name));
		assertEquals("5L/桶", text(first, R.id.unit));
		assertEquals("680", text(first, R.id.price));
		assertEquals("520.5", text(row(activity, 3), R.id.price));

		price(activity, 3).setText("12.34");
		// Setting the text runs the field's handling at once: 12.34 rounds to 12.3 and the field
		// is rewritten.
		assertEquals("12.3", price(activity, 3).getText().toString());
		((EditText) activity.findViewById(R.id.address_EditText)).setText("人民路8号");
		Touch.tap(activity, activity.findViewById(R.id.save));

		// The address is read back through StaticData with the application context.
		assertEquals("人民路8号", StaticData.getInstance().getStoreAddress(context()));
		assertTrue(context().getFileStreamPath("product").exists());
		// a later process reads the saved file instead of res/xml/product
		StaticData later = newProcessData();
		// Loading after save reads the file, so product 3 has the edited price and keeps its name.
		later.load(context());
		assertEquals(12.3f, later.getProduct(3).get("price"));
		assertEquals("防霉墙面漆", later.getProduct(3).get("name"));

		Touch.tap(activity, activity.findViewById(R.id.home));
		assertTrue(activity.isFinishing());
		assertEquals(R.anim.fade_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.fade_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void priceFieldRoundsToOneDecimalAndIgnoresUnfinishedText() {
		ProductActivity activity = open();
		EditText field = price(activity, 3);
		HashMap<String, Object> product = StaticData.getInstance().getProduct(3);

		// a trailing dot is left alone while typing and changes nothing yet
		field.setText("12.");
		assertEquals("12.", field.getText().toString());
		assertEquals(520.5f, product.get("price"));

		// rounded, not cut, and the field rewritten
		field.setText("12.36");
		// 12.36 becomes 12.4, not 12.3, so the value is rounded half up rather than cut.
		assertEquals("12.4", field.getText().toString());
		assertEquals(12.4f, product.get("price"));

		// an empty or non-numeric field keeps the old price
		for (String typed : new String[] { "", "-" }) {
			field.setText(typed);
			assertEquals(typed, field.getText().toString());
			assertEquals(12.4f, product.get("price"));
		}

		// a device whose locale writes a decimal comma keeps the edit too
		Locale locale = Locale.getDefault();
		// Under a German default locale "7.36" still parses and is written back with a dot, so
		// parsing and output do not follow the default locale.
		Locale.setDefault(Locale.GERMANY);
		try {
			field.setText("7.36");
			assertEquals("7.4", field.getText().toString());
			assertEquals(7.4f, product.get("price"));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void emptyAddressKeepsTheStoredOne() {
		// Stored before open() so the screen starts with it in the field.
		StaticData.getInstance().setStoreAddress(context(), "老街1号");
		ProductActivity activity = open();
		EditText address = (EditText) activity.findViewById(R.id.address_EditText);
		assertEquals("老街1号", address.getText().toString());
		address.setText("");
		Touch.tap(activity, activity.findViewById(R.id.save));
		assertEquals("老街1号", StaticData.getInstance().getStoreAddress(context()));
	}

	@Test
	public void savedFileKeepsTheProductOrder() throws Exception {
		StaticData first = StaticData.getInstance();
		// load then saveProducts writes the file from the loaded products, in their order.
		first.load(context());
		first.saveProducts(context());
		// stands for a new process, which loads the saved file
		StaticData later = newProcessData();
		later.load(context());
		ArrayHashMap<Integer, HashMap<String, Object>> products = later.getProducts();
		assertEquals(IDS.length, products.size());
		for (int i = 0; i < IDS.length; i++)
			assertEquals(IDS[i], products.getByIndex(i).get("id"));

		// a cut-off file gives way to res/xml/product
		Path file = context().getFileStreamPath("product").toPath();
		// Keeping only the first 40 bytes makes the file unreadable; load then falls back to the
		// XML, seen in product 3's name.
		Files.write(file, Arrays.copyOf(Files.readAllBytes(file), 40));
		StaticData next = newProcessData();
		next.load(context());
		assertEquals("防霉墙面漆", next.getProduct(3).get("name"));
	}
}
