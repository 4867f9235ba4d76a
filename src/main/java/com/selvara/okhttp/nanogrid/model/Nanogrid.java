/*
 * ORMLite entity that also travels in network answers, nested in EpicDecodeInfo and
 * EpicSampleInfo; each column is named in its DatabaseField, and the fields are read and written
 * through plain getters and setters.
 */
package com.selvara.okhttp.nanogrid.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * The decoded nano code: its serial number parts, data, brand owner and product. Saved with the
 * decode in table Nanogrid; the product row is saved under the decoder's id.
 */
@DatabaseTable(tableName = "Nanogrid")
public class Nanogrid implements Serializable {
    /**
     * With id = true and no generation, the caller supplies the key, and saving the same id again
     * maps to the same row.
     */
    @DatabaseField(columnName = "id", id = true, canBeNull = false, unique = true)
    private int id;
    @DatabaseField(columnName = "clientId")
    private int clientId;
    @DatabaseField(columnName = "productId")
    private int productId;
    /**
     * An Integer rather than an int, so a missing serial number is stored as NULL instead of 0.
     */
    @DatabaseField(columnName = "serialNumber")
    private Integer serialNumber;
    @DatabaseField(columnName = "data")
    private String data;
    @DatabaseField(columnName = "brandOwnerName")
    private String brandOwnerName;
    /**
     * A java.sql.Timestamp, unlike the java.util.Date used in Datagrid.
     */
    @DatabaseField(columnName = "timestamp")
    private Timestamp timestamp;
    /**
     * Only the product's id is stored in column nanogridProduct. foreignAutoRefresh makes ORMLite
     * load the rest of the product when a Nanogrid is read, and because foreignAutoCreate is not
     * set, the product row must be saved on its own first.
     */
    @DatabaseField(columnName = "nanogridProduct", foreign = true, foreignAutoRefresh = true, foreignColumnName = "id")
    private NanogridProduct nanogridProduct;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public Integer getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(Integer serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getBrandOwnerName() {
        return brandOwnerName;
    }

    public void setBrandOwnerName(String brandOwnerName) {
        this.brandOwnerName = brandOwnerName;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }

    public NanogridProduct getNanogridProduct() {
        return nanogridProduct;
    }

    public void setNanogridProduct(NanogridProduct nanogridProduct) {
        this.nanogridProduct = nanogridProduct;
    }
}
