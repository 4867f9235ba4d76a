/*
 * Plain holder for one device row: six String fields that EpicManagementAdapter shows as text, and
 * an int rule id kept alongside them. Fields are set one by one through setters, with no
 * validation and no defaults besides Java's own.
 */
package com.zenmerel.model;

public class EpicDeviceRecord {
    /**
     * The id of the epic rule, which a tap on the row opens. The adapter never binds it.
     */
    private int ruleId;
    /**
     * Unset String fields stay null, and the getters return them as they are with no fallback.
     */
    private String serialNumber;
    /**
     * Counts are Strings too, so they reach the row exactly as set, with no number formatting.
     */
    private String samplesNumber;
    private String groupNumber;
    private String deviceType;
    private String productName;
    private String captureMode;

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    /**
     * Returns 0 when setRuleId was never called.
     */
    public int getRuleId() {
        return ruleId;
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
