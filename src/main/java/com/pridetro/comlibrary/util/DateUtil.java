/*
 * Gives static helpers that move a date to the start or end of its calendar day and format epoch
 * milliseconds as date and time text. All of them use the device's default time zone, and the
 * formatters also use its default locale. Each call builds its own SimpleDateFormat, so no
 * formatter instance is shared between calls or threads.
 */
package com.pridetro.comlibrary.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    /**
     * "HH" counts hours 0–23, so 00:30 prints as "00:30:00".
     */
    private static final String DATE_FORMAT_STR = "yyyy-MM-dd HH:mm:ss";
    private static final String Time_FORMAT_STR = "HH:mm:ss";
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Sets hour, minute and second to 00:00:00 on the same calendar day in the default time zone.
     */
    public static Date getStartDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date.getTime());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return cal.getTime();
    }

    /**
     * For example, an input at 14:05:10 becomes 23:59:59 on that same day.
     */
    public static Date getEndDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date.getTime());
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        return cal.getTime();
    }

    /**
     * Any exception from formatting is logged and turned into an empty string.
     */
    public static String getPreetyTimeString(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_STR);
        Date date = new Date(time);
        try {
            return dateFormat.format(date);
        } catch (Exception e) {
            Log.e("Cant parse date:", "this date");
            return "";
        }
    }

    /**
     * Drops the date part; in a UTC zone, 3,600,000 ms prints 01:00:00.
     */
    public static String getTime(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(Time_FORMAT_STR);
        Date date = new Date(time);
        try {
            return dateFormat.format(date);
        } catch (Exception e) {
            Log.e("Cant parse date:", "this date");
            return "";
        }
    }

    /**
     * time is a boxed Long that is unboxed for new Date, so a null argument throws before the try
     * block.
     */
    public static String getDateString(Long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        Date date = new Date(time);
        try {
            return dateFormat.format(date);
        } catch (Exception e) {
            Log.e("Cant parse date:", "this date");
            return "";
        }
    }
}
