/*
 * Stand-in for the Crashlytics crash-reporting SDK (not served by any registry here): it keeps the
 * custom keys the app sets and reports nothing.
 */
package com.crashlytics.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Crashlytics {

    private static final Map<String, String> sKeys = new HashMap<>();

    /**
     * Does nothing here, unlike Crashlytics, which starts crash reporting.
     */
    public static void start(Context context) {
    }

    public static void setString(String key, String value) {
        sKeys.put(key, value);
    }
}
