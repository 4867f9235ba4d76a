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

    public void setUsername(String username) {
        this.username = username;
    }

    public TraceCompany getCompany() {
        return company;
    }

    public void setCompany(TraceCompany company) {
        this.company = company;
    }
}
