/*
 * ORMLite entity mapped to table DecodeInfo; each column is named in its DatabaseField, and the
 * fields are read and written through plain getters and setters.
 */
package com.selvara.okhttp.nanogrid.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * One earlier decode of the same code: when and where. Saved under the decoder's id (column
 * NanoId).
 */
@DatabaseTable(tableName = "DecodeInfo")
public class DecodeInfo implements Serializable {
    /**
     * With id = true and no generation, the caller must set a distinct id before saving, and two
     * infos with the same id map to one row.
     */
    @DatabaseField(columnName = "id", id = true, canBeNull = false, unique = true)
    private int id;
    /**
     * Queries must use the column name NanoId, not the field name recordId.
     */
    @DatabaseField(columnName = "NanoId")
    private int recordId;
    @DatabaseField(columnName = "time")
    private Date time;
    @DatabaseField(columnName = "position")
    private String position;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
