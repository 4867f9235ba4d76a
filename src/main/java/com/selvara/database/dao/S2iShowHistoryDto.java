/*
 * Maps one row of the ORMLite table "HistoryRecoder", recording one recognition: brand name, file
 * path, status, the linked code-info id, date, texture group and detection result. All fields are
 * private and have plain getters and setters.
 */
package com.selvara.database.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite builds rows through a no-argument constructor, so any explicit constructor added here
 * must keep a no-argument one alongside it.
 */
@DatabaseTable(tableName = "HistoryRecoder")
public class S2iShowHistoryDto implements Serializable {
    /**
     * ORMLite assigns the id when the row is created. An object that has not been saved still has
     * id 0.
     */
    @DatabaseField(columnName = "id",generatedId = true)
    private int id;
    @DatabaseField(columnName = "name")//品牌自编名称
    private String BrandOwnerName;
    @DatabaseField(columnName = "path")//纳码当前路径
    private String path;
    /**
     * The column is named "status" while the field is resultCode, so raw queries must use
     * "status".
     */
    @DatabaseField(columnName = "status")//区分纳码与非纳码
    private int resultCode;
    /**
     * A plain int column with no foreign-key link, so nothing checks that the id exists.
     */
    @DatabaseField(columnName = "NanoGridId")//纳码信息ID
    private int NanoGridId;

    /**
     * Stored as text, so ordering by this column sorts by characters, not by time.
     */
    @DatabaseField(columnName = "date")//识别日期
    private String date;
    @DatabaseField(columnName = "epicGroup")//纹理样本组名
    private String epicGroup;
    @DatabaseField(columnName = "detectResult")//检测结果
    private String detectResult;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBrandOwnerName() {
        return BrandOwnerName;
    }

    public void setBrandOwnerName(String brandOwnerName) {
        BrandOwnerName = brandOwnerName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getNanoGridId() {
        return NanoGridId;
    }

    public void setNanoGridId(int nanoGridId) {
        NanoGridId = nanoGridId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEpicGroup() {
        return epicGroup;
    }

    public void setEpicGroup(String epicGroup) {
        this.epicGroup = epicGroup;
    }

    public String getDetectResult() {
        return detectResult;
    }

    public void setDetectResult(String detectResult) {
        this.detectResult = detectResult;
    }
}
