/*
 * Read-only bean of a step's blockchain entry: a title and the hash of the recorded data, both as
 * text, with no setters.
 */
package com.selvara.okhttp.trace.model;

import java.io.Serializable;

/**
 * Blockchain entry of a trace step.
 */
public class TraceNumberRecordBlockchain implements Serializable {
    private String title;
    private String dataHash;

    public String getTitle() {
        return title;
    }

    public String getDataHash() {
        return dataHash;
    }
}
