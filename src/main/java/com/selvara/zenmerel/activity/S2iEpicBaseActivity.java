/*
 * A base screen that reads the app's theme and title colours when created and manages one loading
 * dialog, which every screen shares through a static field. Cancelling the dialog clears that
 * field and calls removeRequest, which also cancels all calls of the HTTP client held by the first
 * running request. onDestroy dismisses the dialog only when the dialog's context wraps this
 * screen.
 */
package com.selvara.zenmerel.activity;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;

import com.selvara.activity.AbsBaseActivity;
import com.selvara.main.S2iClientManager;
import com.selvara.zenmerel.request.EpicManagementRequest;
import com.selvara.zenmerel.util.S2iEpicDialogController;
import com.selvara.util.GlobInfo;

public class S2iEpicBaseActivity extends AbsBaseActivity {
    private final S2iEpicDialogController mDialogController = new S2iEpicDialogController(this);

    /**
     * Because the field is static, at most one loading dialog is tracked across all instances;
     * cancelDialog and the cancel listener both set it back to null.
     */
    protected static Dialog m_objSendDialog = null;
    protected int themeColor;
    protected int titleTextColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Color.parseColor throws IllegalArgumentException if a stored colour string cannot be
        // parsed.
        this.themeColor = Color.parseColor(GlobInfo.getThemeColor(S2iClientManager.ThisApplication));
        this.titleTextColor = Color.parseColor(GlobInfo.getTitleTextColor(S2iClientManager.ThisApplication));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void showLoadingDialog() {
        // A new dialog is made only when none is tracked or the tracked one is hidden, so repeated
        // calls do not stack dialogs.
        if (m_objSendDialog == null || !m_objSendDialog.isShowing()) {
            m_objSendDialog = mDialogController.createLoadingDialogCanCandel("",
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            //点击到屏幕上以外的区域的时候，对话框也会消失。
                            //而这样dialog消失的时候，也会触发onCancel回调，也就是说，以下方法既会在手动取消时触发，也会在点击到屏幕外时触发
                            m_objSendDialog = null;
                            removeRequest();
                        }
                    });
            m_objSendDialog.show();
        }

    }

    /**
     * Being static, this can close the shared dialog from anywhere; it dismisses the dialog,
     * clears the field, and does nothing when no dialog is tracked.
     */
    protected static void cancelDialog() {
        if (m_objSendDialog != null) {
            m_objSendDialog.dismiss();
            m_objSendDialog = null;
        }
    }

    @Override
    public void removeRequest() {
        super.removeRequest();
        // Only the head of the running queue is touched, and it must be an EpicManagementRequest
        // or the cast throws ClassCastException. When that request has no client, nothing is
        // cancelled.
        if (S2iClientManager.runningRequestQueue != null && !S2iClientManager.runningRequestQueue.isEmpty()) {
            if (((EpicManagementRequest) (S2iClientManager.runningRequestQueue.getFirst())).getEpicHttpClient() != null) {
                ((EpicManagementRequest) (S2iClientManager.runningRequestQueue.getFirst())).getEpicHttpClient().cancelAll();
            }
        }
    }


    @Override
    protected void onDestroy() {
        // The shared dialog goes with the screen that showed it, so neither its window nor this
        // screen outlives the other.
        if (m_objSendDialog != null && ((ContextWrapper) m_objSendDialog.getContext()).getBaseContext() == this) {
            cancelDialog();
        }
        super.onDestroy();
    }
}
