/*
 * Robolectric tests of the cart page, each starting from the same cart. The setup stores an
 * address and drives a CustomFlow through the guide, summary, paint page and hub with an area of
 * 150. It then pulls the fragment's private mViews grid by reflection, and each test reads or taps
 * cells of that grid. Cells 0 to 4 hold the product, unit, quantity, unit price and subtotal
 * texts, cells 5 and 6 lower and raise the quantity, and cell 7 holds the choice dot or null. The
 * tests cover the totals, the product choice dialog, a paint change made from the hub, the support
 * page and the BMP written on confirm.
 */
package com.soldetro.demo.custom;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.soldetro.demo.R;
import com.soldetro.demo.ScrollViewX;
import com.soldetro.demo.StaticData;
import com.soldetro.demo.Touch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {
	/**
	 * A new flow is made for each test, so each test gets a new activity and a cleared LocalData.
	 */
	private CustomFlow flow;
	/**
	 * The cart's cell grid, indexed as [row][cell] and taken once in the setup;
	 * anotherPaintRefreshesThePaintRow still reads it after leaving the cart and coming back, so
	 * the tests rely on the fragment keeping these same views.
	 */
	private View[][] rows;

	/**
	 * The address goes into StaticData before CustomFlow starts the activity, and
	 * cartShowsTheBudgetOfTheComparison expects it back in the cart's address field.
	 */
	@Before
	public void openCart() {
		StaticData.getInstance().setStoreAddress(RuntimeEnvironment.getApplication(), "中山路 8 号");
		flow = new CustomFlow();
		// area 150 in a basement, eco paint: comparison 1, paint 1
		flow.toPaintPage("150", "1,2", "3,6");
		// A tap on the paint page leads to the all-in hub, whose next button opens the cart.
		flow.tapPage();
		flow.tap(R.id.next);
		flow.assertShows(CartFragment.class);
		rows = ReflectionHelpers.getField(flow.fragment(CartFragment.class), "mViews");
	}

	private String[] row(int i) {
		// Only the five text cells are read; a cell that is not a TextView fails the cast with
		// ClassCastException.
		String[] texts = new String[5];
		for (int c = 0; c < 5; c++) {
			texts[c] = ((TextView) rows[i][c]).getText().toString();
		}
		return texts;
	}

	private String total() {
		return ((TextView) ReflectionHelpers.getField(flow.fragment(CartFragment.class), "mTotalView")).getText().toString();
	}

	/**
	 * Reads the cart's header children by position: 4 is the address hint, 5 the stored address
	 * and 6 today's date as yyyy/MM/dd in the default locale. It then checks the rows and the
	 * total.
	 */
	@Test
	public void cartShowsTheBudgetOfTheComparison() {
		flow.assertImage(R.id.bg, R.drawable.cart1);
		View content = flow.view(R.id.content);
		String today = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date());
		android.view.ViewGroup group = (android.view.ViewGroup) content;
		assertEquals("请输入您的地址", ((TextView) group.getChildAt(4)).getHint().toString());
		assertEquals("中山路 8 号", ((TextView) group.getChildAt(5)).getText().toString());
		assertEquals(today, ((TextView) group.getChildAt(6)).getText().toString());

		assertEquals(5, rows.length);
		// rows 0 and 1 from the area: 150 gives 8 buckets of paint and 4 of primer
		assertArrayEquals(new String[] { "净味全效墙面漆", "5L/桶", "8", "680", "5440" }, row(0));
		// Prices keep their decimals, while whole results drop them: 4 × 260.5 gives 1042.
		assertArrayEquals(new String[] { "通用底漆", "5L/桶", "4", "260.5", "1042" }, row(1));
		assertArrayEquals(new String[] { "防水涂料", "5kg/桶", "1", "320", "320" }, row(2));
		assertArrayEquals(new String[] { "施工工具套装", "套", "1", "88", "88" }, row(4));
		// The total is the sum of the subtotals: 5440 + 1042 + 320 + 88 = 6890, and the remaining
		// 45 comes from row 3, which this test does not read.
		assertEquals("6935", total());
		// the dot marks rows with a choice: the paint row and row 2
		assertNotNull(rows[0][7]);
		assertNotNull(rows[2][7]);
		assertEquals(null, rows[1][7]);
	}

	@Test
	public void plusAndMinusChangeARowNeverBelowZero() {
		// Cell 6 of row 2 raises its quantity from 1 to 2, so the subtotal becomes 2 × 320 = 640
		// and the total 6935 + 320 = 7255.
		Touch.tap(flow.activity, rows[2][6]);
		assertArrayEquals(new String[] { "防水涂料", "5kg/桶", "2", "320", "640" }, row(2));
		assertEquals("7255", total());
		// Two taps on cell 5 bring row 3 to 0, and its subtotal of 45 leaves the total: 7255 − 45
		// = 7210.
		Touch.tap(flow.activity, rows[3][5]);
		Touch.tap(flow.activity, rows[3][5]);
		assertEquals("0", row(3)[2]);
		assertEquals("0", row(3)[4]);
		assertEquals("7210", total());
	}

	@Test
	public void aRowWithSeveralProductsOffersAChoice() {
		// Tapping the name cell of a row with several products opens a list dialog whose items
		// read as name, a dash, then unit.
		Touch.tap(flow.activity, rows[2][0]);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] { "防水涂料 - 5kg/桶", "防裂网格布 - 卷" }, shadowOf(dialog).getItems());
		// on a device whose locale writes a decimal comma
		Locale locale = Locale.getDefault();
		// The default locale is switched only around the click that rebuilds the row, and it is
		// restored in finally so a failing click does not leave later tests under German
		// formatting.
		Locale.setDefault(Locale.GERMANY);
		try {
			shadowOf(dialog).clickOnItem(1);
		} finally {
			Locale.setDefault(locale);
		}
		// The new price still shows with a point under the German locale, and the total becomes
		// 6935 − 320 + 35.5 = 6650.5.
		assertArrayEquals(new String[] { "防裂网格布", "卷", "1", "35.5", "35.5" }, row(2));
		assertEquals("6650.5", total());
		// a row with one product offers none
		assertTrue(!rows[1][0].isClickable());
	}

	@Test
	public void anotherPaintRefreshesThePaintRow() {
		// Flinging right on the cart goes back to the hub; picking paint 3 there opens its paint
		// page, and a tap on that page returns to the cart.
		flow.fling(0.4f, 0);
		flow.assertShows(AllInFragment.class);
		flow.tap(R.id.paint);
		flow.tap(R.id.paint3);
		flow.tapPage();
		flow.assertShows(CartFragment.class);
		// The quantity stays 8 from the area of 150, while the name and price follow the new
		// paint: 8 × 520.5 = 4164.
		assertArrayEquals(new String[] { "防霉墙面漆", "5L/桶", "8", "520.5", "4164" }, row(0));
		Touch.tap(flow.activity, rows[0][0]);
		// After the change, the paint row offers three products.
		assertEquals(3, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
	}

	/** The user scrolls down to the buttons under the cart. */
	private void scrollToButtons() {
		flow.view(R.id.scrollView).scrollTo(0, flow.view(R.id.bottom_space).getBottom());
	}

	@Test
	public void supportOpensItsPageAndATapReturns() {
		scrollToButtons();
		flow.tap(R.id.support);
		flow.assertShows(SupportFragment.class);
		flow.tapPage();
		flow.assertShows(CartFragment.class);
		scrollToButtons();
		flow.tap(R.id.support);
		// A fling right also leaves the support page for the cart, like the tap above.
		flow.fling(0.4f, 0);
		flow.assertShows(CartFragment.class);
	}

	@Test
	public void confirmWritesTheWholeCartAsOneBmp() throws Exception {
		// External storage is marked as mounted before confirm, since the BMP is then looked for
		// under the public Pictures directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		View content = flow.view(R.id.content);
		// The content size is read before confirm; the BMP width, height and length checked below
		// must match it, so the file covers the whole content and not just one screen of the
		// scroll view.
		int width = content.getWidth(), height = content.getHeight();
		scrollToButtons();
		flow.tap(R.id.confirm);
		// Row 0's plus cell and the confirm button are hidden during the capture and are visible
		// again once the file is written.
		assertEquals(View.INVISIBLE, rows[0][6].getVisibility());
		assertEquals(View.INVISIBLE, flow.view(R.id.confirm).getVisibility());

		// Drawing is the host's part: draw the scroll view as the device would after each scroll.
		ScrollViewX scrollView = (ScrollViewX) flow.view(R.id.scrollView);
		Bitmap screen = Bitmap.createBitmap(scrollView.getWidth(), scrollView.getHeight(), Bitmap.Config.ARGB_8888);
		int pages = 0;
		// pages counts the draws. It rises each round until the completion dialog shows or 20
		// rounds pass, with Touch.idle(100) between draws, so pages > 1 means more than one draw
		// came before the dialog.
		while (ShadowAlertDialog.getLatestAlertDialog() == null && pages++ < 20) {
			scrollView.draw(new Canvas(screen));
			Touch.idle(100);
		}
		assertTrue(pages > 1);

		File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"DemoStudio").listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName().endsWith("_cart.bmp"));
		try (DataInputStream in = new DataInputStream(new FileInputStream(files[0]))) {
			// The first 26 bytes of a BMP hold the signature at 0, the file size at 2, the width
			// at 18 and the height at 22, all little-endian; a negative height marks rows stored
			// top-down.
			byte[] header = new byte[26];
			in.readFully(header);
			java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(header).order(java.nio.ByteOrder.LITTLE_ENDIAN);
			assertEquals('B', header[0]);
			assertEquals(files[0].length(), b.getInt(2));
			assertEquals(width, b.getInt(18));
			assertEquals(-height, b.getInt(22));
			// The file holds 138 header bytes followed by 4 bytes per pixel with no row padding: a
			// 480 × 2000 content area would give 138 + 3,840,000 bytes.
			assertEquals(138 + width * height * 4, files[0].length());
		}

		assertEquals(View.VISIBLE, rows[0][6].getVisibility());
		assertEquals(View.VISIBLE, flow.view(R.id.confirm).getVisibility());
		// The positive button of the completion dialog finishes the activity once Touch.idle lets
		// the click's work run.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("已完成个人专属方案", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Touch.idle(100);
		assertTrue(flow.activity.isFinishing());
	}
}
