/*
 * Checks Utils' image writers on Robolectric's external storage: saveToBmp and saveToPng write a
 * bitmap into a named folder under the public Pictures directory, and the long-BMP calls build one
 * image from strips when run as begin, batch, end. Files are read back with ImageIO to compare
 * size and pixels; native graphics mode makes the bitmaps hold real pixels. Storage is mounted
 * before each test, and one test unmounts it to see the writers refuse.
 */
package com.soldetro.demo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void mount() {
		// The writers return false when storage is not mounted, as the last test shows.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static File picture(String folder, String name) {
		// Where the writers put a file: Pictures/folder/name.
		return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder), name);
	}

	private static Bitmap filled(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	@Test
	public void bmpAndPngAreReadableImages() throws Exception {
		Bitmap bitmap = filled(3, 2, Color.RED);
		// One blue pixel in the bottom-right corner tells whether rows and columns were written
		// the right way round.
		bitmap.setPixel(2, 1, Color.BLUE);
		assertTrue(Utils.saveToBmp(context, bitmap, "Saved", "a.bmp"));
		assertTrue(Utils.saveToPng(context, bitmap, "Saved", "a.png"));
		for (String name : new String[] { "a.bmp", "a.png" }) {
			BufferedImage image = ImageIO.read(picture("Saved", name));
			assertEquals(name, 3, image.getWidth());
			assertEquals(name, 2, image.getHeight());
			// The mask drops alpha, since ImageIO returns ARGB.
			assertEquals(name, 0xFF0000, image.getRGB(0, 0) & 0xFFFFFF);
			assertEquals(name, 0x0000FF, image.getRGB(2, 1) & 0xFFFFFF);
		}
		// a bitmap of 2 bytes a pixel still gives the file's 4 bytes a pixel
		assertTrue(Utils.saveToBmp(context, bitmap.copy(Bitmap.Config.RGB_565, false), "Saved", "b.bmp"));
		assertEquals(0x0000FF, ImageIO.read(picture("Saved", "b.bmp")).getRGB(2, 1) & 0xFFFFFF);
	}

	@Test
	public void longBmpIsWrittenFromStripsWithTheLastOneCut() throws Exception {
		assertTrue(Utils.beginSaveLongBmp(4, 10, 4, "Long", "long.bmp"));
		assertTrue(Utils.batchSaveLongBmp(filled(4, 4, Color.RED), 0));
		assertTrue(Utils.batchSaveLongBmp(filled(4, 4, Color.GREEN), -3));
		// the last screenful reaches 2 rows past the image's end
		assertTrue(Utils.batchSaveLongBmp(filled(4, 4, Color.BLUE), 2));
		assertTrue(Utils.endSaveLongBmp(context));

		File file = picture("Long", "long.bmp");
		// 138 bytes of headers plus 4 bytes for each of the 4 by 10 pixels: 138 + 160 = 298.
		assertEquals(138 + 4 * 10 * 4, file.length());
		BufferedImage image = ImageIO.read(file);
		assertEquals(4, image.getWidth());
		assertEquals(10, image.getHeight());
		assertEquals(0xFF0000, image.getRGB(3, 0) & 0xFFFFFF);
		assertEquals(0x00FF00, image.getRGB(3, 4) & 0xFFFFFF);
		assertEquals(0x0000FF, image.getRGB(3, 9) & 0xFFFFFF);
	}

	@Test
	public void nothingIsWrittenWithoutStorageOrOutOfOrder() {
		// Batch and end before any begin both return false.
		assertFalse(Utils.batchSaveLongBmp(filled(1, 1, Color.RED), 0));
		assertFalse(Utils.endSaveLongBmp(context));
		assertTrue(Utils.beginSaveLongBmp(1, 1, 1, "Order", "o.bmp"));
		// A null context fails without closing the save, since the next end succeeds; one more end
		// after that fails.
		assertFalse(Utils.endSaveLongBmp(null));
		assertTrue(Utils.endSaveLongBmp(context));
		assertFalse(Utils.endSaveLongBmp(context));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Bitmap bitmap = filled(1, 1, Color.RED);
		// Unmounted, begin and both writers return false, and no file is left.
		assertFalse(Utils.beginSaveLongBmp(1, 1, 1, "None", "n.bmp"));
		assertFalse(Utils.saveToBmp(context, bitmap, "None", "n.bmp"));
		assertFalse(Utils.saveToPng(context, bitmap, "None", "n.png"));
		assertFalse(picture("None", "n.png").exists());
	}
}
