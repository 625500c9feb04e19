/*
 * Holds a splash layout for a fixed delay, then shows whichever interstitial from PromoActivity
 * has loaded, trying fbInterstitialAd before interstitial, and finishes.
 */
package com.wrapper;

import android.os.Bundle;
import android.os.Handler;

public class SplashScreen extends PromoActivity {

    /**
     * The delay is in milliseconds, so 1300 is 1.3 seconds.
     */
    long interval = 1300;

    /**
     * Back presses do nothing, so the delay cannot be cut short.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                    fbInterstitialAd.show();
                    fbInterstitialShown = true;
                } else if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                    // The same flag is set whichever of the two ads was shown.
                    fbInterstitialShown = true;
                }
                // Finishes even when neither ad was ready.
                finish();
            }
        }, interval);
    }
}
