/*
 * Drives the legacy android.hardware.Camera for the base scanner screen: openCamera sets up an
 * NV21 preview at a remembered size and hands each frame, with the preview's width and height, to
 * the base class's onPreviewFrame for decoding. The fields camera and previewSize are set together
 * in openCamera and cleared in closeCamera, and every other call does nothing while camera is
 * null. Zoom, torch, focus and photo actions edit the live Camera.Parameters and write them back.
 * The static getCamera1Feature briefly opens a camera by id to report what it supports.
 */
package com.selvara.activity;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Size;
import android.view.MotionEvent;
import android.view.TextureView;

import com.S2i.s2i.R;
import com.selvara.camera.Camera1Feature;
import com.selvara.util.GlobInfo;
import com.selvara.util.RLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The scanner screen on the old camera API (Camera1): NV21 preview frames arrive through the
 * preview callback.
 */
@SuppressWarnings("deprecation")
public class S2iCameraActivity extends BaseS2iCameraActivity implements Camera.PreviewCallback {
    private static final String TAG = "S2iCameraActivity";
    private Camera camera;
    /**
     * The size the camera actually applied, read back after setParameters; the frame dimensions
     * used for decoding come from here.
     */
    private Camera.Size previewSize;

    @Override
    protected void openCamera() {
        // A second call to openCamera keeps the existing camera instead of opening it again.
        if (camera != null) {
            return;
        }
        try {
            // The id comes from config key camera_id, or 0 when it is unset. If opening fails the
            // error is logged and camera stays null, so the other methods do nothing.
            camera = Camera.open(GlobInfo.getConfigValue("camera_id", 0));
        } catch (RuntimeException e) {
            RLog.e(TAG, "open camera failed", e);
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<Size> sizes = new ArrayList<>();
        // Every supported size is published in GlobInfo.previewSizes. The size whose "WxH" text
        // equals config currentPreviewSize, e.g. "1280x720", is selected, and with no match the
        // camera keeps its default.
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            sizes.add(new Size(size.width, size.height));
            if (GlobInfo.getConfigValue("currentPreviewSize", "").equals(size.width + "x" + size.height)) {
                parameters.setPreviewSize(size.width, size.height);
            }
        }
        GlobInfo.previewSizes = sizes;
        parameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(parameters);
        // Re-read from the camera so previewSize holds the size it accepted, not only the one
        // requested.
        previewSize = camera.getParameters().getPreviewSize();
        GlobInfo.M_PREVIEWHEIGHT = previewSize.height;
        TextureView textureView = findViewById(R.id.textureview);
        try {
            // The preview is bound to the TextureView only when its surface already exists. An
            // IOException from binding is logged and the preview still starts.
            if (textureView.isAvailable()) {
                camera.setPreviewTexture(textureView.getSurfaceTexture());
            }
        } catch (IOException e) {
            RLog.e(TAG, "preview texture", e);
        }
        // The callback is registered after previewSize is set, so onPreviewFrame never sees it
        // null.
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        onPreviewFrame(data, previewSize.width, previewSize.height, ImageFormat.NV21);
    }

    @Override
    public void closeCamera() {
        if (camera != null) {
            // The frame callback is cleared before stopping and releasing, so no frame is
            // delivered for a released camera. Releasing also turns the torch off, which is why
            // flashOn is reset.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            flashOn = false;
        }
    }

    @Override
    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    @Override
    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void autoFocus(MotionEvent event) {
        if (camera != null) {
            // Starts a one-shot autofocus with no callback; the touch position in event is not
            // used.
            camera.autoFocus(null);
        }
    }

    /** Zoom 1..100 maps onto the camera's zoom range. */
    @Override
    public void setZoom(int zoom) {
        // The requested level is clamped to the base class's range first. onZoomChange is told the
        // clamped value even when no camera is open or zoom is unsupported.
        currentZoom = Math.max(getMinZoom(), Math.min(zoom, getMaxZoom()));
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.isZoomSupported()) {
                // Integer scaling onto the camera's own range: with a range up to 100 and a camera
                // maximum of 60, level 50 becomes 50 * 60 / 100 = 30.
                parameters.setZoom(currentZoom * parameters.getMaxZoom() / getMaxZoom());
                camera.setParameters(parameters);
            }
        }
        onZoomChange(currentZoom);
    }

    @Override
    protected void setTorch(boolean on) {
        flashOn = on;
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    @Override
    public List<Integer> getZoomRatios() {
        // Null while no camera is open.
        return camera == null ? null : camera.getParameters().getZoomRatios();
    }

    /** Moves the camera on to the next of its focus modes (those Camera1Feature.focusModes lists). */
    @Override
    public void focusModeSwitch() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFocusModes();
            // Cycles through the supported list. With [auto, macro, continuous-picture] and
            // current mode continuous-picture (index 2), (2 + 1) % 3 = 0 selects auto. A current
            // mode missing from the list gives indexOf -1 and so the first mode.
            parameters.setFocusMode(modes.get((modes.indexOf(parameters.getFocusMode()) + 1) % modes.size()));
            camera.setParameters(parameters);
        }
    }

    /**
     * Takes a picture and saves it as a JPEG in DCIM/S2iTakePic while pref takePic is on (the
     * code-scanning mode turns it off on Camera2, the switch to Camera1 on); the preview goes on.
     */
    @Override
    public void takePicture() {
        if (camera != null && GlobInfo.getConfigValue("takePic", true)) {
            // The camera stops its preview after taking a picture, so the JPEG callback saves the
            // data and then restarts the preview.
            camera.takePicture(null, null, (data, c) -> {
                saveTakePic(data);
                c.startPreview();
            });
        }
    }

    /** The Camera1 report of the camera with that id: what its parameters say it supports. */
    public static Camera1Feature getCamera1Feature(int cameraId) {
        // Opens the camera only to copy its parameters and releases it at once; the feature is
        // then filled from that copy. If Camera.open fails, its exception leaves this method
        // unhandled.
        Camera camera = Camera.open(cameraId);
        Camera.Parameters parameters = camera.getParameters();
        camera.release();
        Camera1Feature feature = new Camera1Feature();
        // The screen size comes from GlobInfo, not from the camera.
        feature.setScreenSize(new Size(GlobInfo.M_NSCREENWIDTH, GlobInfo.M_NSCREENHEIGHT));
        feature.setMaxZoom(parameters.getMaxZoom());
        feature.setPictureSizes(parameters.get("picture-size-values"));
        feature.setPreviewFormat(parameters.get("preview-format"));
        feature.setPreviewSizes(parameters.get("preview-size-values"));
        feature.setBestPreviewSize(new Size(parameters.getPreviewSize().width, parameters.getPreviewSize().height));
        // Flash is reported as present whenever the camera lists any flash modes.
        feature.setFlash(parameters.getSupportedFlashModes() != null);
        feature.setExposureCompensationRange("[" + parameters.getMinExposureCompensation() + ", " + parameters.getMaxExposureCompensation() + "]");
        feature.setSceneModes(parameters.getSupportedSceneModes());
        feature.setFocusModes(parameters.getSupportedFocusModes());
        feature.setVideoStabilizationSupported(parameters.isVideoStabilizationSupported());
        return feature;
    }
}
