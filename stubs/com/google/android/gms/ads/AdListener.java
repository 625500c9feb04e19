// Stand-in for the Google Mobile Ads SDK's AdListener: callbacks of an ad, empty by default.
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdLoaded()
	{
	}

	public void onAdFailedToLoad(int errorCode)
	{
	}

	public void onAdOpened()
	{
	}
}
