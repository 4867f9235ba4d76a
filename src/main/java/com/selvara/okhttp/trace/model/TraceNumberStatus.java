package com.selvara.okhttp.trace.model;

import java.io.Serializable;

/**
 * State of a trace step (its display name).
 */
public class TraceNumberStatus implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
