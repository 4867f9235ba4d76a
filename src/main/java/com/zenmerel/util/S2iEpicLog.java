package com.zenmerel.util;

/**
 * The epic module's log (com.selvara.zenmerel.util.S2iEpicLog) with the log call that the newer
 * screens use.
 */
public class S2iEpicLog extends com.selvara.zenmerel.util.S2iEpicLog {

    public static void log(String tag, String msg) {
        i(tag, msg);
    }
}
