// Stand-in for the Google Mobile Ads SDK's PublisherAdView (banner): a View usable from layout XML; a
// load succeeds as a test ad on the main looper, after which the view takes the first size given to
// setAdSizes (in dp; full width x 50 dp when none was given) and shows a solid colour.
// Nothing touches the network.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends View
{
	private String adUnitId;
	private AdSize adSize = AdSize.SMART_BANNER;
	private boolean loaded;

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
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				loaded = true;
				setBackgroundColor(Color.rgb(0x4C, 0xAF, 0x50));
				requestLayout();
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if(!loaded)
		{
			setMeasuredDimension(0, 0);
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		int width = adSize.getWidth() < 0 ? getResources().getDisplayMetrics().widthPixels : (int) (adSize.getWidth() * density);
		int height = (int) (adSize.getHeight() * density);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
}
