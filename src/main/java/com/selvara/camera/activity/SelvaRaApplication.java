/*
 * Initializes SelvaRaModule, then S2iEpicModule, with the application context when the process
 * starts.
 */
package com.selvara.camera.activity;

import android.app.Application;

import com.selvara.main.SelvaRaModule;
import com.selvara.zenmerel.main.S2iEpicModule;

public class SelvaRaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SelvaRaModule.init(this);
        S2iEpicModule.init(this);
    }
}
