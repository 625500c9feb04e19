// Stand-in for the Facebook Audience Network SDK's NativeAdViewAttributes: the colours that
// NativeAdView.render uses.
package com.facebook.ads;

import android.graphics.Color;

/**
 * Only the six colours that render reads are kept; the SDK's class also has other settings, such
 * as a typeface.
 */
public class NativeAdViewAttributes
{
	int backgroundColor = Color.WHITE;
	int titleTextColor = Color.BLACK;
	int descriptionTextColor = Color.DKGRAY;
	int buttonColor = Color.BLUE;
	int buttonTextColor = Color.WHITE;
	int buttonBorderColor = Color.BLUE;

	public NativeAdViewAttributes setBackgroundColor(int color)
	{
		backgroundColor = color;
		return this;
	}

	public NativeAdViewAttributes setTitleTextColor(int color)
	{
		titleTextColor = color;
		return this;
	}

	public NativeAdViewAttributes setDescriptionTextColor(int color)
	{
		descriptionTextColor = color;
		return this;
	}

	public NativeAdViewAttributes setButtonColor(int color)
	{
		buttonColor = color;
		return this;
	}

	public NativeAdViewAttributes setButtonTextColor(int color)
	{
		buttonTextColor = color;
		return this;
	}

	public NativeAdViewAttributes setButtonBorderColor(int color)
	{
		buttonBorderColor = color;
		return this;
	}
}
