package com.wrapper;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.ixretra.moreapp.InterstitialAD;

/**
 * Base of every screen. It gives its subclasses on the activity what Promo gives on a context,
 * through a Promo of its own; the ads that Promo keeps in static fields are mirrored into the
 * fields below after each call, and again on resume, since Promo replaces them after a click or
 * a dismissal.
 */
public class PromoActivity extends FragmentActivity {

	public static NativeAdsManager adsManager;
	public static com.google.android.gms.ads.InterstitialAd interstitial;
	public static InterstitialAd fbInterstitialAd;
	protected static boolean fbInterstitialShown;
	public static InterstitialAD moreapp;
	public ViewGroup nativeAdContainer;
	public NativeAdView.Type viewType = NativeAdView.Type.HEIGHT_300;
	Promo promo;

	/**
	 * Told whether createAndLoadNativeAd put a native ad into nativeAdContainer.
	 */
	public interface AdListener {
		void onLoaded(boolean loaded);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		promo = new Promo(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		interstitial = Promo.interstitial;
		fbInterstitialAd = Promo.fbInterstitialAd;
	}

	public void loadAdmobInterstitial() {
		promo.loadAdmobInterstitial();
		interstitial = Promo.interstitial;
	}

	public void setAdmobInterstitialListener() {
		promo.setAdmobInterstitialListener();
	}

	public void loadFBInterstitialAd() {
		promo.loadFBInterstitialAd();
		fbInterstitialAd = Promo.fbInterstitialAd;
	}

	public void setFBIntersttialListener() {
		promo.setFBIntersttialListener();
	}

	public void loadIconad(int parentContentView) {
		promo.loadIconad(parentContentView);
	}

	public View loadAdmobBanner(int layout) {
		return promo.loadAdmobBanner(layout);
	}

	public PublisherAdView loadAdmobBanner(ViewGroup contentGroup, AdSize size) {
		return promo.loadAdmobBanner(contentGroup, size);
	}

	public void loadMoreapp() {
		promo.loadMoreapp();
		moreapp = Promo.moreapp;
	}

	/**
	 * Renders Promo's native ad into nativeAdContainer as viewType, loading one first unless one
	 * is loaded already; on an error an AdMob banner takes its place, as in Promo.
	 */
	public void createAndLoadNativeAd(final AdListener listener) {
		promo.nativeAdContainer = nativeAdContainer;
		promo.viewType = viewType;
		if (Promo.nativeAd != null && Promo.nativeAd.isAdLoaded()) {
			promo.reloadAdContainer();
			listener.onLoaded(true);
			return;
		}
		Promo.nativeAd = new NativeAd(this, Promo.FB_NATIVEAD_ID);
		Promo.nativeAd.setAdListener(new com.facebook.ads.AdListener() {
			@Override
			public void onAdLoaded(Ad ad) {
				// A late callback of an ad that has since been replaced renders nothing.
				boolean current = Promo.nativeAd == ad;
				if (current)
					promo.reloadAdContainer();
				listener.onLoaded(current);
			}

			@Override
			public void onError(Ad ad, AdError error) {
				nativeAdContainer.removeAllViews();
				nativeAdContainer.addView(getLayoutInflater().inflate(R.layout.admobview, null));
				boolean tall = viewType == NativeAdView.Type.HEIGHT_300 || viewType == NativeAdView.Type.HEIGHT_400;
				promo.loadAdmobBanner(320, tall ? 200 : 100);
				listener.onLoaded(false);
			}

			@Override
			public void onAdClicked(Ad ad) {
				promo.refreshFBNativeAd(true);
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});
		Promo.nativeAd.loadAd();
	}
}
