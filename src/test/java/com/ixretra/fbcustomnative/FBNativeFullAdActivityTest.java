/*
 * Checks FBNativeFullAdActivity against a NativeAd that setUp loads and stores in
 * FBNativeFullAd.nativeAd, where the activity reads it. It covers title and call-to-action
 * binding, media size in portrait, closing, finishing when no loaded ad exists, and the landscape
 * flipper timer.
 */
package com.ixretra.fbcustomnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.facebook.ads.NativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The full-screen native ad, given a loaded ad in FBNativeFullAd.nativeAd as its callers do.
 */
@RunWith(RobolectricTestRunner.class)
public class FBNativeFullAdActivityTest {
	NativeAd ad;

	@Before
	public void loadAd() {
		ad = new NativeAd(RuntimeEnvironment.getApplication(), "placement");
		ad.loadAd();
		// Idling lets the load finish before the activity reads the ad.
		shadowOf(Looper.getMainLooper()).idle();
		FBNativeFullAd.nativeAd = ad;
	}

	FBNativeFullAdActivity start() {
		return Robolectric.buildActivity(FBNativeFullAdActivity.class).setup().get();
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp-mdpi")
	public void bindsTheLoadedAdAndCloses() {
		FBNativeFullAdActivity activity = start();
		assertEquals(ad.getAdTitle(), ((TextView) activity.findViewById(R.id.native_ad_title)).getText().toString());
		Button action = (Button) activity.findViewById(R.id.native_ad_call_to_action);
		assertEquals(ad.getAdCallToAction(), action.getText().toString());
		// Portrait: the media is screen wide and keeps the 1200x628 cover's ratio.
		assertEquals(480, activity.findViewById(R.id.native_ad_media).getLayoutParams().width);
		// 480 x 628 / 1200 = 251.2, kept as 251.
		assertEquals(251, activity.findViewById(R.id.native_ad_media).getLayoutParams().height);
		activity.findViewById(R.id.close).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void finishesWithoutALoadedAd() {
		FBNativeFullAd.nativeAd = null;
		// A null ad and a created but unloaded ad both make the activity finish at once.
		assertTrue(start().isFinishing());
		FBNativeFullAd.nativeAd = new NativeAd(RuntimeEnvironment.getApplication(), "placement");
		assertTrue(start().isFinishing());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeTurnsTheFlipperOnATimer() {
		ActivityController<FBNativeFullAdActivity> controller = Robolectric.buildActivity(FBNativeFullAdActivity.class).setup();
		ViewFlipper flipper = (ViewFlipper) controller.get().findViewById(R.id.flipper);
		shadowOf(Looper.getMainLooper()).idle();
		// After setup the flipper shows child 1, and one AD_SPIN_INTERVAL later it shows child 0.
		assertEquals(1, flipper.getDisplayedChild());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FBNativeFullAdActivity.AD_SPIN_INTERVAL));
		assertEquals(0, flipper.getDisplayedChild());
		// Closed, it turns no more.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FBNativeFullAdActivity.AD_SPIN_INTERVAL));
		assertEquals(0, flipper.getDisplayedChild());
	}
}
