/*
 * Write-only holder of one udid String, nested in Inspection as its uniqueDevice.
 */
package com.selvara.okhttp.nanogrid.model;

import java.io.Serializable;

/**
 * The device of an inspection upload.
 */
public class InspectionUniqueDevice implements Serializable {
    private String udid;

    public void setUdid(String udid) {
        this.udid = udid;
    }
}
