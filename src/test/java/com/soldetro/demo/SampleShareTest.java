/*
 * Tests sharing the current sample page from the share panel, as decided by which client packages
 * Robolectric's package manager holds. Without the WeChat client a dialog offers cancel or a
 * market page; with a client an intent to its package carries the page's PNG bytes. For Weibo it
 * also reads the activity's private mNeedRegisterWeiboAPI flag and checks that results sent
 * through onNewIntent are logged by code name. Robolectric resets the package manager for each
 * test, so install() lasts only one test.
 */
package com.soldetro.demo;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 and 6: sharing the current sample page to WeChat and Weibo from the share panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SampleShareTest {

	/** Stands for a phone that has this client app installed. */
	private static void install(String packageName) {
		// Only the package name is set, which is enough for a lookup by that name to find it.
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	private static void share(SampleActivity a, int button) {
		// The share button opens the panel; the client's button is then tapped inside it.
		Touch.tap(a, a.findViewById(R.id.share));
		Touch.tap(a, a.findViewById(button));
	}

	/** The PNG bytes of drawable sample_N, compressed as the SDKs compress the shared bitmap. */
	private static byte[] png(int page) {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// The drawable is looked up by name, sample_2 for page 2, under the app's package.
		Bitmap bitmap = BitmapFactory.decodeResource(res,
				res.getIdentifier("sample_" + page, "drawable", "com.soldetro.demo"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG ignores the quality value; the bytes match only if the activity compresses the same
		// bitmap to PNG the same way.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private static boolean needsRegister(SampleActivity a) {
		// The private flag is read by name, so it must stay named mNeedRegisterWeiboAPI.
		return ReflectionHelpers.<Boolean>getField(a, "mNeedRegisterWeiboAPI");
	}

	@Test
	public void wechatWithoutClientOffersInstallOrCancel() {
		SampleActivity a = SampleActivityTest.open().get();
		share(a, R.id.share_weixin);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Cancel closes the dialog and starts nothing.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Touch.idle(100);
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(a).getNextStartedActivity());

		share(a, R.id.share_weixin);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button starts a VIEW intent to the market page of the client's package.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Touch.idle(100);
		assertFalse(dialog.isShowing());
		Intent market = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.tencent.mm", market.getDataString());
	}

	@Test
	public void wechatWithClientGetsTheCurrentPageImage() {
		install(IWXAPI.WX_PACKAGE);
		SampleActivity a = SampleActivityTest.open().get();
		// Two page taps from page 0 show page 2, whose image png(2) expects.
		SampleActivityTest.tapPage(a);
		SampleActivityTest.tapPage(a);
		share(a, R.id.share_weixin);
		// With the client installed no dialog appears; Robolectric clears the latest dialog
		// between tests, so null means none was shown here.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Intent sent = shadowOf(a).getNextStartedActivity();
		assertEquals(IWXAPI.WX_PACKAGE, sent.getPackage());
		assertArrayEquals(png(2), sent.getByteArrayExtra(IWXAPI.EXTRA_IMAGE_DATA));
	}

	@Test
	public void weiboWithClientRegistersOnceAndSendsTheCurrentPageImage() {
		install(IWeiboShareAPI.WEIBO_PACKAGE);
		SampleActivity a = SampleActivityTest.open().get();
		// The fifth thumbnail shows page 4, whose image is expected.
		Touch.tap(a, a.findViewById(R.id.sample_4s).findViewById(R.id.btn));
		share(a, R.id.share_weibo);
		assertFalse(needsRegister(a));
		Intent sent = shadowOf(a).getNextStartedActivity();
		assertEquals(IWeiboShareAPI.WEIBO_PACKAGE, sent.getPackage());
		assertArrayEquals(png(4), sent.getByteArrayExtra(IWeiboShareAPI.EXTRA_IMAGE_DATA));
	}

	@Test
	public void weiboWithoutClientKeepsTheFlagToRegisterOnceAClientIsThere() {
		SampleActivity a = SampleActivityTest.open().get();
		share(a, R.id.share_weibo);
		// Traced: with no client the flag stays true and nothing is sent; after install the share
		// registers and sends; after removal the flag is true again.
		assertTrue(needsRegister(a));
		assertNull(shadowOf(a).getNextStartedActivity());
		install(IWeiboShareAPI.WEIBO_PACKAGE);
		share(a, R.id.share_weibo);
		assertFalse(needsRegister(a));
		assertEquals(IWeiboShareAPI.WEIBO_PACKAGE, shadowOf(a).getNextStartedActivity().getPackage());
		shadowOf(a.getPackageManager()).removePackage(IWeiboShareAPI.WEIBO_PACKAGE);
		share(a, R.id.share_weibo);
		assertTrue(needsRegister(a));
	}

	@Test
	public void weiboResultThroughOnNewIntentReachesOnResponse() {
		install(IWeiboShareAPI.WEIBO_PACKAGE);
		ActivityController<SampleActivity> controller = SampleActivityTest.open();
		share(controller.get(), R.id.share_weibo);
		// Each name's index is the error code sent, 0 to 2, and the log message expected for it.
		String[] logged = { "ERR_OK", "ERR_CANCEL", "ERR_FAIL" };
		for (int code = 0; code < logged.length; code++) {
			String expected = logged[code];
			// Clearing the log each round keeps an earlier message from satisfying the check.
			ShadowLog.clear();
			// newIntent on the controller calls the activity's onNewIntent with this intent.
			controller.newIntent(new Intent().putExtra(IWeiboShareAPI.EXTRA_ERR_CODE, code));
			assertTrue(expected, ShadowLog.getLogs().stream().anyMatch(l -> expected.equals(l.msg)));
		}
	}
}
