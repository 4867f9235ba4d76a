package com.selvara.okhttp.trace.model;

import java.io.Serializable;

/**
 * Blockchain hash of a trace step.
 */
public class TraceNumberRecordBlockchain implements Serializable {
    private String dataHash;
    private String title;

    public String getDataHash() {
        return dataHash;
    }

    public String getTitle() {
        return title;
    }
}
