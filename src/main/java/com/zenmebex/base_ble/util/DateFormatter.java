package com.zenmebex.base_ble.util;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Turns times into display text in the phone's time zone unless a zone is given.
 */
public class DateFormatter {

    private static final String TIME = "HH:mm";
    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";

    private static String format(Date date, String pattern, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        if (zone != null) {
            format.setTimeZone(zone);
        }
        return format.format(date);
    }

    public static String format(long time, String pattern) {
        return format(new Date(time), pattern, null);
    }

    /**
     * Date and time, e.g. "2020-03-01 14:05".
     */
    public static String format(long time) {
        return format(time, DATE_TIME);
    }

    /**
     * Time of day, e.g. "14:05".
     */
    public static String formatTime(long time) {
        return format(time, TIME);
    }

    public static String formatTimeOfDay(long time) {
        return format(time, TIME);
    }

    /**
     * Date only, e.g. "2020-03-01".
     */
    public static String formatDate(long time) {
        return format(time, DATE);
    }

    public static String formatDate(Date date) {
        return format(date, DATE, null);
    }

    public static String formatDate(long time, String pattern) {
        return format(time, pattern);
    }

    public static String formatDateTime(long time) {
        return format(time, DATE_TIME);
    }

    /**
     * Full date and time, for a message opened in a dialog.
     */
    public static String formatDialogTime(long time) {
        return format(time, DATE_TIME);
    }

    /**
     * Short form for a message list: the time of day for today, otherwise the date and time.
     */
    public static String formatListTime(long time) {
        if (DateUtils.isToday(time)) {
            return format(time, TIME);
        }
        return format(time, DATE_TIME);
    }

    /**
     * Time of day in another zone, given as its offset from GMT in milliseconds.
     */
    public static String formatTimeInZone(String offsetMillis, long time) {
        return format(new Date(time), TIME, toZone(Integer.parseInt(offsetMillis.trim())));
    }

    /**
     * Today's date in the zone at offset gmtOffset (milliseconds from GMT), at the given "H:mm"
     * time, as epoch milliseconds.
     */
    public static long toTimestamp(int gmtOffset, String hourMinute) {
        String[] parts = hourMinute.trim().split(":");
        Calendar calendar = Calendar.getInstance(toZone(gmtOffset));
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0].trim()));
        calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1].trim()));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    static TimeZone toZone(int offsetMillis) {
        return new SimpleTimeZone(offsetMillis, "GMT");
    }
}
