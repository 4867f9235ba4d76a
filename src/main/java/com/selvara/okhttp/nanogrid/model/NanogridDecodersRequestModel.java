/*
 * Collects the data of one decode request through setters alone: each setter stores its argument
 * unchanged, with no check, copy or conversion, and the class has no getters or other logic. A
 * field never set keeps its Java default, so numbers stay 0 or 0.0, booleans false, and strings
 * and nested objects null. Because nothing inside the class reads the fields, they are reached
 * only through Java serialization or by code that reads fields directly, such as reflection.
 */
package com.selvara.okhttp.nanogrid.model;

import java.io.Serializable;

/**
 * Decode request: the code image (base64String), the place, the device and software, the capture
 * settings and the detection metrics of the native detectors. The backend reads the code from the
 * image (or takes qrcodeText when the device has read it).
 */
public class NanogridDecodersRequestModel implements Serializable {
    /**
     * Both coordinates are primitive doubles, so a request whose caller never sets them carries
     * 0.0, 0.0, which is itself a valid position.
     */
    private double latitude;
    private double longitude;
    /**
     * errorCode defaults to 0 and errorInfo to null; the class does not tie the two together, so
     * either can be set without the other.
     */
    private int errorCode;
    private String errorInfo;
    private String city;
    private String country;
    private String province;
    private String address;
    private String district;
    /**
     * The four nested objects are stored as the references passed in, so a caller that changes one
     * after setting it changes this request too; each is null until set.
     */
    private NanoGridQRRequestModel qrCodeDecode;
    private SoftwareVersion softwareVersion;
    private ShootingMode shootingMode;
    private UniqueDevice uniqueDevice;
    /**
     * The camera's own capture settings are typed narrower here than the opencv copies below:
     * focusLength is float and zoom and frameWidth are int, while opencvFocusLength, opencvZoom
     * and opencvFrameWidth are double.
     */
    private float focusLength;
    private int zoom;
    private int frameWidth;
    /**
     * The slavi group is one int channel plus two x/y pairs, (slaviX1, slaviY1) and (slaviX2,
     * slaviY2), each stored as given with no ordering enforced between the pairs.
     */
    private int slaviDetectedColorChannel;
    private double slaviX1;
    private double slaviY1;
    private double slaviX2;
    private double slaviY2;
    private double distanceBlackWhite;
    private double brightness;
    private double sharpness;
    private double leftIntensitive;
    private double rightIntensitive;
    private double leftSignalNoiseRate;
    private double rightSignalNoiseRate;
    private double firstRescaleFactor;
    private double s2iSymbolSize;
    private String s2iDetectVersion;
    /**
     * detectedState is an int with default 0, so an unset state cannot be told apart from a state
     * whose value is 0.
     */
    private int detectedState;
    /**
     * Every opencv metric is a double, including width, height and frame width, so values that are
     * whole numbers are still held as doubles.
     */
    private double opencvX;
    private double opencvY;
    private double opencvWidth;
    private double opencvHeight;
    private double opencvValidSize;
    private double opencvSharpness;
    private double opencvDar;
    private double opencvSymbolSize;
    private double opencvReflectionDiff;
    private double opencvBrightness;
    private double opencvRescaleFactor;
    private double opencvFocusLength;
    private double opencvFrameWidth;
    private double opencvZoom;
    private double rotateDegree;
    private String s2iOpencvVersion;
    /**
     * base64String carries the whole image as text; base64 turns every 3 bytes into 4 characters,
     * so a 300,000-byte image becomes a 400,000-character string held in memory with the request.
     */
    private String base64String;
    private boolean debug;
    /**
     * qrcodeText stays null unless set, so a request built only from the image leaves it empty.
     */
    private String qrcodeText;
    private int cameraId;
    private int clientShootingDpi;
    /**
     * Like debug, lowPercentUpload is a primitive boolean, so leaving it unset leaves it false.
     */
    private boolean lowPercentUpload;
    private String selvaraModuleVersion;
    /**
     * A second base64 field, so one request can hold both the full image and the thumbnail as text
     * at the same time.
     */
    private String thumbnailImageBase64;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setQrCodeDecode(NanoGridQRRequestModel qrCodeDecode) {
        this.qrCodeDecode = qrCodeDecode;
    }

