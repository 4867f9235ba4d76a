package com.selvara.okhttp.android.base.model;

import java.io.Serializable;

/**
 * A document of the document server. createTime: epoch milliseconds.
 */
public class DocumentDetail implements Serializable {
    private String fileName;
    private String encodeText;
    private String description;
    private long createTime;
    private DocumentRole user;

    public String getFileName() {
        return fileName;
    }

    public String getEncodeText() {
        return encodeText;
    }

    public String getDescription() {
        return description;
    }

    public long getCreateTime() {
        return createTime;
    }

    public DocumentRole getUser() {
        return user;
    }
}
