// Stand-in for the Google Mobile Ads SDK's PublisherAdView (banner): a View usable from layout XML; a
// load succeeds as a test ad on the main looper, after which the view takes the first size given to
// setAdSizes (in dp; full width x 50 dp when none was given) and shows a solid colour.
// Nothing touches the network.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class PublisherAdView extends AdView
{
	private String adUnitId;

	public PublisherAdView(Context context)
	{
		super(context);
	}

	public PublisherAdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void setAdSizes(AdSize... adSizes)
	{
		if(adSizes.length > 0 && adSizes[0] != null) adSize = adSizes[0];
		requestLayout();
	}

	public void loadAd(PublisherAdRequest request)
	{
		loadTestAd(Color.rgb(0x4C, 0xAF, 0x50));
	}
}
