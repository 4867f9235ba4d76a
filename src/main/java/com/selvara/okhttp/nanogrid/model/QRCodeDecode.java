/*
 * Holds one QR decode report as a mutable bean that callers fill through its setters. It has no
 * getters, so its values leave the object only through serialization or reflection; any field left
 * unset stays null.
 */
package com.selvara.okhttp.nanogrid.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Upload of the content of a QR code read on the device, with the place and the device.
 */
public class QRCodeDecode implements Serializable {
    /**
     * Coordinates are BigDecimal, so a value built from a decimal string keeps its digits as
     * given.
     */
    private BigDecimal latitude;
    private BigDecimal longitude;
    private String country;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * The decoded QR content, as text.
     */
    private String data;
    /**
     * These are the same types the client init carries (see Constants), so objects read from it
     * can be set here directly.
     */
    private UniqueDevice uniqueDevice;
    private SoftwareVersion softwareVersion;

    public void setLatitude(BigDecimal latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(BigDecimal longitude) {
        this.longitude = longitude;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setUniqueDevice(UniqueDevice uniqueDevice) {
        this.uniqueDevice = uniqueDevice;
    }

    public void setSoftwareVersion(SoftwareVersion softwareVersion) {
        this.softwareVersion = softwareVersion;
    }
}
