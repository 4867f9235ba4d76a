package com.selvara.okhttp.trace.model;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One step (or one scan) in the history of a trace number.
 */
public class TraceNumberRecord implements Serializable {
    private Timestamp createTime;
    private String province;
    private String city;
    private TraceNumberStatus traceNumberStatus;
    private TraceUser wonUser;
    private TraceNumberRecordBlockchain traceNumberRecordBlockchain;

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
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

    public TraceNumberStatus getTraceNumberStatus() {
        return traceNumberStatus;
    }

    public void setTraceNumberStatus(TraceNumberStatus traceNumberStatus) {
        this.traceNumberStatus = traceNumberStatus;
    }

    public TraceUser getWonUser() {
        return wonUser;
    }

    public void setWonUser(TraceUser wonUser) {
        this.wonUser = wonUser;
    }

    public TraceNumberRecordBlockchain getTraceNumberRecordBlockchain() {
        return traceNumberRecordBlockchain;
    }

    public void setTraceNumberRecordBlockchain(TraceNumberRecordBlockchain traceNumberRecordBlockchain) {
        this.traceNumberRecordBlockchain = traceNumberRecordBlockchain;
    }
}
