// Stand-in for the Facebook Audience Network SDK's MediaView: shows the native ad's cover image as
// a solid colour. Usable from layout XML.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View
{
	private boolean autoplay;

	public MediaView(Context context)
	{
		super(context);
	}

	public MediaView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setAutoplay(boolean autoplay)
	{
		this.autoplay = autoplay;
	}

	public void setNativeAd(NativeAd nativeAd)
	{
		setBackgroundColor(nativeAd.getAdCoverImage().color);
	}
}
