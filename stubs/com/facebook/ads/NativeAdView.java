// Stand-in for the Facebook Audience Network SDK's NativeAdView: render() builds a small plain view
// of the ad's title, body and call to action in the attributes' colours, as tall as the Type says.
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NativeAdView
{
	public enum Type
	{
		HEIGHT_100(100),
		HEIGHT_120(120),
		HEIGHT_300(300),
		HEIGHT_400(400);

		/** In dp. */
		private final int height;

		Type(int height)
		{
			this.height = height;
		}
	}

	/**
	 * Unlike the SDK's render, which also registers the ad for clicks and impressions, this only
	 * builds views: the button's clicks reach no ad listener.
	 */
	public static View render(Context context, NativeAd nativeAd, Type type, NativeAdViewAttributes attributes)
	{
		float density = context.getResources().getDisplayMetrics().density;
		int pad = (int) (8 * density);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		layout.setBackgroundColor(attributes.backgroundColor);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (type.height * density)));

		TextView title = new TextView(context);
		title.setText(nativeAd.getAdTitle());
		title.setTextColor(attributes.titleTextColor);
		layout.addView(title);

		TextView body = new TextView(context);
		body.setText(nativeAd.getAdBody());
		body.setTextColor(attributes.descriptionTextColor);
		layout.addView(body);

		Button callToAction = new Button(context);
		callToAction.setText(nativeAd.getAdCallToAction());
		callToAction.setTextColor(attributes.buttonTextColor);
		GradientDrawable buttonBackground = new GradientDrawable();
		buttonBackground.setColor(attributes.buttonColor);
		buttonBackground.setStroke((int) Math.max(1, density), attributes.buttonBorderColor);
		callToAction.setBackground(buttonBackground);
		layout.addView(callToAction);

		return layout;
	}
}
