package com.selvara.okhttp.nanogrid.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Answer of a datagrid (document, seal) decode. resultCode: 2 genuine, 1 suspicious, 0 not decoded
 * (datagrid null).
 */
public class DatagridDecoder implements Serializable {
    private int id;
    private Date createTime;
    private String country;
    private String province;
    private String city;
    private String address;
    private double latitude;
    private double longitude;
    private int resultCode;
    private String resultCondition;
    private double imageQuality;
    private int nanoCount;
    private String guoMiCertificate;
    private String ldBlockchain;
    private Datagrid datagrid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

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

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCondition() {
        return resultCondition;
    }

    public void setResultCondition(String resultCondition) {
        this.resultCondition = resultCondition;
    }

    public double getImageQuality() {
        return imageQuality;
    }

    public void setImageQuality(double imageQuality) {
        this.imageQuality = imageQuality;
    }

    public int getNanoCount() {
        return nanoCount;
    }

    public void setNanoCount(int nanoCount) {
        this.nanoCount = nanoCount;
    }

    public String getGuoMiCertificate() {
        return guoMiCertificate;
    }

    public void setGuoMiCertificate(String guoMiCertificate) {
        this.guoMiCertificate = guoMiCertificate;
    }

    public String getLdBlockchain() {
        return ldBlockchain;
    }

    public void setLdBlockchain(String ldBlockchain) {
        this.ldBlockchain = ldBlockchain;
    }

    public Datagrid getDatagrid() {
        return datagrid;
    }

    public void setDatagrid(Datagrid datagrid) {
        this.datagrid = datagrid;
    }
}
