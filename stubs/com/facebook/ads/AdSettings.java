// Stand-in for the Facebook Audience Network SDK's AdSettings: test-device registration.
package com.facebook.ads;

public class AdSettings
{
	/**
	 * Nothing to do: every load in these stand-ins serves a test ad anyway.
	 */
	public static void addTestDevice(String deviceIdHash)
	{
	}
}
