// Stand-in for the Google Mobile Ads SDK's NativeExpressAdView: a View usable from layout XML; a load
// succeeds as a test ad on the main looper, after which the view is full width, 100 dp tall, and
// shows a solid colour. Nothing touches the network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class NativeExpressAdView extends View
{
	private boolean loaded;

	public NativeExpressAdView(Context context)
	{
		super(context);
	}

	public NativeExpressAdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void loadAd(AdRequest request)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				loaded = true;
				setBackgroundColor(Color.rgb(0x9E, 0x9E, 0x9E));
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
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = (int) (100 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
}
