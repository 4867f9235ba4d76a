package com.zenmerel.model;

import java.io.Serializable;

/**
 * This class uses the default computed serialVersionUID. Adding, removing or retyping a field
 * makes earlier serialized forms unreadable.
 */
public class EpicInfo2 implements Serializable {
    private long epicId;
    private String epicName;
    private String companyName;
    /**
     * This is a double here, whereas GroupDetail keeps the threshold as a String.
     */
    private double threshold;
    private int count;
    private boolean valid;
    private boolean forceUpdate;
    private String contactName;

    public void setEpicId(long epicId) {
        this.epicId = epicId;
    }

    public long getEpicId() {
        return epicId;
    }

    public String getEpicName() {
        return epicName;
    }

    public double getThreshold() {
        return threshold;
    }

    public int getCount() {
        return count;
    }

    public String getContactName() {
        return contactName;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setEpicName(String epicName) {
        this.epicName = epicName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
