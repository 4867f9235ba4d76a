/*
 * Declares the camera operations an implementing class must supply. These cover preview start and
 * stop, preview callbacks, focus from touch events, zoom with its bounds and ratio list, flash,
 * capture, and camera switching. It also declares flags for detection, ripple display, dialogs and
 * timers; only the contract is given, with no behavior.
 */
package com.selvara.activity;

import android.view.MotionEvent;

import java.util.List;

public interface CameraInterface {
    void doClientInitByUser();

    void initCameraModel();

    void startPreview();

    void stopPreview();

    void startPreviewCallBack();

    void stopPreviewCallBack();

    void autoFocus(MotionEvent event);

    void pointFocus(MotionEvent event);

    void takePicture();

    int getMaxZoom();

    int getMinZoom();

    void setZoom(int zoom);

    void changeCameraId(int cameraId);

    void cameraChange();

    void findCanSendS2i();

    void setCamera2State(int state);

    void takePicOrVideo();

    void setDetectResult(int result);

    void openFlash();
    void closeFlash();

    void setPreviewSize(String cameraId);

    void setZoomByDpi();

    void setShowRipple(boolean needShowRipple);

    void toggleRippleState(boolean canRipple);

    void closeCamera();

    void setActivityInFront(boolean flag);

    void focusModeSwitch();

    void isDialogShow(boolean isDialog, boolean isFirstLoad);

    List<Integer> getZoomRatios();

    void setSkipDetect(boolean skipDetect);

    void resetTimer(boolean isFirstLoad);
}
