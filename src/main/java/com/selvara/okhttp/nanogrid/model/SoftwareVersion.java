/*
 * Mutable bean of one app version, used both in the software's version list and in the decode
 * report (QRCodeDecode.softwareVersion). The version is held twice: as the text version, and as
 * versionCode with major, minor and revision. Nothing here keeps the two forms in step, so a
 * caller that sets one must set the other.
 */
package com.selvara.okhttp.nanogrid.model;

import java.io.Serializable;

/**
 * One version of the app. The client sends its own version with each decode request.
 */
public class SoftwareVersion implements Serializable {
    private int id;
    private String version;
    /**
     * Compare versions by versionCode, or by major, minor and revision in that order. Comparing
     * the text as strings would put 1.10 before 1.9.
     */
    private int versionCode;
    private int major;
    private int minor;
    private int revision;
    private String description;
    private String selvaraModuleVersion;
    /**
     * Back link to the owning Software, whose softwareVersions list may hold this object again.
     * Code that walks or copies both links must stop at the cycle.
     */
    private Software software;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getMajor() {
        return major;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public int getMinor() {
        return minor;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSelvaraModuleVersion() {
        return selvaraModuleVersion;
    }

    public void setSelvaraModuleVersion(String selvaraModuleVersion) {
        this.selvaraModuleVersion = selvaraModuleVersion;
    }

    public Software getSoftware() {
        return software;
    }

    public void setSoftware(Software software) {
        this.software = software;
    }
}
