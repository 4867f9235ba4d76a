/*
 * A holder that cannot be instantiated; its two accessors, getInstance and get, both return what
 * S2iEpicUIHandler.getInstance() returns, so either name reaches the same handler.
 */
package com.zenmerel.util;

import android.os.Handler;

import com.selvara.zenmerel.util.S2iEpicUIHandler;

/**
 * The main-looper handler of the epic module (S2iEpicUIHandler), under the two accessor names that
 * the screens call.
 */
public class MainHandler {

    private MainHandler() {
    }

    public static Handler getInstance() {
        return S2iEpicUIHandler.getInstance();
    }

    public static Handler get() {
        return S2iEpicUIHandler.getInstance();
    }
}
