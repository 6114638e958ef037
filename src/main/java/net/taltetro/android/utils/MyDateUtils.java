/*
 * Formats times as text through SimpleDateFormat; the millisecond overloads wrap the value in a
 * Date and delegate.
 */
package net.taltetro.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyDateUtils {

    /**
     * Day.month.year, then 24-hour hours and minutes.
     */
    private static final String SIMPLE_FORMAT = "dd.MM.yyyy HH:mm";

    /**
     * Formats a time in milliseconds with a SimpleDateFormat pattern in the default locale and zone.
     */
    public static String formatTimestamp(String format, long timestamp) {
        return formatTimestamp(format, new Date(timestamp));
    }

    public static String formatTimestamp(String format, Date date) {
        // A new formatter on each call, since a SimpleDateFormat is not thread-safe to share.
        return new SimpleDateFormat(format).format(date);
    }

    public static String formatTimeStampSimple(long timestamp) {
        return formatTimestamp(SIMPLE_FORMAT, timestamp);
    }
}
