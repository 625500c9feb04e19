// Stand-in for the Facebook Audience Network SDK's NativeAd: a load succeeds as a test ad (fixed
// texts, solid-colour images) on the main looper. Clicks on the views registered for interaction
// reach the listener's onAdClicked. Nothing touches the network.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad
{
	public enum MediaCacheFlag
	{
		ALL
	}

	/**
	 * An ad image: its size in pixels and the solid colour that stands for its pixels.
	 */
	public static class Image
	{
		private final int width;
		private final int height;
		final int color;

		Image(int width, int height, int color)
		{
			this.width = width;
			this.height = height;
			this.color = color;
		}

		public int getWidth()
		{
			return width;
		}

		public int getHeight()
		{
			return height;
		}
	}

	private final Image icon = new Image(128, 128, Color.rgb(0xFF, 0x98, 0x00));
	private final Image cover = new Image(1200, 628, Color.rgb(0x3F, 0x51, 0xB5));

	private AdListener listener;
	private View.OnTouchListener touchListener;
	private final List<View> registeredViews = new ArrayList<>();
	boolean loaded;

	public NativeAd(Context context, String placementId)
	{
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	public void loadAd()
	{
		loadAd(MediaCacheFlag.ALL);
	}

	/**
	 * Marks the ad loaded and tells the listener set at that time, through the main looper.
	 */
	public void loadAd(MediaCacheFlag flag)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				loaded = true;
				AdListener l = listener;
				if(l != null) l.onAdLoaded(NativeAd.this);
			}
		});
	}

	public boolean isAdLoaded()
	{
		return loaded;
	}

	public String getAdTitle()
	{
		return "Test Ad";
	}

	public String getAdSubtitle()
	{
		return "Test Ad Subtitle";
	}

	public String getAdBody()
	{
		return "This is a test ad.";
	}

	public String getAdSocialContext()
	{
		return "Test Ad Social Context";
	}

	public String getAdCallToAction()
	{
		return "Learn More";
	}

	public Image getAdIcon()
	{
		return icon;
	}

	public Image getAdCoverImage()
	{
		return cover;
	}

	/**
	 * Shows the image as a solid colour of its size; nothing is downloaded.
	 */
	public static void downloadAndDisplayImage(Image image, ImageView imageView)
	{
		if(image == null || imageView == null) return;
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(image.color);
		drawable.setSize(image.getWidth(), image.getHeight());
		imageView.setImageDrawable(drawable);
	}

	/**
	 * A click on any of the clickable views tells the listener onAdClicked.
	 */
	public void registerViewForInteraction(View view, List<View> clickableViews)
	{
		unregisterView();
		for(View v : clickableViews)
		{
			if(v == null) continue;
			registeredViews.add(v);
			v.setOnTouchListener(touchListener);
			v.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View clicked)
				{
					AdListener l = listener;
					if(l != null) l.onAdClicked(NativeAd.this);
				}
			});
		}
	}

	public void unregisterView()
	{
		for(View v : registeredViews)
		{
			v.setOnClickListener(null);
			v.setOnTouchListener(null);
		}
		registeredViews.clear();
	}

	/**
	 * The touch listener goes on the registered views, now and later.
	 */
	public void setOnTouchListener(View.OnTouchListener touchListener)
	{
		this.touchListener = touchListener;
		for(View v : registeredViews) v.setOnTouchListener(touchListener);
	}
}
