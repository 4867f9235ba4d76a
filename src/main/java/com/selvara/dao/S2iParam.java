/*
 * Serializable camera and scan settings: focus frame size and zoom as floats, preview image size
 * and camera id as ints, and two flags. Each field has a plain getter and setter with no range
 * checks. The no-arg constructor leaves every number at 0 and both flags false, so callers must
 * set each value they rely on.
 */
package com.selvara.dao;

import java.io.Serializable;

public class S2iParam implements Serializable {
    /**
     * The focus frame size is float while the preview size is int; no units or ratio between them
     * are fixed here.
     */
    private float focusFrameWidth;
    private float focusFrameHeight;
    private int previewImageWidth;
    private int previewImageHeight;
    private float zoom;
    /**
     * Defaults to 0 when unset, which cannot be told apart from an explicit camera id of 0.
     */
    private int cameraId;
    private boolean camera2Api;
    private boolean isTakePic;

    public S2iParam() {
    }

    public void setFocusFrameWidth(float focusFrameWidth) {
        this.focusFrameWidth = focusFrameWidth;
    }

    public void setFocusFrameHeight(float focusFrameHeight) {
        this.focusFrameHeight = focusFrameHeight;
    }

    public void setPreviewImageWidth(int previewImageWidth) {
        this.previewImageWidth = previewImageWidth;
    }

    public void setPreviewImageHeight(int previewImageHeight) {
        this.previewImageHeight = previewImageHeight;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public float getFocusFrameWidth() {
        return this.focusFrameWidth;
    }

    public float getFocusFrameHeight() {
        return this.focusFrameHeight;
    }

    public int getPreviewImageWidth() {
        return this.previewImageWidth;
    }

    public int getPreviewImageHeight() {
        return this.previewImageHeight;
    }

    public float getZoom() {
        return this.zoom;
    }

    public int getCameraId() {
        return this.cameraId;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public boolean isCamera2Api() {
        return this.camera2Api;
    }

    public void setCamera2Api(boolean camera2Api) {
        this.camera2Api = camera2Api;
    }

    public boolean isTakePic() {
        return isTakePic;
    }

    public void setTakePic(boolean takePic) {
        isTakePic = takePic;
    }
}
