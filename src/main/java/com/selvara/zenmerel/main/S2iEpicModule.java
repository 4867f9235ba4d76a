package com.selvara.zenmerel.main;

import android.app.Application;

/**
 * Public entry of the epic (texture sample) management module.
 * FOUNDATION PLACEHOLDER: the epic issue makes init and startS2iEpicManagement hand on to
 * S2iEpicClientManager.
 */
public class S2iEpicModule {

    private S2iEpicModule() {
    }

    public static void init(Application application) {
    }

    public static void startS2iEpicManagement() {
    }
}
