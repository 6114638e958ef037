/*
 * Forwards log messages to Debug after setting Debug.DEBUG to this class's flag, and also stores
 * info messages as a Crashlytics custom key.
 */
package ru.pelrorex.common;

import com.crashlytics.android.Crashlytics;

public class MyLogger {

    static final boolean DEBUG = true;

    public static void i(String message) {
        // Each call overwrites the key, so only the latest message is kept.
        Crashlytics.setString("MY_LOGGER_I", message);
        Debug.DEBUG = DEBUG;
        Debug.i(message);
    }

    public static void e(String message) {
        Debug.DEBUG = DEBUG;
        Debug.e(message);
    }

    public static void e(String message, StackTraceElement[] exceptionStackTraceElements) {
        Debug.DEBUG = DEBUG;
        Debug.e(message, exceptionStackTraceElements);
    }

}
