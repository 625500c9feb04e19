/*
 * Sets up FlurryAgent analytics once when the process starts. It offers helpers for plain events
 * and for timed events, which start and end by name.
 */
package com.wrapper;

import android.app.Activity;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.flurry.android.FlurryAgent;

public class UtilApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // A session resumes only if the app returns within 10 ms.
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withCaptureUncaughtExceptions(true)
                .withContinueSessionMillis(10)
                .withLogEnabled(true)
                .withLogLevel(Log.VERBOSE)
                .build(this, "YOUR_FLURRY_API_KEY");
    }

    public void logEvent(Activity c, String eName) {
        FlurryAgent.logEvent(eName);
    }

    public void logStartEventSession(String eName) {
        // Passing true starts a timed event, which lasts until logStopEventSession is called with
        // the same name.
        FlurryAgent.logEvent(eName, true);
    }

    public void logStopEventSession(String eName) {
        FlurryAgent.endTimedEvent(eName);
    }
}
