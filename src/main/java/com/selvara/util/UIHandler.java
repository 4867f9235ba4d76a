/*
 * Hands out S2iEpicUIHandler's shared instance, so SDK code and the epic module use one handler.
 */
package com.selvara.util;

import com.selvara.zenmerel.util.S2iEpicUIHandler;

/**
 * UI线程Handler of the SDK: the main-looper handler that the epic module keeps in S2iEpicUIHandler.
 */
public class UIHandler {

    private UIHandler() {
    }

    public static S2iEpicUIHandler getInstance() {
        return S2iEpicUIHandler.getInstance();
    }
}
