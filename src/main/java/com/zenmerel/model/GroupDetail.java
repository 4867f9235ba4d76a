/*
 * Plain holder for a group's header data: serial number, company name and threshold as Strings,
 * plus five flags. GroupTitleAdapter reads every field and binds each flag to its own toggle.
 * Nothing here checks or links the values, so each setter changes only its own field.
 */
package com.zenmerel.model;

public class GroupDetail {
    /**
     * Text fields default to null, and the getters return them unchanged.
     */
    private String serialNumber;
    private String companyName;
    /**
     * Threshold is a String, so the header shows it without number formatting.
     */
    private String threshold;
    /**
     * Each of the five flags starts false, so a detail built without setters shows every toggle
     * off.
     */
    private  boolean validateStatus;
    private  boolean forceUpdate;
    private  boolean showSamples;
    private  boolean showValidateMessage;
    private  boolean collectEpic;

    public String getCompanyName() {
        return companyName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getThreshold() {
        return threshold;
    }

    public void setShowValidateMessage(boolean showValidateMessage) {
        this.showValidateMessage = showValidateMessage;
    }

    public void setValidateStatus(boolean validateStatus) {
        this.validateStatus = validateStatus;
    }

    public boolean isShowSamples() {
        return showSamples;
    }

    public boolean isShowValidateMessage() {
        return showValidateMessage;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    public boolean isCollectEpic() {
        return collectEpic;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setCollectEpic(boolean collectEpic) {
        this.collectEpic = collectEpic;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setShowSamples(boolean showSamples) {
        this.showSamples = showSamples;
    }

    public boolean isValidateStatus() {
        return validateStatus;
    }
}
