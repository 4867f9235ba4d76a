package com.zenmerel.model;

/**
 * Row model for EpicManagementAdapter. Every displayed field is a String bound unchanged.
 */
public class EpicDeviceRecord {
    /**
     * The adapter never binds count, so changing it has no visible effect on the list.
     */
    private int count;
    private String serialNumber;
    private String samplesNumber;
    private String groupNumber;
    private String deviceType;
    private String productName;
    private String captureMode;

    public void setCount(int count) {
        this.count = count;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public int getCount() {
        return count;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getProductName() {
        return productName;
    }

    public String getCaptureMode() {
        return captureMode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }

    public void setSamplesNumber(String samplesNumber) {
        this.samplesNumber = samplesNumber;
    }

    public String getSamplesNumber() {
        return samplesNumber;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setCaptureMode(String captureMode) {
        this.captureMode = captureMode;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
