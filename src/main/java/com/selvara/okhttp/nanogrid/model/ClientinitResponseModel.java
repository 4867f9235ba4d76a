/*
 * Used both as the body that nanogridClientInit posts and as the answer it reads, so the caller
 * fills software and uniqueDevice through the setters before sending.
 */
package com.selvara.okhttp.nanogrid.model;

import java.io.Serializable;

/**
 * Answer of the client init (device registration): the software settings and the registered device. Stored as JSON in pref firstJson/secondJson.
 */
public class ClientinitResponseModel implements Serializable {
    private Software software;
    /**
     * Either part stays null until it is set or read from an answer.
     */
    private UniqueDevice uniqueDevice;

    public Software getSoftware() {
        return software;
    }

    public void setSoftware(Software software) {
        this.software = software;
    }

    public UniqueDevice getUniqueDevice() {
        return uniqueDevice;
    }

    public void setUniqueDevice(UniqueDevice uniqueDevice) {
        this.uniqueDevice = uniqueDevice;
    }
}
