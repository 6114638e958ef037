/*
 * Stand-in for Google Analytics of Play services: a tracker that passes each hit, with its
 * tracking id and screen name, to the analytics logger.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final GoogleAnalytics mAnalytics;
    private final String mTrackingId;
    private String mScreenName;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        mAnalytics = analytics;
        mTrackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("&tid", mTrackingId);
        if (mScreenName != null) {
            hit.put("&cd", mScreenName);
        }
        // Hits are only logged, never dispatched, and without a logger they are dropped.
        if (mAnalytics.getLogger() != null) {
            mAnalytics.getLogger().verbose("hit: " + hit);
        }
    }
}
