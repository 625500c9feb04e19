// Stand-in for the Facebook Audience Network SDK's AdChoicesView: a small solid-colour square
// (16 dp) standing for the ad-choices badge of a native ad.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdChoicesView extends View
{
	public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable)
	{
		super(context);
		setBackgroundColor(Color.LTGRAY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int size = (int) (16 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}
}
