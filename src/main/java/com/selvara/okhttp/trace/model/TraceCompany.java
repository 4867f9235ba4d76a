/*
 * Read-only bean holding the company name of a TraceUser; it has no setter.
 */
package com.selvara.okhttp.trace.model;

import java.io.Serializable;

/**
 * Company of a trace user.
 */
public class TraceCompany implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
