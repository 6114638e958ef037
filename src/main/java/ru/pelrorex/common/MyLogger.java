package ru.pelrorex.common;

import com.crashlytics.android.Crashlytics;

public class MyLogger {

    /**
     * Copied into the shared Debug.DEBUG flag before every call, so logging through this class
     * always turns that flag on.
     */
    static final boolean DEBUG = true;

    public static void i(String message) {
        // Only i also stores the message as a Crashlytics key, replacing the previous value.
        Crashlytics.setString("MY_LOGGER_I", message);
        net.taltetro.android.utils.Debug.DEBUG = DEBUG;
        net.taltetro.android.utils.Debug.i(message);
    }

    public static void e(String message) {
        net.taltetro.android.utils.Debug.DEBUG = DEBUG;
        net.taltetro.android.utils.Debug.e(message);
    }

    public static void e(String message, StackTraceElement[] exceptionStackTraceElements) {
        net.taltetro.android.utils.Debug.DEBUG = DEBUG;
        net.taltetro.android.utils.Debug.e(message, exceptionStackTraceElements);
    }

}
