/*
 * Collects the capabilities of one camera as read through the newer camera API and formats them as
 * a multi-line report in toString. Values arrive only through setters, which store the references
 * they are given, and getters hand those same references back. The report also reads the screen
 * dimensions from GlobInfo's config instead of from a field. Because toString loops over most
 * arrays and dereferences the size fields with no null check, a caller must fill those before
 * asking for a report.
 */
package com.selvara.camera2;

import android.util.Size;
import android.util.SizeF;

import com.selvara.util.GlobInfo;

public class Camera2Feature{

    /**
     * Kept as the raw integer and printed numerically; the report never maps it to a name.
     */
    private int hardwareLevel;
    private String cameraId;
    private int cameraNumber;
    /**
     * True when this is the camera currently in use; the report labels it currentCamera.
     */
    private boolean using;
    /**
     * Boxed so null can mean unknown; isFlash returns the boxed value, so a caller that unboxes it
     * must handle null.
     */
    private Boolean flash;
    /**
     * Stored for callers but left out of the report.
     */
    private int flashMode;

    /**
     * Output sizes for each format; both arrays must be non-null before toString, which loops over
     * them without checks.
     */
    private Size[] jpegImageSizes;
    private Size[] yuvImageSizes;

    /**
     * Lower and upper bounds of the sensitivity range, printed as "low" and "up".
     */
    private int minSensitivity;
    private int maxSensitivity;
    private float digitalZoom;
    /**
     * Optional in the report: when null, only the label is printed.
     */
    private int[] controlModes;

    /**
     * When null, the whole Image Formats line is dropped from the report, unlike the other arrays,
     * which keep their label.
     */
    private int[] imageFormats;
    /** Contains all of the color effect modes supported by the camera */
    private int[] effects;

    /** Contains all of the scene modes supported by the camera */
    private int[] sceneModes;

    /** Contains all of the auto-focus modes supported by the camera */
    private int[] autoFocusModes;

    /** Contains all of the auto-exposure modes supported by the camera */
    private int[] autoExposureModes;

    /** Contains all of the capabilities supported by the camera */
    private int[] capabilities;

    /** Contains all of the video stabilization modes supported by the camera */
    private int[] videoStabilizationModes;
    /** Contains all of the optical stabilization modes supported by the camera */
    private int[] opticalStabilzationModes;

    /**
     * Largest picture size; toString dereferences it, so it must be set first.
     */
    private Size maxPictureSize;
    private float minFocusDistance;
    /**
     * Physical sensor dimensions as floats, printed width-height; toString also requires this one.
     */
    private SizeF sensorSize;
    /**
     * Free-form text appended as the last report line.
     */
    private String exposureCompensationRange;

    public int getHardwareLevel() {
        return hardwareLevel;
    }

    public void setHardwareLevel(int hardwareLevel) {
        this.hardwareLevel = hardwareLevel;
    }

    public int getCameraNumber() {
        return cameraNumber;
    }

    public void setCameraNumber(int cameraNumber) {
        this.cameraNumber = cameraNumber;
    }

    /**
     * Returns the field as stored, so a null value passes straight through.
     */
    public Boolean isFlash() {
        return flash;
    }

    public void setFlash(Boolean flash) {
        this.flash = flash;
    }

    public int getFlashMode() {
        return flashMode;
    }

    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    public Size[] getJpegImageSizes() {
        return jpegImageSizes;
    }

    public void setJpegImageSizes(Size[] jpegImageSizes) {
        this.jpegImageSizes = jpegImageSizes;
    }

    public Size[] getYuvImageSizes() {
        return yuvImageSizes;
    }

    public void setYuvImageSizes(Size[] yuvImageSizes) {
        this.yuvImageSizes = yuvImageSizes;
    }

    public int getMinSensitivity() {
        return minSensitivity;
    }

    public void setMinSensitivity(int minSensitivity) {
        this.minSensitivity = minSensitivity;
    }

    public int getMaxSensitivity() {
        return maxSensitivity;
    }

    public void setMaxSensitivity(int maxSensitivity) {
        this.maxSensitivity = maxSensitivity;
    }

    public int[] getEffects() {
        return effects;
    }

    public void setEffects(int[] effects) {
        this.effects = effects;
    }

    public int[] getSceneModes() {
        return sceneModes;
    }

    public void setSceneModes(int[] sceneModes) {
        this.sceneModes = sceneModes;
    }

    public int[] getAutoFocusModes() {
        return autoFocusModes;
    }

    public void setAutoFocusModes(int[] autoFocusModes) {
        this.autoFocusModes = autoFocusModes;
    }

    public int[] getAutoExposureModes() {
        return autoExposureModes;
    }

    public void setAutoExposureModes(int[] autoExposureModes) {
        this.autoExposureModes = autoExposureModes;
    }

    public int[] getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(int[] capabilities) {
        this.capabilities = capabilities;
    }

    public int[] getVideoStabilizationModes() {
        return videoStabilizationModes;
    }

    public void setVideoStabilizationModes(int[] videoStabilizationModes) {
        this.videoStabilizationModes = videoStabilizationModes;
    }

    public int[] getOpticalStabilzationModes() {
        return opticalStabilzationModes;
    }

    public void setOpticalStabilzationModes(int[] opticalStabilzationModes) {
        this.opticalStabilzationModes = opticalStabilzationModes;
    }

    public float getMinFocusDistance() {
        return minFocusDistance;
    }

    public void setMinFocusDistance(float minFocusDistance) {
        this.minFocusDistance = minFocusDistance;
    }

    public SizeF getSensorSize() {
        return sensorSize;
    }

