/*
 * Read-only model of the code found by a datagrid decode, nested in DatagridDecoder and filled
 * from the answer.
 */
package com.selvara.okhttp.nanogrid.model;

import java.io.Serializable;
import java.util.Date;

/**
 * The datagrid code that a datagrid decode found.
 */
public class Datagrid implements Serializable {
    private int clientId;
    private int productId;
    /**
     * The serial number is a String here, while Nanogrid holds it as a nullable Integer.
     */
    private String serialNumber;
    private String dataText;
    private String contentType;
    private String brandOwnerName;
    /**
     * A java.util.Date, whereas Nanogrid keeps its timestamp as a java.sql.Timestamp.
     */
    private Date timestamp;

    public int getClientId() {
        return clientId;
    }

    public int getProductId() {
        return productId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getDataText() {
        return dataText;
    }

    public String getContentType() {
        return contentType;
    }

    public String getBrandOwnerName() {
        return brandOwnerName;
    }

    public Date getTimestamp() {
        return timestamp;
    }
}
