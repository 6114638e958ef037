package ru.pelrorex.analytics;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class MyAnalytics {

    public static final String FLURRY_KEY = "YOUR_FLURRY_API_KEY";
    private final GAWrapper mGAWrapper;
    private final Gemius mGemius;

    public MyAnalytics(Context context) {
        mGAWrapper = new GAWrapper(context);
        mGemius = new Gemius(context);
        // The Gemius service is started once per MyAnalytics instance, at construction.
        mGemius.send();

        FlurryAgent.setLogEnabled(false);
        FlurryAgent.setLogLevel(Log.VERBOSE);
    }

    /**
     * Must be paired with onStop for the same activity so that Flurry can close the session.
     */
    public void onStart(Activity activity) {
        mGAWrapper.activityStart(activity);
        FlurryAgent.onStartSession(activity, FLURRY_KEY);
    }

    public void onStop(Activity activity) {
        FlurryAgent.onEndSession(activity);
    }

    public void trackEvent(String category, String action, String label, long value) {
        // Flurry gets the category as the event name, with the rest as string params. A value of
        // 42 is sent as "42".
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", action);
        params.put("Label", label);
        params.put("Value", Long.toString(value));
        FlurryAgent.logEvent(category, params);

        mGAWrapper.trackEvent(category, action, label, value);
    }

    /**
     * @param uri Set campaign to Google Analytics based on Uri data
     */
    public void setCampaign(Uri uri) {
        mGAWrapper.setCampaign(uri);
    }

    /**
     * Tracks event with Flurry, using category, action and label as the event name
     * @param params Params, logged to flurry
     */
    public void trackEventWithParams(String category, String action, String label, Map<String, String> params) {
        // Flurry only. The parts are joined with spaces: "Match", "Open", "Home" gives "Match Open
        // Home".
        FlurryAgent.logEvent(category + " " + action + " " + label, params);
    }

    /**
     * Tracks page view with GA and Flurry
     * @param name page name for GA and Flurry
     */
    public void trackPageView(String name) {
        mGAWrapper.trackPageView(name);
        FlurryAgent.onPageView();
        // Page views also become Flurry events named with a leading slash: "calendar" gives
        // "/calendar".
        FlurryAgent.logEvent("/" + name);
    }
}
