/*
 * Write-only body that NanogridHttpClient.nanogridUniqueDeviceInspection posts; the caller fills
 * every field through setters, and the answer is read as a plain Object.
 */
package com.selvara.okhttp.nanogrid.model;

import java.io.Serializable;

/**
 * Upload of a suspicious image (inspection) with the place and the device.
 */
public class Inspection implements Serializable {
    private String country;
    private String province;
    private String city;
    private String address;
    /**
     * latitude and longitude are 0.0 when unset, so an unset position reads the same as
     * coordinates 0, 0.
     */
    private double latitude;
    private double longitude;
    /**
     * An int with no meaning defined here; it stays 0 when setSuspicious is not called.
     */
    private int suspicious;
    private InspectionUniqueDevice uniqueDevice;
    private String inspectionImageBase64String;
    /**
     * frameWidth and zoom are doubles that also default to 0.0 when the caller leaves them unset.
     */
    private double frameWidth;
    private double zoom;
    private String remark;

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSuspicious(int suspicious) {
        this.suspicious = suspicious;
    }

    public void setUniqueDevice(InspectionUniqueDevice uniqueDevice) {
        this.uniqueDevice = uniqueDevice;
    }

    public void setInspectionImageBase64String(String inspectionImageBase64String) {
        this.inspectionImageBase64String = inspectionImageBase64String;
    }

    public void setFrameWidth(double frameWidth) {
        this.frameWidth = frameWidth;
    }

    public void setZoom(double zoom) {
        this.zoom = zoom;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
