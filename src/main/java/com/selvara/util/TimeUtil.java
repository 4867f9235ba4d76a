package com.selvara.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the result and history screens.
 */
public class TimeUtil {

    /**
     * "yyyy-MM-dd HH:mm:ss" in the device's time zone.
     */
    public static String getDateTimeFromMillisecond(long millisecond) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millisecond));
    }

    /**
     * A server time ("2024-05-01T08:30:00.000+0000" or epoch milliseconds) as
     * "yyyy-MM-dd HH:mm:ss"; an empty or unreadable time gives "".
     */
    public static String switchCreateTime(String createTime) {
        if (StringUtils.isEmpty(createTime)) {
            return "";
        }
        try {
            return getDateTimeFromMillisecond(Long.parseLong(createTime));
        } catch (NumberFormatException e) {
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).parse(createTime);
                return date == null ? "" : getDateTimeFromMillisecond(date.getTime());
            } catch (Exception ex) {
                return "";
            }
        }
    }
}
