package com.selvara.zenmerel.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. Every overload of every level ends in println.
 */
public class S2iEpicLog {

    public static final String DEFAULT_TAG = "S2iEpicModule";

    /**
     * Log.i()
     *
     * @param message 打印文字
     */
    public static void i(String message) {
        i(DEFAULT_TAG, message);
    }

    /**
     * Log.i()
     *
     * @param tag Log TAG
     * @param message 打印文字
     */
    public static void i(String tag, String message) {
        i(tag, message, (Throwable) null);
    }

    /**
     * Log.i()
     *
     * @param tr {@link Throwable}
     */
    public static void i(Throwable tr) {
        // Logs under DEFAULT_TAG, and the message text is also DEFAULT_TAG.
        i(DEFAULT_TAG, tr);
    }

    /**
     * Log.i()
     *
     * @param tag       Log TAG
     * @param throwable {@link Throwable}
     */
    public static void i(String tag, Throwable throwable) {
        // The given tag becomes the message text, and DEFAULT_TAG is used as the log tag. For
        // example, i("Net", ex) logs tag "S2iEpicModule" with message "Net" plus the stack trace.
        // The same holds for d, w, e and v.
        i(DEFAULT_TAG, tag, throwable);
    }

    /**
     * Log.i()
     *
     * @param tag       Log TAG
     * @param msg       打印文字
     * @param throwable {@link Throwable}
     */
    public static void i(String tag, String msg, Throwable throwable) {
        println(Log.INFO, tag, msg, throwable);
    }


    /**
     * Log.d()
     *
     * @param msg 打印文字
     */
    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    /**
     * Log.d()
     *
     * @param tag Log TAG
     * @param msg 打印文字
     */
    public static void d(String tag, String msg) {
        d(tag, msg, (Throwable) null);
    }

    /**
     * Log.d()
     *
     * @param tr {@link Throwable}
     */
    public static void d(Throwable tr) {
        d(DEFAULT_TAG, tr);
    }


    /**
     * Log.d()
     *
     * @param tag Log TAG
     * @param tr  {@link Throwable}
     */
    public static void d(String tag, Throwable tr) {
        d(DEFAULT_TAG, tag, tr);
    }


    /**
     * Log.d()
     *
     * @param tag Log TAG
     * @param msg 打印文字
     * @param tr  {@link Throwable}
     */
    public static void d(String tag, String msg, Throwable tr) {
        println(Log.DEBUG, tag, msg, tr);
    }


    /**
     * Log.w()
     *
     * @param msg 打印文字
     */
    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    /**
     * Log.w()
     *
     * @param tag Log TAG
     * @param msg 打印文字
     */
    public static void w(String tag, String msg) {
        w(tag, msg, (Throwable) null);
    }

    /**
     * Log.w()
     *
     * @param tr {@link Throwable}
     */
    public static void w(Throwable tr) {
        w(DEFAULT_TAG, tr);
    }


    /**
     * Log.w()
     *
     * @param tag Log TAG
     * @param tr  {@link Throwable}
     */
    public static void w(String tag, Throwable tr) {
        w(DEFAULT_TAG, tag, tr);
    }


    /**
     * Log.w()
     *
     * @param tag Log TAG
     * @param msg 打印文字
     * @param tr  {@link Throwable}
     */
    public static void w(String tag, String msg, Throwable tr) {
        println(Log.WARN, tag, msg, tr);
    }


    /**
     * Log.e()
     *
     * @param msg 打印文字
     */
    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    /**
     * Log.e()
     *
     * @param tag Log TAG
     * @param msg 打印文字
     */
    public static void e(String tag, String msg) {
        e(tag, msg, (Throwable) null);
    }

    /**
     * Log.e()
     *
     * @param tr {@link Throwable}
     */
    public static void e(Throwable tr) {
        e(DEFAULT_TAG, tr);
    }


    /**
     * Log.e()
     *
     * @param tag Log TAG
     * @param tr  {@link Throwable}
     */
    public static void e(String tag, Throwable tr) {
        e(DEFAULT_TAG, tag, tr);
    }


    /**
     * Log.e()
     *
     * @param tag Log TAG
     * @param msg 打印文字
     * @param tr  {@link Throwable}
     */
    public static void e(String tag, String msg, Throwable tr) {
        println(Log.ERROR, tag, msg, tr);
    }


    /**
     * Log.v()
     *
     * @param msg 打印文字
     */
    public static void v(String msg) {
        v(DEFAULT_TAG, msg);
    }

    /**
     * Log.v()
     *
     * @param tag Log TAG
     * @param msg 打印文字
     */
    public static void v(String tag, String msg) {
        v(tag, msg, (Throwable) null);
    }

    /**
     * Log.v()
     *
     * @param tr {@link Throwable}
     */
    public static void v(Throwable tr) {
        v(DEFAULT_TAG, tr);
    }


    /**
     * Log.v()
     *
     * @param tag Log TAG
     * @param tr  {@link Throwable}
     */
    public static void v(String tag, Throwable tr) {
        v(DEFAULT_TAG, tag, tr);
    }


    /**
     * Log.v()
     *
     * @param tag Log TAG
     * @param msg 打印文字
     * @param tr  {@link Throwable}
     */
    public static void v(String tag, String msg, Throwable tr) {
        println(Log.VERBOSE, tag, msg, tr);
    }


    /**
     * Calls from different threads run one at a time. The output is the message, a newline, then
     * the stack trace. A null throwable gives an empty trace, leaving a trailing newline. A null
     * message prints as "null".
     */
    private synchronized static void println(int priority, String tag, String msg, Throwable tr) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(msg);
        stringBuilder.append("\n").append(Log.getStackTraceString(tr));
        Log.println(priority, tag, stringBuilder.toString());
    }
}
