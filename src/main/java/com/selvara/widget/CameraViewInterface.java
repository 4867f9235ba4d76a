/*
 * Extends the aspect-ratio contract with camera needs: a video encoder hook, the preview
 * SurfaceTexture, still-image capture and a surface check.
 */
package com.selvara.widget;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import com.selvara.encoder.MediaEncoder;

/**
 * @description: 摄像头View抽象接口
 **/
public interface CameraViewInterface extends AspectRatioViewInterface {
    void setVideoEncoder(final MediaEncoder encoder);

    SurfaceTexture getSurfaceTexture();

    Bitmap captureStillImage();

    boolean hasSurface();
}
