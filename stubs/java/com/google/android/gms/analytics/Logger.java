/*
 * Stand-in for Google Analytics of Play services: the logger interface the app implements.
 */
package com.google.android.gms.analytics;

public interface Logger {
    void verbose(String message);

    void info(String message);

    void warn(String message);

    void error(String message);

    void error(Exception exception);

    void setLogLevel(int level);

    int getLogLevel();
}
