/*
 * Static helpers that read and write typed values in the app's default SharedPreferences.
 * getPreference opens the store once and keeps one shared editor, which every put method fills and
 * commits at once. Getters fall back to an empty string, false or 0 when a key is absent.
 */
package com.selvara.camera.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MyPreference {

    //是否是第一次运行
    public static String STR_KEY_ISNOTFIRSTINSTALL = "NotFirstInstall";

    /**
     * Cached from whichever Context reaches getPreference first, and later contexts are ignored
     * while this is non-null.
     */
    private static SharedPreferences preference;
    private static SharedPreferences.Editor editor;

    public static SharedPreferences getPreference(Context context) {
        if (preference == null) {
            preference = PreferenceManager.getDefaultSharedPreferences(context);
            editor = preference.edit();
        }
        return preference;
    }

    public static void putString(Context context, String Key, String value) {
        getPreference(context);
        editor.putString(Key, value);
        // commit writes synchronously and blocks the calling thread until the write finishes.
        editor.commit();
    }

    public static void putBoolean(Context context, String Key, boolean value) {
        getPreference(context);
        editor.putBoolean(Key, value);
        editor.commit();
    }

    public static String getString(Context context, String Key) {
        getPreference(context);
        return preference.getString(Key, "");
    }

    public static boolean getBoolean(Context context, String Key) {
        getPreference(context);
        return preference.getBoolean(Key, false);
    }

    public static void putLong(Context context, String Key, long value) {
        getPreference(context);
        editor.putLong(Key, value);
        editor.commit();
    }

    public static long getLong(Context context, String Key) {
        getPreference(context);
        return preference.getLong(Key, 0);
    }

    public static void putInt(Context context, String Key, int value) {
        getPreference(context);
        editor.putInt(Key, value);
        editor.commit();
    }

    public static int getInt(Context context, String Key) {
        getPreference(context);
        return preference.getInt(Key, 0);
    }
}
