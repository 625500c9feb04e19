/*
 * Drives FinalScreen under Robolectric with a 3x2 result picture and checks ad pacing, closing
 * without a picture, saving, sharing, retry and back, more-apps, and the no-storage messages.
 * setUp resets every static the screen reads or changes, so tests do not leak into one another.
 * These are the picture, result counter and resume flag, plus each interstitial and more-apps slot
 * on both Promo and PromoActivity. start() builds a fully set-up activity. idle() runs posted
 * main-looper work such as ad loads finishing. pixels() flattens a bitmap for exact comparison.
 */
package com.fs.face.switcher.swap.morph;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;
import com.wrapper.Promo;
import com.wrapper.PromoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The final screen with a small result picture, as the editor leaves it in EditPhotoView.origanalImage.
 */
@RunWith(RobolectricTestRunner.class)
public class FinalScreenTest {
	File folder;

	@Before
	public void setUp() {
		// Marks external storage as present; the last test switches it to removed to reach the
		// failure messages.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Must be the folder FinalScreen writes to, since the save and share tests look for
		// screen.file_name inside it.
		folder = new File(Environment.getExternalStorageDirectory(), "face switch");
		Bitmap picture = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
		// Six distinct colours with row stride 3, so the exact round trip in the save test also
		// checks pixel order.
		picture.setPixels(new int[] { Color.RED, Color.GREEN, Color.BLUE, Color.WHITE, Color.BLACK, 0xFF336699 }, 0, 3, 0, 0, 3, 2);
		EditPhotoView.origanalImage = picture;
		// A zero counter makes the next start() count as result 1.
		FinalScreen.resultcount = 0;
		WellcomeActivity.resume = false;
		Promo.interstitial = PromoActivity.interstitial = null;
		Promo.fbInterstitialAd = PromoActivity.fbInterstitialAd = null;
		Promo.moreapp = PromoActivity.moreapp = null;
	}

	static FinalScreen start() {
		return Robolectric.buildActivity(FinalScreen.class).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int[] pixels(Bitmap image) {
		int[] pixels = new int[image.getWidth() * image.getHeight()];
		image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		return pixels;
	}

	@Test
	public void everySecondResultShowsAnInterstitial() {
		new Promo(RuntimeEnvironment.getApplication()).loadAdmobInterstitial();
		for (int result = 1; result <= 4; result++) {
			idle();
			// Taken before start() so the assertion reads the ad that was current when this screen
			// opened, even if the screen puts a new one in its place.
			InterstitialAd ad = Promo.interstitial;
			start();
			// The counter runs 1 to 4 over the four screens, so results 2 and 4 show the ad once
			// and results 1 and 3 leave it unshown.
			assertEquals("result " + result, result % 2 == 0 ? 1 : 0, ad.showCount);
		}
	}

	@Test
	public void withoutAResultPictureTheScreenCloses() {
		EditPhotoView.origanalImage = null;
		assertTrue(start().isFinishing());
	}

	@Test
	public void saveWritesThePictureOnceAndToasts() {
		FinalScreen screen = start();
		screen.findViewById(R.id.save).performClick();
		File file = new File(folder, screen.file_name);
		Bitmap saved = BitmapFactory.decodeFile(file.getPath());
		assertArrayEquals(pixels(EditPhotoView.origanalImage), pixels(saved));
		assertEquals("Image Saved to SD Card in face Switch Folder", ShadowToast.getTextOfLatestToast());

		// With the file deleted, a second click must not write it again but still shows a toast,
		// making two in total.
		assertTrue(file.delete());
		screen.findViewById(R.id.save).performClick();
		assertFalse(file.exists());
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void shareSavesAndOpensAChooserWithTheFile() {
		FinalScreen screen = start();
		screen.findViewById(R.id.share).performClick();
		// The share click must start an ACTION_CHOOSER wrapping an ACTION_SEND whose stream is the
		// saved file's Uri, and that file must exist.
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		File file = new File(folder, screen.file_name);
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(file.isFile());
	}

	@Test
	public void retryAndBackReturnToTheMainScreen() {
		FinalScreen screen = start();
		screen.findViewById(R.id.retry).performClick();
		assertTrue(screen.isFinishing());
		assertTrue(WellcomeActivity.resume);

		// With a loaded interstitial, back shows it on the way out and loads the next.
		WellcomeActivity.resume = false;
		// Loads the Facebook interstitial and lets it finish; the counter is reset so the next
		// screen counts as a first result.
		screen.loadFBInterstitialAd();
		idle();
		com.facebook.ads.InterstitialAd ad = PromoActivity.fbInterstitialAd;
		FinalScreen.resultcount = 0;
		screen = start();
		screen.onBackPressed();
		assertEquals(1, ad.showCount);
		assertTrue(screen.isFinishing());
		assertTrue(WellcomeActivity.resume);
		// Back puts a newly loaded interstitial in place of the shown one.
		assertFalse(PromoActivity.fbInterstitialAd == ad);
	}

	@Test
	public void moreAppsShowsOnceLoaded() {
		FinalScreen screen = Robolectric.buildActivity(FinalScreen.class).create().start().resume().get();
		screen.findViewById(R.id.moreapp).performClick();
		// Clicked before the more-apps ad has loaded, nothing shows; once idling lets the load
		// finish, the same click shows it once.
		assertEquals(0, PromoActivity.moreapp.showCount);
		idle();
		screen.findViewById(R.id.moreapp).performClick();
		assertEquals(1, PromoActivity.moreapp.showCount);
	}

	@Test
	public void withoutStorageSaveAndShareSayTheyCouldNotSave() {
		// With storage removed, save and share each toast their own message, share starts no
		// chooser, and no file is written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		FinalScreen screen = start();
		screen.findViewById(R.id.save).performClick();
		assertEquals("Please insert SD Card", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.share).performClick();
		assertEquals("Could not save to temporary location...\nPlease insert SD card", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(new File(folder, screen.file_name).exists());
	}
}
