/*
 * Stand-in for the Flurry analytics SDK (not served by any registry here): sessions, events and
 * page views go to logcat instead of Flurry's servers.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {

    private static final String TAG = "FlurryAgent";
    private static boolean sLogEnabled;
    private static int sLogLevel = Log.WARN;

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    /**
     * The API key is ignored and nothing is sent, unlike Flurry, which reports the session to its
     * servers.
     */
    public static void onStartSession(Context context, String apiKey) {
        log("session start: " + context.getClass().getSimpleName());
    }

    public static void onEndSession(Context context) {
        log("session end: " + context.getClass().getSimpleName());
    }

    public static void onPageView() {
        log("page view");
    }

    public static void logEvent(String event) {
        log("event: " + event);
    }

    public static void logEvent(String event, Map<String, String> params) {
        log("event: " + event + " " + params);
    }

    private static void log(String message) {
        if (sLogEnabled) {
            Log.println(sLogLevel, TAG, message);
        }
    }
}
