/*
 * Stand-in for Google Analytics of Play services (not served by any registry here): trackers hand
 * their hits to the logger instead of Google's servers.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;
    private Logger mLogger;

    /**
     * The context is ignored here, unlike the library, which keeps the application context.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public void setLogger(Logger logger) {
        mLogger = logger;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    Logger getLogger() {
        return mLogger;
    }
}
