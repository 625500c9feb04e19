// Stand-in for the ixretra more-apps SDK's InterstitialAD: load() succeeds on the main looper;
// show() only counts. Nothing touches the network.
package com.ixretra.moreapp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAD
{
	/** How many times show() was called. */
	public int showCount;

	private boolean loaded;

	public InterstitialAD(Context context)
	{
	}

	/**
	 * Marks the ad loaded, through the main looper.
	 */
	public void load()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				loaded = true;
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
