/*
 * Checks how WellcomeActivity.getPhoto reads a picked photo on a 480x800 screen. It covers the
 * SelectPic.calculateInSampleSize rule, the resulting size for tall and wide pictures, and turning
 * by EXIF orientation. Pictures are built with halves() and written by save() from
 * FaceSwitchJobsTest, then passed in as a file Uri.
 */
package com.fs.face.switcher.swap.morph;

import static com.fs.face.switcher.swap.morph.FaceSwitchJobsTest.assertColour;
import static com.fs.face.switcher.swap.morph.FaceSwitchJobsTest.halves;
import static com.fs.face.switcher.swap.morph.FaceSwitchJobsTest.save;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;

import com.wrapper.Promo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** Reading a picked photo on a 480x800 screen: sample size, scaling and EXIF turn. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class PhotoRulesTest {
	WellcomeActivity a;

	@Before
	public void setUp() {
		Promo.shownOnLoad = true;
		WellcomeActivity.resume = false;
		a = Robolectric.buildActivity(WellcomeActivity.class).setup().get();
	}

	static int sampleSize(int width, int height) {
		// Only outWidth and outHeight are filled, and the rule is asked for a 1000x1000 target.
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.outWidth = width;
		o.outHeight = height;
		return SelectPic.calculateInSampleSize(o, 1000, 1000);
	}

	Bitmap photo(Bitmap picture, int exifOrientation) throws Exception {
		// Orientation 0 is written as PNG, any other as JPG carrying that EXIF orientation.
		File f = save(picture, new File(a.getFilesDir(), exifOrientation == 0 ? "photo.png" : "photo.jpg"), exifOrientation);
		return a.getPhoto(Uri.fromFile(f));
	}

	@Test
	public void sampleSizeIsTheSmallerRoundedRatioOrOneWhenThePictureFits() {
		assertEquals(2, sampleSize(3000, 1500)); // min(round(3), round(1.5))
		assertEquals(1, sampleSize(1000, 800));
	}

	@Test
	public void photoIsSampledDownToNinetyPercentOfTheScreenHeightOrToItsWidth() throws Exception {
		// Tall: 90% of 800 is 720 and 1100 / 720 rounds to 2, so 300x1100 is halved to 150x550.
		// Wide: 960x600 is scaled to the 480 width, giving 480x300.
		Bitmap portrait = photo(halves(300, 1100, Color.RED, Color.RED), 0); // 1100 / 720 rounds to 2
		assertEquals(150, portrait.getWidth());
		assertEquals(550, portrait.getHeight());
		Bitmap landscape = photo(halves(960, 600, Color.RED, Color.RED), 0); // 480 / 960
		assertEquals(480, landscape.getWidth());
		assertEquals(300, landscape.getHeight());
	}

	@Test
	public void photoIsTurnedUprightByItsExifOrientation() throws Exception {
		// ROTATE_90 turns 200x100 with red on the left into 100x200 with red on top; ROTATE_270
		// puts blue on top.
		Bitmap turned = photo(halves(200, 100, Color.RED, Color.BLUE), ExifInterface.ORIENTATION_ROTATE_90);
		assertEquals(100, turned.getWidth());
		assertEquals(200, turned.getHeight());
		assertColour(Color.RED, turned.getPixel(50, 20));
		assertColour(Color.BLUE, turned.getPixel(50, 180));
		turned = photo(halves(200, 100, Color.RED, Color.BLUE), ExifInterface.ORIENTATION_ROTATE_270);
		assertColour(Color.BLUE, turned.getPixel(50, 20));
	}
}
