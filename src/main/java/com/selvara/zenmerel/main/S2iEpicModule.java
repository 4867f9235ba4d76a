/*
 * Static entry point that holds no state of its own: init stores the Application in the
 * S2iEpicClientManager singleton, and startS2iEpicManagement calls the manager's static method of
 * the same name.
 */
package com.selvara.zenmerel.main;

import android.app.Application;

/**
 * Public entry of the epic (texture sample) management module. Its static methods hand on to
 * S2iEpicClientManager, as SelvaRaModule does for the SDK.
 */
public class S2iEpicModule {

    /**
     * Private, so the class is never instantiated and is used only through its static methods.
     */
    private S2iEpicModule() {
    }

    /**
     * Keeps the Application that starts the epic screens; called once from the Application.
     */
    public static void init(Application application) {
        S2iEpicClientManager.getInstance().setApplicationContext(application);
    }

    /**
     * Opens the epic login, or the epic main screen when a token is stored.
     */
    public static void startS2iEpicManagement() {
        S2iEpicClientManager.startS2iEpicManagement();
    }
}
