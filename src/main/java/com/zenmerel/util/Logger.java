/*
 * Static aliases over S2iEpicLog: debug goes to d, while info and log both go to i, so their
 * messages come out at the same level.
 */
package com.zenmerel.util;

/**
 * Log of the epic screens: S2iEpicLog under the names that they call.
 */
public class Logger extends com.selvara.zenmerel.util.S2iEpicLog {

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void log(String tag, String msg) {
        i(tag, msg);
    }
}
