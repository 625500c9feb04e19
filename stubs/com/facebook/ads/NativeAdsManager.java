// Stand-in for the Facebook Audience Network SDK's NativeAdsManager: a load succeeds on the main
// looper, after which nextNativeAd() hands out loaded test NativeAds. Nothing touches the network.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdsManager
{
	public interface Listener
	{
		void onAdsLoaded();

		void onAdError(AdError error);
	}

	private final Context context;
	private final String placementId;
	private Listener listener;
	private boolean loaded;

	public NativeAdsManager(Context context, String placementId, int numAdsRequested)
	{
		this.context = context;
		this.placementId = placementId;
	}

	public void setListener(Listener listener)
	{
		this.listener = listener;
	}

	/**
	 * Marks the ads loaded and tells the listener set at that time, through the main looper.
	 */
	public void loadAds(NativeAd.MediaCacheFlag flag)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				loaded = true;
				Listener l = listener;
				if(l != null) l.onAdsLoaded();
			}
		});
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	/**
	 * A new test ad, already loaded; null while the manager has not loaded.
	 */
	public NativeAd nextNativeAd()
	{
		if(!loaded) return null;
		NativeAd ad = new NativeAd(context, placementId);
		ad.loaded = true;
		return ad;
	}
}
