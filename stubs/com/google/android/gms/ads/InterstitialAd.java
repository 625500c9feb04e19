// Stand-in for the Google Mobile Ads SDK's InterstitialAd: a load succeeds as a test ad on the main
// looper; show() only counts. Nothing touches the network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd
{
	/** How many times show() was called. */
	public int showCount;

	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Marks the ad loaded and tells the listener set at that time, through the main looper.
	 */
	public void loadAd(AdRequest request)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				loaded = true;
				AdListener l = listener;
				if(l != null) l.onAdLoaded();
			}
		});
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void show()
	{
		showCount++;
	}
}
