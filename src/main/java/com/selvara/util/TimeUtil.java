package com.selvara.util;

/**
 * 时间工具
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
}
