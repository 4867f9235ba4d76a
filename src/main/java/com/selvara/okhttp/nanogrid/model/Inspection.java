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
    private double latitude;
    private double longitude;
    private int suspicious;
    private InspectionUniqueDevice uniqueDevice;
    private String inspectionImageBase64String;
    private double frameWidth;
    private double zoom;
    private String remark;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getSuspicious() {
        return suspicious;
    }

    public void setSuspicious(int suspicious) {
        this.suspicious = suspicious;
    }

    public InspectionUniqueDevice getUniqueDevice() {
        return uniqueDevice;
    }

    public void setUniqueDevice(InspectionUniqueDevice uniqueDevice) {
        this.uniqueDevice = uniqueDevice;
    }

    public String getInspectionImageBase64String() {
        return inspectionImageBase64String;
    }

    public void setInspectionImageBase64String(String inspectionImageBase64String) {
        this.inspectionImageBase64String = inspectionImageBase64String;
    }

    public double getFrameWidth() {
        return frameWidth;
    }

    public void setFrameWidth(double frameWidth) {
        this.frameWidth = frameWidth;
    }

    public double getZoom() {
        return zoom;
    }

    public void setZoom(double zoom) {
        this.zoom = zoom;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
