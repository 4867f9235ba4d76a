/*
 * Read-only answer of NanogridHttpClient.datagridDecode, with only a getter for every field.
 */
package com.selvara.okhttp.nanogrid.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Answer of a datagrid (document, seal) decode. resultCode: 2 genuine, 1 suspicious, 0 not decoded
 * (datagrid null).
 */
public class DatagridDecoder implements Serializable {
    /**
     * An int, while EpicDecodeInfo reads a decode id as a long.
     */
    private int id;
    private Date createTime;
    private String province;
    private String city;
    private int resultCode;
    /**
     * imageQuality and nanoCount have the same types as the matching fields of EpicDecodeInfo.
     */
    private double imageQuality;
    private int nanoCount;
    private String guoMiCertificate;
    private String ldBlockchain;
    private Datagrid datagrid;

    public int getId() {
        return id;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public int getResultCode() {
        return resultCode;
    }

    public double getImageQuality() {
        return imageQuality;
    }

    public int getNanoCount() {
        return nanoCount;
    }

    public String getGuoMiCertificate() {
        return guoMiCertificate;
    }

    public String getLdBlockchain() {
        return ldBlockchain;
    }

    /**
     * Callers must test this for null before reading the code, because a result code of 0 leaves
     * it empty.
     */
    public Datagrid getDatagrid() {
        return datagrid;
    }
}
