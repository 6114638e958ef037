package ru.pelrorex.utils;

import android.content.Intent;
import android.provider.CalendarContract;
import android.text.TextUtils;

public class CalendarUtils {
    private CalendarUtils(){}

    /**
     * MIME type that routes ACTION_EDIT to a calendar event editor.
     */
    private static final String TYPE = "vnd.android.cursor.item/event";

    /**
     * Create {@link android.content.Intent} for open Android Calendar application from time.
     * Same as {@link #getIntent(long, long, String, String)} with {@code address} = null
     *
     * @param startTime   event start time. Use {@link System#currentTimeMillis()}
     * @param endTime     event duration. 1000 = 1 second, 60 * 1000 = 1 minute
     * @param description description of calendar event
     * @return intent which open Android Calendar application
     */
    public static Intent getIntent(final long startTime, final long endTime, final String description) {
        return getIntent(startTime, endTime, description, null);
    }

    /**
     * Create {@link android.content.Intent} for open Android Calendar application from time.
     *
     * @param startTime   event start time. Use {@link System#currentTimeMillis()}
     * @param endTime     event duration. 1000 = 1 second, 60 * 1000 = 1 minute
     * @param description description of calendar event
     * @param address     address of event
     * @return intent which open Android Calendar application
     */
    public static Intent getIntent(final long startTime, final long endTime, final String description, final String address) {
        final Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType(TYPE);
        // 1 asks the editor to create the event with a reminder.
        intent.putExtra(CalendarContract.Events.HAS_ALARM, 1);
        intent.putExtra(CalendarContract.Events.ALL_DAY, false);
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime);
        // endTime is a duration, not a time. Start 1000 with endTime 3600000 ends one hour later,
        // at 3601000.
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, startTime + endTime);
        // The description becomes the event title, not its body.
        intent.putExtra(CalendarContract.Events.TITLE, description);
        // A null or empty address leaves the location field unset.
        if (!TextUtils.isEmpty(address)) {
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, address);
        }
        return intent;
    }
}
