/*
 * Bean of the app record from the backend. Constants reads it from the client init for two jobs:
 * getShootingModeIds picks the shooting modes from it, and checkQrCodeWhiteBlackList tests QR
 * content against its two lists. The two lists have getters but no setters here.
 */
package com.selvara.okhttp.nanogrid.model;

import java.io.Serializable;
import java.util.List;

/**
 * The app as the backend knows it: location interval, forced update, its versions and shooting modes,
 * and which QR contents the plain QR mode may open (white and black lists of text parts).
 */
public class Software implements Serializable {
    private int id;
    private String name;
    private int gpsIntervalTime;
    private boolean forceUpdate;
    /**
     * Each version points back here through SoftwareVersion.software, so the two objects form a
     * cycle when both links are set.
     */
    private List<SoftwareVersion> softwareVersions;
    /**
     * When this is null or empty, or names no phone mode, getShootingModeIds falls back to its
     * default modes.
     */
    private List<SoftwareShootingMode> softwareShootingMode;
    /**
     * Entries are matched as substrings of the content, and checkQrCodeWhiteBlackList skips empty
     * entries. A null or empty whitelist allows any content that is not blacklisted.
     */
    private List<String> qrcodeWhiteList;
    private List<String> qrcodeBlackList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGpsIntervalTime() {
        return gpsIntervalTime;
    }

    public void setGpsIntervalTime(int gpsIntervalTime) {
        this.gpsIntervalTime = gpsIntervalTime;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public List<SoftwareVersion> getSoftwareVersions() {
        return softwareVersions;
    }

    public void setSoftwareVersions(List<SoftwareVersion> softwareVersions) {
        this.softwareVersions = softwareVersions;
    }

    public List<SoftwareShootingMode> getSoftwareShootingMode() {
        return softwareShootingMode;
    }

    public void setSoftwareShootingMode(List<SoftwareShootingMode> softwareShootingMode) {
        this.softwareShootingMode = softwareShootingMode;
    }

    public List<String> getQrcodeWhiteList() {
        return qrcodeWhiteList;
    }

    public List<String> getQrcodeBlackList() {
        return qrcodeBlackList;
    }
}
