// Stand-in for the Google Mobile Ads SDK's AdView: only declared by the app, so a plain View usable
// from layout XML.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
	public AdView(Context context)
	{
		super(context);
	}

	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