    public void setSoftwareVersion(SoftwareVersion softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public void setShootingMode(ShootingMode shootingMode) {
        this.shootingMode = shootingMode;
    }

    public void setUniqueDevice(UniqueDevice uniqueDevice) {
        this.uniqueDevice = uniqueDevice;
    }

    public void setFocusLength(float focusLength) {
        this.focusLength = focusLength;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public void setFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
    }

    public void setSlaviDetectedColorChannel(int slaviDetectedColorChannel) {
        this.slaviDetectedColorChannel = slaviDetectedColorChannel;
    }

    public void setSlaviX1(double slaviX1) {
        this.slaviX1 = slaviX1;
    }

    public void setSlaviY1(double slaviY1) {
        this.slaviY1 = slaviY1;
    }

    public void setSlaviX2(double slaviX2) {
        this.slaviX2 = slaviX2;
    }

    public void setSlaviY2(double slaviY2) {
        this.slaviY2 = slaviY2;
    }

    public void setDistanceBlackWhite(double distanceBlackWhite) {
        this.distanceBlackWhite = distanceBlackWhite;
    }

    public void setBrightness(double brightness) {
        this.brightness = brightness;
    }

    public void setSharpness(double sharpness) {
        this.sharpness = sharpness;
    }

    public void setLeftIntensitive(double leftIntensitive) {
        this.leftIntensitive = leftIntensitive;
    }

    public void setRightIntensitive(double rightIntensitive) {
        this.rightIntensitive = rightIntensitive;
    }

    public void setLeftSignalNoiseRate(double leftSignalNoiseRate) {
        this.leftSignalNoiseRate = leftSignalNoiseRate;
    }

    public void setRightSignalNoiseRate(double rightSignalNoiseRate) {
        this.rightSignalNoiseRate = rightSignalNoiseRate;
    }

    public void setFirstRescaleFactor(double firstRescaleFactor) {
        this.firstRescaleFactor = firstRescaleFactor;
    }

    public void setS2iSymbolSize(double s2iSymbolSize) {
        this.s2iSymbolSize = s2iSymbolSize;
    }

    public void setS2iDetectVersion(String s2iDetectVersion) {
        this.s2iDetectVersion = s2iDetectVersion;
    }

    public void setDetectedState(int detectedState) {
        this.detectedState = detectedState;
    }

    public void setOpencvX(double opencvX) {
        this.opencvX = opencvX;
    }

    public void setOpencvY(double opencvY) {
        this.opencvY = opencvY;
    }

    public void setOpencvWidth(double opencvWidth) {
        this.opencvWidth = opencvWidth;
    }

    public void setOpencvHeight(double opencvHeight) {
        this.opencvHeight = opencvHeight;
    }

    public void setOpencvValidSize(double opencvValidSize) {
        this.opencvValidSize = opencvValidSize;
    }

    public void setOpencvSharpness(double opencvSharpness) {
        this.opencvSharpness = opencvSharpness;
    }

    public void setOpencvDar(double opencvDar) {
        this.opencvDar = opencvDar;
    }

    public void setOpencvSymbolSize(double opencvSymbolSize) {
        this.opencvSymbolSize = opencvSymbolSize;
    }

    public void setOpencvReflectionDiff(double opencvReflectionDiff) {
        this.opencvReflectionDiff = opencvReflectionDiff;
    }

    public void setOpencvBrightness(double opencvBrightness) {
        this.opencvBrightness = opencvBrightness;
    }

    public void setOpencvRescaleFactor(double opencvRescaleFactor) {
        this.opencvRescaleFactor = opencvRescaleFactor;
    }

    public void setOpencvFocusLength(double opencvFocusLength) {
        this.opencvFocusLength = opencvFocusLength;
    }

    public void setOpencvFrameWidth(double opencvFrameWidth) {
        this.opencvFrameWidth = opencvFrameWidth;
    }

    public void setOpencvZoom(double opencvZoom) {
        this.opencvZoom = opencvZoom;
    }

    public void setRotateDegree(double rotateDegree) {
        this.rotateDegree = rotateDegree;
    }

    public void setS2iOpencvVersion(String s2iOpencvVersion) {
        this.s2iOpencvVersion = s2iOpencvVersion;
    }

    /**
     * The argument is stored as is; no encoding or length check happens here, so the caller must
     * pass text that is already base64.
     */
    public void setBase64String(String base64String) {
        this.base64String = base64String;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setQrcodeText(String qrcodeText) {
        this.qrcodeText = qrcodeText;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public void setClientShootingDpi(int clientShootingDpi) {
        this.clientShootingDpi = clientShootingDpi;
    }

    public void setLowPercentUpload(boolean lowPercentUpload) {
        this.lowPercentUpload = lowPercentUpload;
    }

    public void setSelvaraModuleVersion(String selvaraModuleVersion) {
        this.selvaraModuleVersion = selvaraModuleVersion;
    }

    public void setThumbnailImageBase64(String thumbnailImageBase64) {
        this.thumbnailImageBase64 = thumbnailImageBase64;
    }
}
