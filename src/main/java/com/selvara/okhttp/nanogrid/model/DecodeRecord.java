/*
 * ORMLite entity with a decoder id, a decode count and a message, read and written through plain
 * getters and setters, with a DecodeInfo list kept alongside.
 */
package com.selvara.okhttp.nanogrid.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * Mapped by ORMLite to table DecodeRecord. Only fields annotated with DatabaseField are stored, so
 * decodeInfos never reaches the table.
 */
@DatabaseTable(tableName = "DecodeRecord")
public class DecodeRecord implements Serializable {


    /**
     * The database assigns this id on insert, and ORMLite writes it back into the object.
     */
    @DatabaseField(generatedId = true, canBeNull = false, columnName = "id", unique = true)
    private int id;
    /**
     * The column keeps the name NanoGridDecoterId, and existing tables are matched by this exact
     * name.
     */
    @DatabaseField(columnName = "NanoGridDecoterId")
    private int nanogridDecoderId;
    /**
     * Starts at 0 on a new record until it is set; nothing here increments it.
     */
    @DatabaseField(columnName = "decodeCount")
    private int decodeCount;
    /**
     * This field may be null, because ORMLite columns accept null unless canBeNull is false.
     */
    @DatabaseField(columnName = "decodeMessage")
    private String decodeMessage;
    private List<DecodeInfo> decodeInfos;


    /**
     * Returns 0 on a new object before its first insert.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNanogridDecoderId() {
        return nanogridDecoderId;
    }

    public void setNanogridDecoderId(int nanogridDecoderId) {
        this.nanogridDecoderId = nanogridDecoderId;
    }

    /**
     * A record read back from the table has this list null until the caller sets it, since ORMLite
     * fills only annotated fields.
     */
    public List<DecodeInfo> getDecodeInfos() {
        return decodeInfos;
    }

    public void setDecodeInfos(List<DecodeInfo> decodeInfos) {
        this.decodeInfos = decodeInfos;
    }

    public int getDecodeCount() {
        return decodeCount;
    }

    public void setDecodeCount(int decodeCount) {
        this.decodeCount = decodeCount;
    }

    public String getDecodeMessage() {
        return decodeMessage;
    }

    public void setDecodeMessage(String decodeMessage) {
        this.decodeMessage = decodeMessage;
    }
}
