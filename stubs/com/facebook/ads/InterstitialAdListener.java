// Stand-in for the Facebook Audience Network SDK's InterstitialAdListener: AdListener plus the
// display and dismiss callbacks of an interstitial.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener
{
	void onInterstitialDisplayed(Ad ad);

	void onInterstitialDismissed(Ad ad);
}
