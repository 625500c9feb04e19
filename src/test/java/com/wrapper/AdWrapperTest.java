package com.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.flurry.android.FlurryAgent;
import com.fs.face.switcher.swap.morph.WellcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

/**
 * The ads as the main screen sets them up (stand-ins load through the main looper), the ad dialog
 * and the analytics calls.
 */
@RunWith(RobolectricTestRunner.class)
public class AdWrapperTest {

	@Before
	public void resetSharedAds() {
		Promo.nativeAd = null;
		// Each chained assignment clears the same ad on both classes, since either class's field
		// can be read by the code under test.
		Promo.interstitial = PromoActivity.interstitial = null;
		Promo.fbInterstitialAd = PromoActivity.fbInterstitialAd = null;
		Promo.adsManager = PromoActivity.adsManager = null;
		Promo.moreapp = PromoActivity.moreapp = null;
		// Without this reset the splash opens only in the first test that idles a main screen,
		// because the flag marks it as already shown for the process.
		Promo.shownOnLoad = false;
		FlurryAgent.loggedEvents.clear();
		FlurryAgent.openTimedEvents.clear();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Created and resumed; unlike setup(), the main looper is not idled, so no load has finished.
	 * Storage is granted, as after the first start, so the only activity it starts is the splash.
	 */
	static WellcomeActivity mainScreen() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return Robolectric.buildActivity(WellcomeActivity.class).create().start().resume().get();
	}

	@Test
	public void splashOpensOnceAnInterstitialLoadsAndShowsItAfterItsDelay() {
		WellcomeActivity main = mainScreen();
		// Before the idle no load callback has run, so nothing is started yet.
		assertNull(shadowOf(main).getNextStartedActivity());
		idle();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(SplashScreen.class.getName(), started.getComponent().getClassName());

		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, started).create().start().resume().get();
		com.facebook.ads.InterstitialAd ad = PromoActivity.fbInterstitialAd;
		assertTrue(ad.isAdLoaded());
		// The show waits on a 1300 ms delay: after 1299 ms the ad is still unshown, and one more
		// millisecond (1299 + 1 = 1300) shows it and finishes the splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1299));
		assertFalse(splash.isFinishing());
		assertEquals(0, ad.showCount);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertTrue(splash.isFinishing());
		assertEquals(1, ad.showCount);

		// Once per process: a later load opens no second splash.
		WellcomeActivity again = mainScreen();
		// The splash has set the shown-once flag, so this load starts nothing.
		idle();
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void mainScreenBannerHidesOnceTheNativeAdLoads() {
		WellcomeActivity main = mainScreen();
		View banner = main.findViewById(R.id.banner);
		ViewGroup container = (ViewGroup) main.findViewById(R.id.adcontainer);
		assertEquals(View.VISIBLE, banner.getVisibility());
		idle();
		// The banner becomes INVISIBLE rather than GONE, and the native ad's views are added to
		// the container.
		assertEquals(View.INVISIBLE, banner.getVisibility());
		assertTrue(container.getChildCount() > 0);

		// With the ad loaded already, the next main screen renders it at once.
		WellcomeActivity next = mainScreen();
		// No idle here: the native ad loaded for the first screen is still held statically and is
		// rendered during creation.
		assertEquals(View.INVISIBLE, next.findViewById(R.id.banner).getVisibility());
		assertTrue(((ViewGroup) next.findViewById(R.id.adcontainer)).getChildCount() > 0);
	}

	@Test
	public void adDialogShowsALoadedNativeAd() {
		ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
		SplashScreen activity = controller.get();
		final FragmentManager manager = activity.getSupportFragmentManager();
		// The listener shows the dialog only once the manager reports its ads loaded, which
		// happens on the idle below.
		new Promo(activity).loadFBAdManager(1, new NativeAdsManager.Listener() {
			public void onAdsLoaded() {
				new AdDialog().show(manager, "ad");
			}

			public void onAdError(AdError error) {
			}
		});
		idle();
		AdDialog dialog = (AdDialog) manager.findFragmentByTag("ad");
		assertTrue(dialog.getDialog().isShowing());
		TextView title = (TextView) dialog.getView().findViewById(R.id.native_ad_title);
		assertEquals("Test Ad", title.getText().toString());
		// Restored after the process has lost its ads, the dialog closes.
		Promo.adsManager = null;
		FragmentManager restored = controller.recreate().get().getSupportFragmentManager();
		idle();
		assertNull(restored.findFragmentByTag("ad"));
	}

	@Test
	public void adDialogRefusesWithoutALoadedAd() {
		SplashScreen activity = Robolectric.buildActivity(SplashScreen.class).setup().get();
		FragmentManager manager = activity.getSupportFragmentManager();
		// This show overload returns -2 instead of a commit id when there is no loaded ad, and it
		// commits nothing.
		assertEquals(-2, new AdDialog().show(manager.beginTransaction(), "none"));
		// A manager that is still loading counts as no ad.
		new Promo(activity).loadFBAdManager(1, null);
		new AdDialog().show(manager, "loading");
		// Pending commits are run first, so the null lookups below prove that nothing was added,
		// not just that it was not yet applied.
		manager.executePendingTransactions();
		assertNull(manager.findFragmentByTag("none"));
		assertNull(manager.findFragmentByTag("loading"));
	}

	@Test
	public void analyticsCallsReachFlurry() {
		UtilApplication app = (UtilApplication) RuntimeEnvironment.getApplication();
		app.logEvent(null, "saved");
		app.logStartEventSession("editing");
		assertEquals(Arrays.asList("saved", "editing"), FlurryAgent.loggedEvents);
		// Only the timed session call opens a timed event; "saved" is logged untimed.
		assertEquals(1, FlurryAgent.openTimedEvents.size());
		assertTrue(FlurryAgent.openTimedEvents.contains("editing"));
		app.logStopEventSession("editing");
		assertTrue(FlurryAgent.openTimedEvents.isEmpty());
	}
}
