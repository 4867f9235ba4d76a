/*
 * Read-only model filled from the answer, with just a getter for every field.
 */
package com.selvara.okhttp.nanogrid.epic.model;

import java.io.Serializable;

/**
 * One epic rule of the rule list: the code (client, serial, product) that it belongs to, its
 * product, device and capture mode, and how many sample groups and samples it holds.
 */
public class EpicInfo implements Serializable {
    /**
     * An int, while EpicHttpClient.epicSampleInfo takes the id as a String, so a caller converts
     * it first.
     */
    private int id;
    private String serialNumber;
    private int clientId;
    private int productId;
    /**
     * Both counts are Strings, so they need parsing before any arithmetic; nothing here converts
     * them to numbers.
     */
    private String nanogridEpicSampleCount;
    private String nanogridEpicSampleGroupCount;
    private String nanogridProductName;
    /**
     * A String, the same type that EpicHttpClient.epicGroupList takes, so the value can be passed
     * straight through.
     */
    private String nanogridId;
    private String deviceName;
    /**
     * The capture mode id is a String as well, while id, clientId and productId are ints.
     */
    private String shootingModeId;
    private String shootingModeName;

    public int getId() {
        return id;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public int getClientId() {
        return clientId;
    }

    public int getProductId() {
        return productId;
    }

    public String getNanogridEpicSampleCount() {
        return nanogridEpicSampleCount;
    }

    public String getNanogridEpicSampleGroupCount() {
        return nanogridEpicSampleGroupCount;
    }

    public String getNanogridProductName() {
        return nanogridProductName;
    }

    public String getNanogridId() {
        return nanogridId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getShootingModeId() {
        return shootingModeId;
    }

    public String getShootingModeName() {
        return shootingModeName;
    }
}
