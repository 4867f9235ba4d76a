/*
 * Holds a snapshot of a camera's capabilities as read through the older camera API, filled in one
 * field at a time through setters and rendered as a multi-line report by toString. Each setter
 * keeps the reference it is given, so lists and arrays passed in stay shared with the caller.
 * Several size lists are held as text the caller has already formatted, and toString prints them
 * exactly as stored.
 */
package com.selvara.camera;

import android.util.Size;

import java.util.List;

public class Camera1Feature {
    /**
     * Screen dimensions; toString dereferences this, so it must be set before a report is built.
     */
    private Size screenSize;
    private int maxZoom;
    /**
     * Supported picture sizes already flattened to text by the caller and printed as is.
     */
    private String pictureSizes;
    private String previewFormat;
    private String previewSizes;
    /**
     * Chosen preview size; like screenSize it must be non-null when toString runs, or the call
     * throws NullPointerException.
     */
    private Size bestPreviewSize;
    /**
     * Boxed so that null can stand for not yet determined; getFlash returns it unchanged, and
     * unboxing a null result throws.
     */
    private Boolean flash;
    /**
     * Free-form text for the exposure range, appended last in the report with no trailing newline.
     */
    private String exposureCompensationRange;

    /** Contains all of the scene modes supported by the camera */
    List<String> sceneModes;

    /** Contains all of the focus modes supported by the camera */
    List<String> focusModes;

    /** Contains all of the auto-focus modes supported by the camera */
    private int[] autoFocusModes;

    private boolean videoStabilizationSupported;

    public String getPreviewFormat() {
        return previewFormat;
    }

    public void setPreviewFormat(String previewFormat) {
        this.previewFormat = previewFormat;
    }

    public String getPreviewSizes() {
        return previewSizes;
    }

    public void setPreviewSizes(String previewSizes) {
        this.previewSizes = previewSizes;
    }

    public Size getBestPreviewSize() {
        return bestPreviewSize;
    }

    public void setBestPreviewSize(Size bestPreviewSize) {
        this.bestPreviewSize = bestPreviewSize;
    }

    public String getPictureSizes() {
        return pictureSizes;
    }

    public void setPictureSizes(String pictureSizes) {
        this.pictureSizes = pictureSizes;
    }

    public Size getScreenSize() {
        return screenSize;
    }

    public void setScreenSize(Size screenSize) {
        this.screenSize = screenSize;
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
    }

    public List<String> getSceneModes() {
        return sceneModes;
    }

    public void setSceneModes(List<String> sceneModes) {
        this.sceneModes = sceneModes;
    }

    public int[] getAutoFocusModes() {
        return autoFocusModes;
    }

    public void setAutoFocusModes(int[] autoFocusModes) {
        this.autoFocusModes = autoFocusModes;
    }

    public boolean isVideoStabilizationSupported() {
        return videoStabilizationSupported;
    }

    public void setVideoStabilizationSupported(boolean videoStabilizationSupported) {
        this.videoStabilizationSupported = videoStabilizationSupported;
    }

    public Boolean getFlash() {
        return flash;
    }

    public void setFlash(Boolean flash) {
        this.flash = flash;
    }

    public List<String> getFocusModes() {
        return focusModes;
    }

    public void setFocusModes(List<String> focusModes) {
        this.focusModes = focusModes;
    }

    @Override
    public String toString() {
        // Each focus mode is followed by "; ", so two modes give "focusModes: auto; macro; "; a
        // null list leaves only the label.
        StringBuilder focusModesStr = new StringBuilder("focusModes: ");
        if (focusModes != null) {
            for (String focusMode : focusModes) {
                focusModesStr.append(focusMode);
                focusModesStr.append("; ");
            }
        }

        // Same joining as the focus modes; a null list yields just the label.
        StringBuilder sceneModesStr = new StringBuilder("sceneModes: ");
        if (sceneModes != null) {
            for (String sceneMode : sceneModes) {
                sceneModesStr.append(sceneMode);
                sceneModesStr.append("; ");
            }
        }
        // Every entry ends in a newline except the final exposure line; sizes print as
        // width-height, e.g. 1920-1080.
        return  "Camera1 API" + "\n"
                + "Hardware Level: " + "" + "\n"
                + "previewFormat: " + previewFormat + "\n"
                + "previewSizes: " + previewSizes + "\n"
                + "bestPreviewSize: " + bestPreviewSize.getWidth()+"-"+bestPreviewSize.getHeight() + "\n"
                + "ScreenSize: " + screenSize.getWidth()+"-"+screenSize.getHeight() + "\n"
                + "pictureSizes: " + pictureSizes + "\n"
                + "videoStabilizationSupported: " + videoStabilizationSupported + "\n"
                + "focusModes: " + focusModesStr + "\n"
                + "maxZoom: " + maxZoom + "\n"
                + "sceneModes: " + sceneModesStr+ "\n"
                + "ExposureCompensationRange\uff1a" + exposureCompensationRange;
    }

    public String getExposureCompensationRange() {
        return exposureCompensationRange;
    }

    public void setExposureCompensationRange(String exposureCompensationRange) {
        this.exposureCompensationRange = exposureCompensationRange;
    }
}
