/*
 * Sends Google Analytics hits to a fixed list of trackers. The constructor routes the library's
 * log output to Debug and creates one tracker per key. Each public tracking call builds a hit map
 * and hands it to send, which repeats it on every tracker. Page views first set the screen name on
 * all trackers, because that name is tracker state carried by the following hit. Event, page view
 * and campaign hits all carry the same two custom dimensions, package name and tag id.
 */
package ru.pelrorex.analytics;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.pelrorex.common.Debug;

public class GAWrapper  {
    public static final String GA_KEY = "YOUR_GA_TRACKING_ID";
    public static final String GA_KEY_CP = "YOUR_GA_TRACKING_ID_CP";

    private static final String CAMPAIGN_SOURCE =  "utm_source";
    private static final String CAMPAIGN_MEDIUM_REFERRAL =  "referral";
    private static final String HIT_CAMPAIGN_SOURCE =  "&cs";
    private static final String HIT_CAMPAIGN_MEDIUM =  "&cm";

    /**
     * Custom dimension indexes under which the fixed package name and tag id values are sent.
     */
    private static final int CUSTOM_DIMENSION_PACKAGE_NAME = 1;
    private static final int CUSTOM_DIMENSION_TAG_ID = 2;

    private final List<Tracker> mTrackers = new ArrayList<>();
    /**
     * Forwards each library log message to Debug at the matching level; the level is only stored
     * and returned here, never used to filter.
     */
    private final Logger mGALogger = new Logger() {
        private int mLogLevel = 0;
        @Override public void verbose(String s) { Debug.v(s); }
        @Override public void info(String s) { Debug.i(s); }
        @Override public void warn(String s) { Debug.w(s); }
        @Override public void error(String s) { Debug.e(s); }
        @Override public void error(Exception e) { Debug.e(e, "Exception: " + e); }
        @Override public void setLogLevel(int i) { mLogLevel = i; }
        @Override public int getLogLevel() { return mLogLevel; }
    };

    public GAWrapper(Context context) {
        GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(context);
        googleAnalytics.setLogger(mGALogger);
        initTrackers(googleAnalytics);
     }

    private void initTrackers(GoogleAnalytics googleAnalytics) {
        // add GA keys here
        mTrackers.add(googleAnalytics.newTracker(GA_KEY));
        mTrackers.add(googleAnalytics.newTracker(GA_KEY_CP));
    }

    public void send(Map<String, String> map) {
        // The same map goes to every tracker in the order they were added.
        for (Tracker tracker : mTrackers) {
            tracker.send(map);
        }
    }

    public void activityStart(Activity activity) {
    }

    /**
     * Sets PageName to all trackers
     */
    private void setPageName(String pageName) {
        for (Tracker tracker : mTrackers) {
            tracker.setScreenName(pageName);
        }
    }

    /**
     * Helper method for generating GA event
     */
    private static Map<String, String> getGAEventMap(String category, String action, String label, long value) {
        return new HitBuilders.EventBuilder()
            .setCategory(category)
            .setAction(action)
            .setLabel(label)
            .setValue(value)
            .setCustomDimension(CUSTOM_DIMENSION_PACKAGE_NAME, "ru.pelrorex.rfpl")
            .setCustomDimension(CUSTOM_DIMENSION_TAG_ID, "1363803")
            .build();
    }

    /**
     * @param data Set campaign based on Uri data
     */
    public void setCampaign(Uri data) {
        // A null Uri sends nothing at all.
        if (data != null) {
            HitBuilders.AppViewBuilder builder = new HitBuilders.AppViewBuilder();
            // With utm_source in the query, all campaign parameters are parsed from the full Uri
            // string. Otherwise a Uri with an authority is marked as a referral whose source is
            // that authority, e.g. authority "partner" gives cm=referral and cs=partner. A Uri
            // with neither still sends an app view carrying only the custom dimensions.
            if(data.getQueryParameter(CAMPAIGN_SOURCE) != null) {
                builder.setCampaignParamsFromUrl(data.toString());
            } else if(data.getAuthority() != null){
                builder.set(HIT_CAMPAIGN_MEDIUM, CAMPAIGN_MEDIUM_REFERRAL);
                builder.set(HIT_CAMPAIGN_SOURCE, data.getAuthority());
            }

            builder.setCustomDimension(CUSTOM_DIMENSION_PACKAGE_NAME, "ru.pelrorex.rfpl");
            builder.setCustomDimension(CUSTOM_DIMENSION_TAG_ID, "1363803");
            Map<String, String> map = builder.build();
            send(map);
        }
    }

    /**
     * Tracks pageView with GA
     */
    public void trackPageView(String name) {
        // The screen name is set before the hit is built and sent, so the app view is recorded
        // under this name.
        setPageName(name);
        Map<String, String> appViewParam = new HitBuilders.AppViewBuilder()
            .setCustomDimension(CUSTOM_DIMENSION_TAG_ID, "1363803")
            .setCustomDimension(CUSTOM_DIMENSION_PACKAGE_NAME, "ru.pelrorex.rfpl")
            .build();
        send(appViewParam);
    }

    /**
     * Tracks Event with GA
     */
    public void trackEvent(String category, String action, String label, long value) {
        send(getGAEventMap(category, action, label, value));
    }
}
