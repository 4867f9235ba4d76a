/*
 * Write-only holder of a String id that the caller sets before sending.
 */
package com.selvara.okhttp.nanogrid.model;

import java.io.Serializable;

/**
 * The QR decode that a decode request refers to.
 */
public class NanoGridQRRequestModel implements Serializable {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
