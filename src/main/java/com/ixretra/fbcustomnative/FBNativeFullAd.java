package com.ixretra.fbcustomnative;

import com.facebook.ads.NativeAd;

/**
 * Holds the native ad that FBNativeFullAdActivity shows full screen; the caller loads it and
 * sets it here before starting the activity.
 */
public class FBNativeFullAd {
	public static NativeAd nativeAd;
}
