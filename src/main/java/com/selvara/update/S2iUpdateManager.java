/*
 * Decides whether an app update is forced and shows an update notice built from the first software
 * version that the client init holds. receiveVersionMsg is the entry point: with a network it
 * shows the notice, and without one it shows a network tip. One reused builder and the
 * isForceUpdateState flag carry the forced or optional setup, which refreshManagerState can
 * reapply. The update button opens the update site in a web view activity, and the camera screen,
 * when one is given, is told when the dialog shows and when it is dismissed.
 */
package com.selvara.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebSettings;

import androidx.appcompat.app.AlertDialog;

import com.S2i.s2i.R;
import com.selvara.activity.CameraInterface;
import com.selvara.activity.S2iWebViewActivity;
import com.selvara.main.S2iClientManager;
import com.selvara.util.Constants;
import com.selvara.util.GlobInfo;
import com.selvara.util.NetUtil;

public class S2iUpdateManager {
    /* 上下文 */
    private final Context m_objContext;
    /* 通知对话框 */
    private AlertDialog.Builder builder = null;
    private AlertDialog dialog;
    private boolean isForceUpdateState; //记录当前强制升级状态
    /**
     * Time of the last accepted update click in milliseconds; because it starts at zero, the first
     * click always passes.
     */
    private long lastClickTime;
    private CameraInterface mCameraInterface;
    /**
     * Only downLoadApk sets this, and nothing here clears it; on dismiss it makes the camera
     * screen leave the front.
     */
    private boolean isDownloadApk = false;

    public S2iUpdateManager(Context context) {
        this.m_objContext = context;
    }

    public S2iUpdateManager(Context context, CameraInterface mCameraInterface) {
        this.m_objContext = context;
        this.mCameraInterface = mCameraInterface;
    }

    /**
     * In debug builds the stored STR_REG_UPDATEVERSION flag forces an update. Otherwise, and in
     * release builds, the software entry's own flag decides.
     */
    public static boolean isForceUpdate() {
        if (GlobInfo.isDebug()) {
            if (GlobInfo.getConfigValue(GlobInfo.STR_REG_UPDATEVERSION, false)) {
                return true;
            } else {
                return S2iClientManager.mClientInit.getSoftware().isForceUpdate();
            }
        } else {
            return S2iClientManager.mClientInit.getSoftware().isForceUpdate();
        }

    }

    /**
     * 显示软件更新对话框
     */
    private void showNoticeDialog() {
        try {
            // With no client data or no version entry there is nothing to describe, so no dialog
            // is shown; this check also keeps get(0) below in range.
            if (S2iClientManager.mClientInit == null || S2iClientManager.mClientInit.getSoftware() == null) {
                return;
            }
            if (S2iClientManager.mClientInit.getSoftware().getSoftwareVersions() == null
                    || S2iClientManager.mClientInit.getSoftware().getSoftwareVersions().size() == 0) {
                return;
            }
            if (builder == null)
                builder = new AlertDialog.Builder(m_objContext,R.style.dialog_uvc);
            builder.setTitle(m_objContext.getString(R.string.s2i_dialog_update_title) + "(" + Constants.getVersionName() + ")")
                    .setMessage(S2iClientManager.mClientInit.getSoftware().getSoftwareVersions().get(0).getDescription())
                    .setPositiveButton(R.string.s2i_btn_update, null);
            builder.setCancelable(false);
            // An optional update is cancelable and has a cancel button. A forced update is not
            // cancelable, and its negative button gets empty text, so no cancel label shows.
            if (!isForceUpdate()) {
                builder.setCancelable(true);
                builder.setNegativeButton(R.string.s2i_btn_cancel, null);
                isForceUpdateState = false;
            } else {
                builder.setNegativeButton("", null);
                isForceUpdateState = true;
            }
            // The builder is created once and then reused. A dialog that is not showing is built
            // anew from it, so a notice shown again gets the current buttons and cancelable state.
            if (dialog == null || !dialog.isShowing())
                dialog = builder.create();
            if (!dialog.isShowing()) {
                dialog.show();
                if (mCameraInterface != null)
                    mCameraInterface.isDialogShow(true,true);
            }
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // A manager built without a camera screen has no screen to tell.
                    if (mCameraInterface == null) return;
                    mCameraInterface.isDialogShow(false,true);
                    if (isDownloadApk) {
                        mCameraInterface.setActivityInFront(false);
                    }
                }
            });
            // This is set on the button after show, so it replaces the dialog's default click
            // handling and a click does not close the dialog on its own. Only an optional update
            // dismisses here; a forced one stays open. Clicks within 2000 ms of the last accepted
            // click are ignored, so clicks at 5000 and 6500 ms start just one download.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (System.currentTimeMillis() - lastClickTime < 2000) return;
                lastClickTime = System.currentTimeMillis();
                downLoadApk();
                if (!isForceUpdate())
                    dialog.dismiss();
            });

        } catch (Exception e) {
            // Any failure simply leaves the notice unshown.
            e.printStackTrace();
        }
    }

    public void downLoadApk() {
        // Clears the debug force flag, so in debug builds isForceUpdate then follows the software
        // entry.
        GlobInfo.setConfigValue(GlobInfo.STR_REG_UPDATEVERSION, false);
        isDownloadApk = true;
        Intent i = new Intent(m_objContext, S2iWebViewActivity.class);
        i.putExtra("webSiteTitle", R.string.s2i_dialog_update_title);
        i.putExtra("webSiteUrl", Constants.getUpdateSite());
        i.putExtra("cacheMode", WebSettings.LOAD_NO_CACHE);
        m_objContext.startActivity(i);
    }


    public void receiveVersionMsg() {
        if (NetUtil.checkNetworkState())
            showNoticeDialog();
        else {
            GlobInfo.createLoupeTipDialog(m_objContext,
                    m_objContext.getString(R.string.s2i_detect_permission_title),
                    m_objContext.getString(R.string.s2i_net_error));
        }
    }

    /**
     * Reflects the last showNoticeDialog or refreshManagerState call, not a fresh check.
     */
    public boolean isForceUpdateState() {
        return this.isForceUpdateState;
    }

    /**
     * Reapplies the current forced state to the builder that showNoticeDialog created, so the next
     * dialog built from it matches; a dialog that is already showing keeps its old setup.
     */
    public void refreshManagerState() {
        boolean forceUpdate = isForceUpdate();
        if (forceUpdate) {
            builder.setCancelable(false);
            builder.setNegativeButton("", null);
        } else {
            builder.setCancelable(true);
            builder.setNegativeButton(R.string.s2i_btn_cancel, null);
        }
        isForceUpdateState = forceUpdate;
    }
}
