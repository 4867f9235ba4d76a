/*
 * Plain mutable holder for one upload record about a decode attempt: the device and user that made
 * it, the decoded serial and barcode, image and nano details, and free-text debug and detect
 * output. Every field is a String with a public getter and setter and no checks, so any field may
 * be null until set, and callers fill it field by field before passing it on.
 */
package com.selvara.bean;

/**
 * Description: 上传串码和nano的信息
 */
public class UploadFileContentModel {
    private String deviceName; // 设备名称
    private String uniqueDevice; // 设备唯一标识码
    private String username;  // 用户名
    /**
     * Kept as free text: nothing here limits it to the two values named beside it, so readers must
     * compare the strings themselves.
     */
    private String decodeResult; // SUCCESS | FAILURE
    private String serialNumber; // 串码号
    private String decodeId; // 解码条形码
    private String imageQuality;        //图片质量
    /**
     * A count stored as a String, so a reader that needs a number must parse it and handle null or
     * non-numeric text.
     */
    private String nanoCount;   // nano个数
    private String epicValue;  // 外码
    private String epicSampleName; // 外码样本
    /**
     * Debug and detect info are opaque text; this class never reads or formats them.
     */
    private String debugInfo; // 调试信息
    private String detectInfo; // 解码信息

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getUniqueDevice() {
        return uniqueDevice;
    }

    public void setUniqueDevice(String uniqueDevice) {
        this.uniqueDevice = uniqueDevice;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDecodeResult() {
        return decodeResult;
    }

    public void setDecodeResult(String decodeResult) {
        this.decodeResult = decodeResult;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getDecodeId() {
        return decodeId;
    }

    public void setDecodeId(String decodeId) {
        this.decodeId = decodeId;
    }

    public String getImageQuality() {
        return imageQuality;
    }

    public void setImageQuality(String imageQuality) {
        this.imageQuality = imageQuality;
    }

    public String getNanoCount() {
        return nanoCount;
    }

    public void setNanoCount(String nanoCount) {
        this.nanoCount = nanoCount;
    }

    public String getEpicValue() {
        return epicValue;
    }

    public void setEpicValue(String epicValue) {
        this.epicValue = epicValue;
    }

    public String getEpicSampleName() {
        return epicSampleName;
    }

    public void setEpicSampleName(String epicSampleName) {
        this.epicSampleName = epicSampleName;
    }

    public String getDebugInfo() {
        return debugInfo;
    }

    public void setDebugInfo(String debugInfo) {
        this.debugInfo = debugInfo;
    }

    public String getDetectInfo() {
        return detectInfo;
    }

    public void setDetectInfo(String detectInfo) {
        this.detectInfo = detectInfo;
    }
}
