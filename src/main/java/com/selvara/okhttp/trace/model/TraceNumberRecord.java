/*
 * Read-only bean of one history entry of a trace number: its time, place, status, acting user and
 * blockchain entry. It has only getters, so all values are filled from outside the normal API.
 */
package com.selvara.okhttp.trace.model;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One step (or one scan) in the history of a trace number.
 */
public class TraceNumberRecord implements Serializable {
    /**
     * java.sql.Timestamp keeps nanoseconds beyond the milliseconds of its Date base.
     */
    private Timestamp createTime;
    private String province;
    private String city;
    private TraceNumberStatus traceNumberStatus;
    private TraceUser wonUser;
    private TraceNumberRecordBlockchain traceNumberRecordBlockchain;

    public Timestamp getCreateTime() {
        return createTime;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public TraceNumberStatus getTraceNumberStatus() {
        return traceNumberStatus;
    }

    public TraceUser getWonUser() {
        return wonUser;
    }

    public TraceNumberRecordBlockchain getTraceNumberRecordBlockchain() {
        return traceNumberRecordBlockchain;
    }
}
