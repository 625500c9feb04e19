// Stand-in for the Google Mobile Ads SDK's PublisherAdRequest: a banner request; every request here
// is served a test ad.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest
{
	public static class Builder
	{
		public Builder addTestDevice(String deviceId)
		{
			return this;
		}

		public PublisherAdRequest build()
		{
			return new PublisherAdRequest();
		}
	}
}
