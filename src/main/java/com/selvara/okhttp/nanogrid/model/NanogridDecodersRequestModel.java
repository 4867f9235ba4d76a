package com.selvara.okhttp.nanogrid.model;

import java.io.Serializable;

/**
 * Decode request: the code image (base64String), the place, the device and software, the capture
 * settings and the detection metrics of the native detectors. The backend reads the code from the
 * image (or takes qrcodeText when the device has read it).
 */
public class NanogridDecodersRequestModel implements Serializable {
    private double latitude;
    private double longitude;
    private int errorCode;
    private String errorInfo;
    private String city;
    private String country;
    private String province;
    private String address;
    private String district;
    private NanoGridQRRequestModel qrCodeDecode;
    private SoftwareVersion softwareVersion;
    private ShootingMode shootingMode;
    private UniqueDevice uniqueDevice;
    private float focusLength;
    private int zoom;
    private int frameWidth;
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
    private int detectedState;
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
    private String base64String;
    private boolean debug;
    private String qrcodeText;
    private int cameraId;
    private int clientShootingDpi;
    private boolean lowPercentUpload;
    private String selvaraModuleVersion;
    private String thumbnailImageBase64;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public NanoGridQRRequestModel getQrCodeDecode() {
        return qrCodeDecode;
    }

    public void setQrCodeDecode(NanoGridQRRequestModel qrCodeDecode) {
        this.qrCodeDecode = qrCodeDecode;
    }

