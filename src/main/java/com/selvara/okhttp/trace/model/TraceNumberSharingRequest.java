/*
 * Write-only request bean posted by TraceHttpClient.traceNumberWeb. Callers set the trace number
 * and where it was shared (IP, province, city, detail); any field not set stays null.
 */
package com.selvara.okhttp.trace.model;

import java.io.Serializable;

/**
 * Sharing of a trace number, with where it was shared.
 */
public class TraceNumberSharingRequest implements Serializable {
    private String traceNumber;
    private String ip;
    private String province;
    private String city;
    private String detail;

    public void setTraceNumber(String traceNumber) {
        this.traceNumber = traceNumber;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
