/*
 * Formats timestamps in milliseconds for display and computes elapsed calendar years. isToday
 * classifies a timestamp as today, yesterday or other. getTimeFormatted and getTimeFormattedFeed
 * pick a format from that result and then call MyDateUtils.formatTimestamp. isToday and
 * getCurrentMonth share the static CALENDAR, clearing and resetting it before each read.
 */
package ru.pelrorex.utils;

import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.taltetro.android.utils.MyDateUtils;

import ru.pelrorex.R;
import ru.pelrorex.common.SportsManager;

/**
 * 
 *         Класс для работы с датой/временем
 * 
 */
public class TimeUtils {

    private static final String PLAYER_DATE_PATTERN = "dd MMM yyyy";
    private static final String FEED_TODAY = "Сегодня, HH:mm";
    private static final String FEED_YESTERDAY = "Вчера, HH:mm";
    private static final String FEED_OTHER = "dd MMM yyyy, HH:mm";

    private static final Calendar CALENDAR = Calendar.getInstance();

    private TimeUtils() {
    }

    /**
     * Timestamp в миллисекундах в дату в формате PLAYER_DATE_PATTERN
     */
    public static String getPlayerFormattedBirthDate(long timestamp) {
        Date date = new Date(timestamp);
        // SimpleDateFormat built without a locale uses the device default, so the month
        // abbreviation follows the system language.
        SimpleDateFormat sdf = new SimpleDateFormat(PLAYER_DATE_PATTERN);

        return sdf.format(date);
    }

    public static int getYearsPassed(long timestamp) {
        Calendar now = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(timestamp);
        // Worked case: for a date 24 years back in month 6, day 15, with now in month 3, years is
        // 24. Moving the date into the current year puts it after now, so 23 is returned.
        int years = now.get(Calendar.YEAR) - date.get(Calendar.YEAR);

        // Full calendar years: one less until this year's anniversary of the date has come.
        date.set(Calendar.YEAR, now.get(Calendar.YEAR));
        return date.after(now) ? years - 1 : years;
    }

    public static String getTimeFormatted(long timestamp) {
        // A zero timestamp is treated as the current moment, so it formats as today.
        if (timestamp == 0) {
            timestamp = System.currentTimeMillis();
        }

        Resources res = SportsManager.getInstance().getApplicationContext()
                .getResources();
        String format = res.getString(R.string.dateFormat);
        // Only the today case gets its own format; yesterday falls back to the general dateFormat.
        if (isToday(timestamp) == 1) {
            format = res.getString(R.string.dateFormatToday);
        }
        return MyDateUtils.formatTimestamp(format, timestamp);
    }

    public static String getTimeFormattedFeed(long timestamp) {
        if (timestamp == 0) {
            timestamp = System.currentTimeMillis();
        }

        String format;
        // Maps isToday's 1 and 2 to the today and yesterday patterns, and any other result to the
        // full date.
        switch (isToday(timestamp)) {
            case 1:
                format = FEED_TODAY;
                break;
            case 2:
                format = FEED_YESTERDAY;
                break;
            default:
                format = FEED_OTHER;
                break;
        }

        return MyDateUtils.formatTimestamp(format, timestamp);
    }

    public static int getCurrentMonth() {
        // clear() drops fields left from an earlier use before the shared calendar is set to now.
        CALENDAR.clear();
        CALENDAR.setTimeInMillis(System.currentTimeMillis());
        return CALENDAR.get(Calendar.MONTH);
    }

    /**
     * @return 1 - сегодня, 2 - вчера, 0 - в остальных случаях
     */
    public static int isToday(long when) {
        int result = 0;

        CALENDAR.clear();
        CALENDAR.setTimeInMillis(when);
        int whenYear = CALENDAR.get(Calendar.YEAR);
        int whenDay = CALENDAR.get(Calendar.DAY_OF_YEAR);

        CALENDAR.clear();
        CALENDAR.setTimeInMillis(System.currentTimeMillis());
        int todayYear = CALENDAR.get(Calendar.YEAR);
        int todayDay = CALENDAR.get(Calendar.DAY_OF_YEAR);

        // Both checks require the same calendar year, so a timestamp on the last day of the
        // previous year returns 0 even when today is the first day of the year.
        if (whenYear == todayYear) {
            if (whenDay + 1 == todayDay) {
                result = 2;
            } else if (whenDay == todayDay) {
                result = 1;
            }
        }

        return result;
    }

}
