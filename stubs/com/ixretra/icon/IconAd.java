// Stand-in for the ixretra icon-ad SDK's IconAd: fills the given ImageView with a plain placeholder
// icon (a 48 dp solid-colour square) and makes it visible. Nothing touches the network.
package com.ixretra.icon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

public class IconAd
{
	public IconAd(Context context, String publisherId, ImageView imageView)
	{
		if(imageView == null) return;
		int size = (int) (48 * context.getResources().getDisplayMetrics().density);
		GradientDrawable icon = new GradientDrawable();
		icon.setColor(Color.rgb(0xE9, 0x1E, 0x63));
		icon.setSize(size, size);
		imageView.setImageDrawable(icon);
		imageView.setVisibility(View.VISIBLE);
	}
}
