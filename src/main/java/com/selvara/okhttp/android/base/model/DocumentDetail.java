package com.selvara.okhttp.android.base.model;

import java.io.Serializable;

/**
 * A document of the document server. createTime: epoch milliseconds.
 */
public class DocumentDetail implements Serializable {
    private int id;
    private String fileName;
    private String encodeText;
    private String description;
    private long createTime;
    private DocumentRole user;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getEncodeText() {
        return encodeText;
    }

    public void setEncodeText(String encodeText) {
        this.encodeText = encodeText;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public DocumentRole getUser() {
        return user;
    }

    public void setUser(DocumentRole user) {
        this.user = user;
    }
}
