package com.zenmerel.util;

import com.selvara.zenmerel.util.S2iEpicToastUtil;

/**
 * Toast of the epic screens: S2iEpicToastUtil (safe from any thread) under the name show.
 */
public class ToastUtil2 extends S2iEpicToastUtil {

    public static void show(String message) {
        showToast(message);
    }
}
