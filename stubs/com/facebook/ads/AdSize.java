// Stand-in for the Facebook Audience Network SDK's AdSize: the size of a banner AdView.
package com.facebook.ads;

public class AdSize
{
	/** Full width, 50 dp tall. */
	public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

	/** In dp; a negative width means the full width available. */
	final int width;
	final int height;

	private AdSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
}
