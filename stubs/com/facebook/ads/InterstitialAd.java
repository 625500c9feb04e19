// Stand-in for the Facebook Audience Network SDK's InterstitialAd: a load succeeds as a test ad on the
// main looper; show() only counts. Nothing touches the network.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad
{
	/** How many times show() was called. */
	public int showCount;

	private InterstitialAdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context, String placementId)
	{
	}

	public void setAdListener(InterstitialAdListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Marks the ad loaded and tells the listener set at that time, through the main looper.
	 */
	public void loadAd()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				loaded = true;
				InterstitialAdListener l = listener;
				if(l != null) l.onAdLoaded(InterstitialAd.this);
			}
		});
	}

	public boolean isAdLoaded()
	{
		return loaded;
	}

	public void show()
	{
		showCount++;
	}
}
