/*
 * Serializable pair of a TraceNumber and a TraceTransregionalModel. Writing an instance with
 * either field set needs that type to be serializable too, or NotSerializableException is thrown.
 */
package com.selvara.dao.trace;

import java.io.Serializable;

public class TraceNumberSharingResponse implements Serializable {

    /**
     * Either field may be null until set.
     */
    private TraceNumber traceNumber; // 串码表
    private TraceTransregionalModel traceTransregionalModel; // 串货表

    public TraceNumber getTraceNumber() {
        return traceNumber;
    }

    public void setTraceNumber(TraceNumber traceNumber) {
        this.traceNumber = traceNumber;
    }

    public TraceTransregionalModel getTraceTransregionalModel() {
        return traceTransregionalModel;
    }

    public void setTraceTransregionalModel(TraceTransregionalModel traceTransregionalModel) {
        this.traceTransregionalModel = traceTransregionalModel;
    }
}
