// Stand-in for the Google Mobile Ads SDK's AdSize: a banner size in dp (a negative width means the
// full width available).
package com.google.android.gms.ads;

public class AdSize
{
	/** Full width, 50 dp tall. */
	public static final AdSize SMART_BANNER = new AdSize(-1, 50);
	/** 300 x 250 dp. */
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

	private final int width;
	private final int height;

	public AdSize(int width, int height)
	{
		this.width = width;
		this.height = height;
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
