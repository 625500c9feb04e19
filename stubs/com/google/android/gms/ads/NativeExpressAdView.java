// Stand-in for the Google Mobile Ads SDK's NativeExpressAdView: a View usable from layout XML; a load
// succeeds as a test ad on the main looper, after which the view is full width, 100 dp tall, and
// shows a solid colour. Nothing touches the network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class NativeExpressAdView extends AdView
{
	public NativeExpressAdView(Context context)
	{
		this(context, null);
	}

	public NativeExpressAdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		adSize = new AdSize(-1, 100);
	}

	public void loadAd(AdRequest request)
	{
		loadTestAd(Color.rgb(0x9E, 0x9E, 0x9E));
	}
}