    public void setSensorSize(SizeF sensorSize) {
        this.sensorSize = sensorSize;
    }

    public int[] getControlModes() {
        return controlModes;
    }

    public void setControlModes(int[] controlModes) {
        this.controlModes = controlModes;
    }

    public int[] getImageFormats() {
        return imageFormats;
    }

    public void setImageFormats(int[] imageFormats) {
        this.imageFormats = imageFormats;
    }

    public float getDigitalZoom() {
        return digitalZoom;
    }

    public void setDigitalZoom(float digitalZoom) {
        this.digitalZoom = digitalZoom;
    }

    public Size getMaxPictureSize() {
        return maxPictureSize;
    }

    public void setMaxPictureSize(Size maxPictureSize) {
        this.maxPictureSize = maxPictureSize;
    }

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public boolean isUsing() {
        return using;
    }

    public void setUsing(boolean using) {
        this.using = using;
    }

    @Override
    public String toString() {
        // Each size list is built by repeated concatenation: sizes 1920x1080 and 640x480 give
        // "JPEG image sizes: 1920-1080 640-480 " with a trailing space. A null array throws
        // NullPointerException from the for-each.
        String imgSizeApiStr = "JPEG image sizes: ";
        for (Size size : jpegImageSizes)
            imgSizeApiStr += size.getWidth() + "-" + size.getHeight() + " ";
        String yUVImageSizeStr = "YUV image sizes: ";
        for (Size size : yuvImageSizes)
            yUVImageSizeStr += size.getWidth() + "-" + size.getHeight() + " ";


        // The effects, scene, focus, exposure, capability and video stabilization arrays have no
        // null guard, so all six must be set.
        String effectsStr = "Effects: ";
        for (int effect : effects)
            effectsStr += effect + " ";

        String sceneModesStr = "Scene Modes: ";
        for (int sceneMode : sceneModes)
            sceneModesStr += sceneMode + " ";

        String autoFocusModesStr = "Auto Focus Modes: ";
        for (int autoFocusMode : autoFocusModes)
            autoFocusModesStr += autoFocusMode + " ";

        String autoExposureModesStr = "Auto Exposure Modes: ";
        for (int autoExposureMode : autoExposureModes)
            autoExposureModesStr += autoExposureMode + " ";

        String capabilitiesStr = "Capabilities: ";
        for (int capability : capabilities)
            capabilitiesStr += capability + " ";

        String videoStabilizationModesStr = "Video Stabilization Modes: ";
        for (int videoStabilizationMode : videoStabilizationModes)
            videoStabilizationModesStr += videoStabilizationMode + " ";

        String opticalStabilizationModesStr = "Optical Stabilization Modes: ";
        // The optical stabilization and control mode arrays are guarded; when either is null, only
        // its label is kept.
        if (opticalStabilzationModes != null) {
            for (int opticalStabilizationMode : opticalStabilzationModes)
                opticalStabilizationModesStr += opticalStabilizationMode + " ";
        }

        String controlModesStr = "Control Modes: ";
        if (controlModes != null) {
            for (int controlMode : controlModes)
                controlModesStr += controlMode + " ";
        }

        // Starts as null so that a missing format array removes the whole line, not just its
        // contents.
        String imageFormatsStr = null;
        if (imageFormats != null) {
            imageFormatsStr = "Image Formats: ";
            for (int imageFormat : imageFormats)
                imageFormatsStr += imageFormat + " ";
        }
        // Screen size is read from GlobInfo's config under the ScreenWidth and ScreenHeight keys,
        // with 0 passed alongside each key, rather than from this object.
        int width= GlobInfo.getConfigValue("ScreenWidth",0);
        int height= GlobInfo.getConfigValue("ScreenHeight",0);
        // Lines come in a fixed order; only the image-format line is conditional, and every line,
        // including the last, ends in a newline.
        return       "Camera2 API" + "\n"
                +   "CameraId\uff1a" + cameraId + "\n"
                +   "currentCamera\uff1a" + using + "\n"
                +   "Hardware Level: " + hardwareLevel + "\n"
                +   "Flash: " + flash + "\n"
                +   "Camera Number: " + cameraNumber+ "\n"
                +   "Sensitivity low: " + minSensitivity+ "\n"
                +   "Sensitivity up: " + maxSensitivity+ "\n"
                +   "Min Focus Distance: " + minFocusDistance+ "\n"
                +   "Digital Zoom: " + digitalZoom+ "\n"
                +   "Sensor Size: " + sensorSize.getWidth()+ "-" + sensorSize.getHeight()+ "\n"
                +   "Max Picture Size: " + maxPictureSize.getWidth()+ "-" + maxPictureSize.getHeight()+ "\n"
                +   "ScreenSize: " + width+ "-" + height+ "\n"
                +   "" + imgSizeApiStr + "\n"
                +   "" + yUVImageSizeStr + "\n"
                +   effectsStr + "\n"
                +   sceneModesStr + "\n"
                +   autoFocusModesStr + "\n"
                +   autoExposureModesStr + "\n"
                +   capabilitiesStr + "\n"
                +   videoStabilizationModesStr + "\n"
                +   opticalStabilizationModesStr + "\n"
                +   controlModesStr + "\n"
                +   (imageFormatsStr == null ? "" : imageFormatsStr + "\n")
                +   "ExposureCompensationRange\uff1a" + exposureCompensationRange + "\n";
    }

    public String getExposureCompensationRange() {
        return exposureCompensationRange;
    }

    public void setExposureCompensationRange(String exposureCompensationRange) {
        this.exposureCompensationRange = exposureCompensationRange;
    }
}
