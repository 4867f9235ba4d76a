/*
 * Routes each click to onSingleClick only when more than timeInterval milliseconds (default 1000)
 * have passed since the last accepted click, and to onFastClick otherwise.
 */
package com.selvara.Listener;

import android.view.View;

public abstract class CustomClickListener implements View.OnClickListener {
    private long mLastClickTime;
    private long timeInterval = 1000;

    public CustomClickListener() {
    }

    public CustomClickListener(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastClickTime > timeInterval) {
            onSingleClick(v);
            // Only accepted clicks move the window, and the first click always passes because
            // mLastClickTime starts at 0.
            mLastClickTime = currentTime;
        } else {
            onFastClick(v);
        }
    }

    protected abstract void onSingleClick(View v);

    protected abstract void onFastClick(View v);
}
