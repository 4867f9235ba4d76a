/*
 * Read-only bean of the user behind a trace step: a username and a TraceCompany, read through
 * getters only.
 */
package com.selvara.okhttp.trace.model;

import java.io.Serializable;

/**
 * The user who made a trace step.
 */
public class TraceUser implements Serializable {
    private String username;
    private TraceCompany company;

    public String getUsername() {
        return username;
    }

    public TraceCompany getCompany() {
        return company;
    }
}
