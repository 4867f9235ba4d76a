/*
 * Provides one lazily created Handler bound to the main looper, for posting work to the UI thread
 * from anywhere. getInstance uses double-checked locking, and the volatile field lets other
 * threads see the fully built instance.
 */
package com.selvara.zenmerel.util;

import android.os.Handler;
import android.os.Looper;

/**
 * UI线程Handler 在此处处理相关UI界面
 *
 */
public class S2iEpicUIHandler extends Handler {
    private volatile static S2iEpicUIHandler mInstance;

    private S2iEpicUIHandler() {
        super(Looper.getMainLooper());
    }

    public static S2iEpicUIHandler getInstance() {
        if (mInstance == null) {
            synchronized (S2iEpicUIHandler.class) {
                if (mInstance == null) {
                    mInstance = new S2iEpicUIHandler();
                }
            }
        }
        return mInstance;
    }
}
