/*
 * A plain serializable bean for one decode: record id, image and epic paths, image quality, nano
 * count, success flag, serial number and selection flag, each with a setter and getter and nothing
 * checked or derived. Unset fields keep Java defaults (null paths and serial, zero id, quality and
 * count, false flags), which EpicItemAdapter shows as a failed, unselected row.
 */
package com.zenmerel.model;

import java.io.Serializable;

/**
 * One decode listed on the collection screen: its record id, image, epic (texture) path, image
 * quality and nano count, whether the scan succeeded, the code's global serial number, and
 * whether the entry is selected.
 *
 * <p>This class uses the default computed serialVersionUID. Adding, removing or retyping a field
 * makes earlier serialized forms unreadable.
 */
public class CollectedDecode implements Serializable {
    private long decodeId;
    private String imagePath;
    /**
     * Null or empty means no texture data; the adapter tests it with TextUtils.isEmpty and then
     * shows the no-epic text instead of quality and count.
     */
    private String epicPath;
    private double imageQuality;
    private int nanoCount;
    /**
     * The selection state lives in the data, so it comes back on every rebind of a recycled row.
     */
    private boolean checked;
    private boolean success;
    private String serialNumber;

    public void setDecodeId(long decodeId) {
        this.decodeId = decodeId;
    }

    public long getDecodeId() {
        return decodeId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public double getImageQuality() {
        return imageQuality;
    }

    public int getNanoCount() {
        return nanoCount;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getEpicPath() {
        return epicPath;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setEpicPath(String epicPath) {
        this.epicPath = epicPath;
    }

    public void setImageQuality(double imageQuality) {
        this.imageQuality = imageQuality;
    }

    public void setNanoCount(int nanoCount) {
        this.nanoCount = nanoCount;
    }
}
