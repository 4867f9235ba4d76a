/*
 * Bean pairing the device's unique id text (udid) with its Device record.
 * Constants.getDeviceConfigInfo walks from the client init through getDevice() to the device
 * configuration and treats a null at any step as no configuration.
 */
package com.selvara.okhttp.nanogrid.model;

import java.io.Serializable;

/**
 * The registered device: its unique id and the device model record.
 */
public class UniqueDevice implements Serializable {
    /**
     * Numeric record id, separate from the udid text.
     */
    private int id;
    private String udid;
    private Device device;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