    public SoftwareVersion getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(SoftwareVersion softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public ShootingMode getShootingMode() {
        return shootingMode;
    }

    public void setShootingMode(ShootingMode shootingMode) {
        this.shootingMode = shootingMode;
    }

    public UniqueDevice getUniqueDevice() {
        return uniqueDevice;
    }

    public void setUniqueDevice(UniqueDevice uniqueDevice) {
        this.uniqueDevice = uniqueDevice;
    }

    public float getFocusLength() {
        return focusLength;
    }

    public void setFocusLength(float focusLength) {
        this.focusLength = focusLength;
    }

    public int getZoom() {
        return zoom;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public void setFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
    }

    public int getSlaviDetectedColorChannel() {
        return slaviDetectedColorChannel;
    }

    public void setSlaviDetectedColorChannel(int slaviDetectedColorChannel) {
        this.slaviDetectedColorChannel = slaviDetectedColorChannel;
    }

    public double getSlaviX1() {
        return slaviX1;
    }

    public void setSlaviX1(double slaviX1) {
        this.slaviX1 = slaviX1;
    }

    public double getSlaviY1() {
        return slaviY1;
    }

    public void setSlaviY1(double slaviY1) {
        this.slaviY1 = slaviY1;
    }

    public double getSlaviX2() {
        return slaviX2;
    }

    public void setSlaviX2(double slaviX2) {
        this.slaviX2 = slaviX2;
    }

    public double getSlaviY2() {
        return slaviY2;
    }

    public void setSlaviY2(double slaviY2) {
        this.slaviY2 = slaviY2;
    }

    public double getDistanceBlackWhite() {
        return distanceBlackWhite;
    }

    public void setDistanceBlackWhite(double distanceBlackWhite) {
        this.distanceBlackWhite = distanceBlackWhite;
    }

    public double getBrightness() {
        return brightness;
    }

    public void setBrightness(double brightness) {
        this.brightness = brightness;
    }

    public double getSharpness() {
        return sharpness;
    }

    public void setSharpness(double sharpness) {
        this.sharpness = sharpness;
    }

    public double getLeftIntensitive() {
        return leftIntensitive;
    }

    public void setLeftIntensitive(double leftIntensitive) {
        this.leftIntensitive = leftIntensitive;
    }

    public double getRightIntensitive() {
        return rightIntensitive;
    }

    public void setRightIntensitive(double rightIntensitive) {
        this.rightIntensitive = rightIntensitive;
    }

    public double getLeftSignalNoiseRate() {
        return leftSignalNoiseRate;
    }

    public void setLeftSignalNoiseRate(double leftSignalNoiseRate) {
        this.leftSignalNoiseRate = leftSignalNoiseRate;
    }

    public double getRightSignalNoiseRate() {
        return rightSignalNoiseRate;
    }

    public void setRightSignalNoiseRate(double rightSignalNoiseRate) {
        this.rightSignalNoiseRate = rightSignalNoiseRate;
    }

    public double getFirstRescaleFactor() {
        return firstRescaleFactor;
    }

    public void setFirstRescaleFactor(double firstRescaleFactor) {
        this.firstRescaleFactor = firstRescaleFactor;
    }

    public double getS2iSymbolSize() {
        return s2iSymbolSize;
    }

    public void setS2iSymbolSize(double s2iSymbolSize) {
        this.s2iSymbolSize = s2iSymbolSize;
    }

    public String getS2iDetectVersion() {
        return s2iDetectVersion;
    }

    public void setS2iDetectVersion(String s2iDetectVersion) {
        this.s2iDetectVersion = s2iDetectVersion;
    }

    public int getDetectedState() {
        return detectedState;
    }

    public void setDetectedState(int detectedState) {
        this.detectedState = detectedState;
    }

    public double getOpencvX() {
        return opencvX;
    }

    public void setOpencvX(double opencvX) {
        this.opencvX = opencvX;
    }

    public double getOpencvY() {
        return opencvY;
    }

    public void setOpencvY(double opencvY) {
        this.opencvY = opencvY;
    }

    public double getOpencvWidth() {
        return opencvWidth;
    }

    public void setOpencvWidth(double opencvWidth) {
        this.opencvWidth = opencvWidth;
    }

    public double getOpencvHeight() {
        return opencvHeight;
    }

    public void setOpencvHeight(double opencvHeight) {
        this.opencvHeight = opencvHeight;
    }

    public double getOpencvValidSize() {
        return opencvValidSize;
    }

    public void setOpencvValidSize(double opencvValidSize) {
        this.opencvValidSize = opencvValidSize;
    }

    public double getOpencvSharpness() {
        return opencvSharpness;
    }

    public void setOpencvSharpness(double opencvSharpness) {
        this.opencvSharpness = opencvSharpness;
    }

    public double getOpencvDar() {
        return opencvDar;
    }

    public void setOpencvDar(double opencvDar) {
        this.opencvDar = opencvDar;
    }

    public double getOpencvSymbolSize() {
        return opencvSymbolSize;
    }

    public void setOpencvSymbolSize(double opencvSymbolSize) {
        this.opencvSymbolSize = opencvSymbolSize;
    }

    public double getOpencvReflectionDiff() {
        return opencvReflectionDiff;
    }

    public void setOpencvReflectionDiff(double opencvReflectionDiff) {
        this.opencvReflectionDiff = opencvReflectionDiff;
    }

    public double getOpencvBrightness() {
        return opencvBrightness;
    }

    public void setOpencvBrightness(double opencvBrightness) {
        this.opencvBrightness = opencvBrightness;
    }

    public double getOpencvRescaleFactor() {
        return opencvRescaleFactor;
    }

    public void setOpencvRescaleFactor(double opencvRescaleFactor) {
        this.opencvRescaleFactor = opencvRescaleFactor;
    }

    public double getOpencvFocusLength() {
        return opencvFocusLength;
    }

    public void setOpencvFocusLength(double opencvFocusLength) {
        this.opencvFocusLength = opencvFocusLength;
    }

    public double getOpencvFrameWidth() {
        return opencvFrameWidth;
    }

    public void setOpencvFrameWidth(double opencvFrameWidth) {
        this.opencvFrameWidth = opencvFrameWidth;
    }

    public double getOpencvZoom() {
        return opencvZoom;
    }

    public void setOpencvZoom(double opencvZoom) {
        this.opencvZoom = opencvZoom;
    }

    public double getRotateDegree() {
        return rotateDegree;
    }

    public void setRotateDegree(double rotateDegree) {
        this.rotateDegree = rotateDegree;
    }

    public String getS2iOpencvVersion() {
        return s2iOpencvVersion;
    }

    public void setS2iOpencvVersion(String s2iOpencvVersion) {
        this.s2iOpencvVersion = s2iOpencvVersion;
    }

    public String getBase64String() {
        return base64String;
    }

    public void setBase64String(String base64String) {
        this.base64String = base64String;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getQrcodeText() {
        return qrcodeText;
    }

    public void setQrcodeText(String qrcodeText) {
        this.qrcodeText = qrcodeText;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public int getClientShootingDpi() {
        return clientShootingDpi;
    }

    public void setClientShootingDpi(int clientShootingDpi) {
        this.clientShootingDpi = clientShootingDpi;
    }

    public boolean isLowPercentUpload() {
        return lowPercentUpload;
    }

    public void setLowPercentUpload(boolean lowPercentUpload) {
        this.lowPercentUpload = lowPercentUpload;
    }

    public String getSelvaraModuleVersion() {
        return selvaraModuleVersion;
    }

    public void setSelvaraModuleVersion(String selvaraModuleVersion) {
        this.selvaraModuleVersion = selvaraModuleVersion;
    }

    public String getThumbnailImageBase64() {
        return thumbnailImageBase64;
    }

    public void setThumbnailImageBase64(String thumbnailImageBase64) {
        this.thumbnailImageBase64 = thumbnailImageBase64;
    }
}
