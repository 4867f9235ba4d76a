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

    public String getTraceNumber() {
        return traceNumber;
    }

    public void setTraceNumber(String traceNumber) {
        this.traceNumber = traceNumber;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
