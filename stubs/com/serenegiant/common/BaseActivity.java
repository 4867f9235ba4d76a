/*
 * STAND-IN for com.serenegiant.common.BaseActivity of saki4510t's libcommon / UVCCamera (no
 * registry serves it). Only what the UVC screen uses: an AppCompat activity with a worker thread
 * that runs queued tasks (queueEvent), as the USB camera must not be opened on the UI thread.
 */
package com.serenegiant.common;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    private HandlerThread mWorkerThread;
    private Handler mWorkerHandler;

    /**
     * Runs the task on the activity's worker thread after delayMillis.
     */
    protected final synchronized void queueEvent(final Runnable task, final long delayMillis) {
        if (mWorkerHandler == null) {
            mWorkerThread = new HandlerThread(getClass().getSimpleName() + "-worker");
            mWorkerThread.start();
            mWorkerHandler = new Handler(mWorkerThread.getLooper());
        }
        // Always posts. libcommon first drops a pending copy of the task, and runs an undelayed
        // task at once when called on the worker thread.
        mWorkerHandler.postDelayed(task, Math.max(0, delayMillis));
    }

    @Override
    protected void onDestroy() {
        synchronized (this) {
            if (mWorkerThread != null) {
                mWorkerThread.quitSafely();
                mWorkerThread = null;
                mWorkerHandler = null;
            }
        }
        super.onDestroy();
    }
}
