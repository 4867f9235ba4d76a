package com.selvara.zenmerel.activity;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;

import com.selvara.activity.AbsBaseActivity;
import com.selvara.main.S2iClientManager;
import com.selvara.util.GlobInfo;
import com.zenmerel.request.EpicRequest;
import com.zenmerel.util.LoadingDialogFactory;

/**
 * Base class for all Epic activities.
 *
 * <p>Provides a shared loading dialog and cancels in-flight Volley requests when the
 * dialog is cancelled. Theme color and title color are read when the activity is created.
 */
public abstract class BaseEpicActivity extends AbsBaseActivity {
    private final LoadingDialogFactory dialogFactory = new LoadingDialogFactory(this);

    /**
     * This field is static and shared by all Epic activities. Only one loading dialog exists at a
     * time, and any activity's dismiss closes it.
     */
    protected static Dialog loadingDialog;
    protected int themeColor;
    protected int titleColor;

    /** Shows the shared loading dialog if not already visible. */
    protected void showLoadingDialog() {
        // Skipping while one is showing avoids stacking dialogs.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }

        loadingDialog = dialogFactory.createLoadingDialog("", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cancelling clears the shared field first and then cancels the running request.
                loadingDialog = null;
                removeRequest();
            }
        });

        loadingDialog.show();
    }

    /** Dismisses the shared loading dialog. */
    protected static void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both config values must be colour strings that parseColor accepts, such as "#RRGGBB".
        themeColor = Color.parseColor(GlobInfo.getThemeColor(S2iClientManager.ThisApplication));
        titleColor = Color.parseColor(GlobInfo.getTitleTextColor(S2iClientManager.ThisApplication));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The shared dialog goes with the screen that showed it: its window does not outlive the
        // screen, and the next showLoadingDialog shows a dialog of its own.
        if (loadingDialog != null && ((ContextWrapper) loadingDialog.getContext()).getBaseContext() == this) {
            dismissLoadingDialog();
        }
        super.onDestroy();
    }

    /** Cancels the current running Volley request for this activity page. */
    @Override
    public void removeRequest() {
        super.removeRequest();
        // Only the head of the running queue is cancelled. That head must be an EpicRequest for
        // the cast to hold.
        if (S2iClientManager.runningRequestQueue != null && !S2iClientManager.runningRequestQueue.isEmpty()
                && (((EpicRequest) S2iClientManager.runningRequestQueue.getFirst())).getRequestQueue() != null) {
            ((EpicRequest) S2iClientManager.runningRequestQueue.getFirst()).getRequestQueue().cancelAll();
        }
    }
}
