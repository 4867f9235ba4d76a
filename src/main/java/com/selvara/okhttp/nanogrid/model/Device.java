/*
 * Device model sent whole by NanogridApiHttpClient.nanogridUpdateDeviceRequest and returned as the
 * answer of that put; every field has a getter and a setter.
 */
package com.selvara.okhttp.nanogrid.model;

import java.io.Serializable;

/**
 * A device model with its camera features and the scan settings (DeviceConfig) that the backend gives it.
 */
public class Device implements Serializable {
    private int id;
    private String name;
    /**
     * Both camera feature values are plain Strings, passed on here without parsing.
     */
    private String camera1Feature;
    private String camera2Feature;
    /**
     * The nested DeviceConfig is the same type that nanogridUploadDeviceConfigRequest posts on its
     * own.
     */
    private DeviceConfig deviceConfig;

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

    public String getCamera1Feature() {
        return camera1Feature;
    }

    public void setCamera1Feature(String camera1Feature) {
        this.camera1Feature = camera1Feature;
    }

    public String getCamera2Feature() {
        return camera2Feature;
    }

    public void setCamera2Feature(String camera2Feature) {
        this.camera2Feature = camera2Feature;
    }

    public DeviceConfig getDeviceConfig() {
        return deviceConfig;
    }

    public void setDeviceConfig(DeviceConfig deviceConfig) {
        this.deviceConfig = deviceConfig;
    }
}
