// Stand-in for the Google Mobile Ads SDK's AdView: a banner View usable from layout XML. A load
// succeeds as a test ad on the main looper, after which the view takes its ad size (in dp; a
// negative width is the full width) and shows a solid colour; until then it takes no room.
// PublisherAdView and NativeExpressAdView build on it. Nothing touches the network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
	protected AdSize adSize = AdSize.SMART_BANNER;
	private boolean loaded;

	public AdView(Context context)
	{
		super(context);
	}

	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Marks the banner loaded through the main looper; it then shows the colour.
	 */
	protected void loadTestAd(final int color)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				loaded = true;
				setBackgroundColor(color);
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
