package com.selvara.camera;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

/**
 * Callbacks through which camera code passes preview frames, captured images and UI events back to
 * its host.
 */
public interface CameraBaseInterface {
    /**
     * 在预览回调中收到的图像数据
     * @param data 图像数据
     * @param h 画面的高度
     * @param w 画面的宽度
     * @param area 面积
     */
    void receivePreviewImageData(byte[] data, int h, int w, float area);

    void receiveTakenImageData(byte[] data);

    Handler getHandler();
    void cameraSettingDone();
    void initFlashByModel();
    void onCameraBaseTouchEvent(MotionEvent event);

    void sendMessage(Message zoomMsg);
}
