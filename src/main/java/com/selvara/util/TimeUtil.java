/*
 * Measures elapsed time and formats epoch milliseconds as local date-time text for the result and
 * history screens.
 */
package com.selvara.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具: elapsed times, and the date texts of the result and history screens.
 */
public class TimeUtil {

    private TimeUtil() {
    }

    /**
     * Milliseconds since startTime (a System.currentTimeMillis value).
     */
    public static long getTimeExpend(long startTime) {
        return System.currentTimeMillis() - startTime;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" in the device's time zone.
     */
    public static String getDateTimeFromMillisecond(long millisecond) {
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millisecond));
    }

    /**
     * A creation time in epoch milliseconds as "yyyy-MM-dd HH:mm:ss"; 0 (no time) gives "".
     */
    public static String switchCreateTime(long createTime) {
        // Negative times are also treated as "no time" and give "".
        return createTime <= 0 ? "" : getDateTimeFromMillisecond(createTime);
    }
}
