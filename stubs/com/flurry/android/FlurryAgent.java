// Stand-in for the Flurry Analytics SDK's FlurryAgent: a local analytics recorder. It keeps what the
// app reports in memory so it can be read back; nothing is sent anywhere.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FlurryAgent
{
	/** The name of every event logged, timed or not, in order. */
	public static final List<String> loggedEvents = new ArrayList<>();
	/** Timed events started by logEvent(name, true) and not yet ended by endTimedEvent(name). */
	public static final Set<String> openTimedEvents = new LinkedHashSet<>();
	/** Set by Builder.build: the session is configured. */
	public static boolean sessionConfigured;
	/** The API key given to Builder.build. */
	public static String apiKey;

	public static class Builder
	{
		public Builder withLogEnabled(boolean enabled)
		{
			return this;
		}

		public Builder withCaptureUncaughtExceptions(boolean capture)
		{
			return this;
		}

		public Builder withContinueSessionMillis(long millis)
		{
			return this;
		}

		public Builder withLogLevel(int logLevel)
		{
			return this;
		}

		public void build(Context context, String key)
		{
			apiKey = key;
			sessionConfigured = true;
		}
	}

	public static void logEvent(String eventName)
	{
		logEvent(eventName, false);
	}

	public static void logEvent(String eventName, boolean timed)
	{
		loggedEvents.add(eventName);
		if(timed) openTimedEvents.add(eventName);
	}

	public static void endTimedEvent(String eventName)
	{
		openTimedEvents.remove(eventName);
	}
}
