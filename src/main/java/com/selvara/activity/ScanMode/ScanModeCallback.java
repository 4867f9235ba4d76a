/*
 * Calls a scan mode makes back to its host: opening settings, toggling flash, focus and zoom
 * updates, camera and activity state, tab visibility, exit, and onSendBtn for a decoded result.
 */
package com.selvara.activity.ScanMode;

import com.selvara.s2idetect.SlaviDetectResult;
import com.selvara.s2iopencv.OpenCVDetectResult;

import java.util.List;

public interface ScanModeCallback {
    void openSettings();

    boolean triggerFlash();

    void updateFocusMode(int mode);

    void onZoomChange(int zoomLevel);

    float getFocusDistance();

    int getCamera2State();

    boolean isActivityInFront();

    void toggleTabVisibility(boolean visible);

    void exit();

    /**
     * S2iSealScanMode passes the second comma field of the decoded content as s, with type 25 and
     * doNeedEncode true.
     */
    void onSendBtn(String s, SlaviDetectResult detectResult, List<Float> cropData, OpenCVDetectResult openCVCropResult,
                   boolean isOnline, String imageBase64, int type, boolean doNeedEncode, String zoomLog);
}
