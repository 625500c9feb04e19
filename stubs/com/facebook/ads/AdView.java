// Stand-in for the Facebook Audience Network SDK's AdView (banner): a load succeeds as a test ad on
// the main looper; once loaded the view takes its AdSize (in dp) and shows a solid colour.
// Nothing touches the network.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad
{
	private final AdSize adSize;
	private AdListener listener;
	private boolean loaded;
	private boolean destroyed;

	public AdView(Context context, String placementId, AdSize adSize)
	{
		super(context);
		this.adSize = adSize;
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Marks the banner loaded and tells the listener set at that time, through the main looper,
	 * unless destroy() came first.
	 */
	public void loadAd()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if(destroyed) return;
				loaded = true;
				setBackgroundColor(Color.rgb(0x42, 0x67, 0xB2));
				requestLayout();
				AdListener l = listener;
				if(l != null) l.onAdLoaded(AdView.this);
			}
		});
	}

	public void destroy()
	{
		destroyed = true;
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
		int width = adSize.width < 0 ? getResources().getDisplayMetrics().widthPixels : (int) (adSize.width * density);
		int height = (int) (adSize.height * density);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
}
