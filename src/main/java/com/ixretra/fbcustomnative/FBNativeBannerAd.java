package com.ixretra.fbcustomnative;

import android.view.View;

public class FBNativeBannerAd {
	/**
	 * FBNativeFullAdActivity logs only while this is set.
	 */
	public static boolean showLogs;

	/**
	 * Gives a view of the ad, such as its AdChoices label, the background colour.
	 */
	static void customView(View view, int color) {
		view.setBackgroundColor(color);
	}
}
