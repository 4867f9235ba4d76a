/*
 * Read-only bean naming a trace number's status after a step; it has no setter.
 */
package com.selvara.okhttp.trace.model;

import java.io.Serializable;

/**
 * State of a trace number after a step.
 */
public class TraceNumberStatus implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
