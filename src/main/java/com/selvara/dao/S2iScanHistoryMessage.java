/*
 * One scan-history entry whose type code chooses which of the other fields matters: a label
 * record, a trace number, or a bare serial with its activation time. Nothing enforces that
 * pairing, so readers should switch on type and expect the other fields to be null.
 */
package com.selvara.dao;

import com.selvara.dao.trace.TraceNumber;

/**
 * S2i 扫描历史记录 存储nano信息
 */
public class S2iScanHistoryMessage {

    // 0：串码信息  1：贴标信息 2 :返利信息 3: 串码临时记录 4: 串码追踪信息 5 对赌信息,6: 中奖信息，7: 扫码记录,10:窜货信息
    private int type;
    private DecodeRecordDto decodeRecordDto; // 贴标信息
    private TraceNumber traceNumber;    // 返利信息
    private String serialNumber;    // 串码
    /**
     * Kept as a String and never parsed here.
     */
    private String activationTime;   // 激活时间（false 查询过的串码）

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public TraceNumber getTraceNumber() {
        return traceNumber;
    }

    public void setTraceNumber(TraceNumber traceNumber) {
        this.traceNumber = traceNumber;
    }

    public DecodeRecordDto getDecodeRecordDto() {
        return decodeRecordDto;
    }

    public void setDecodeRecordDto(DecodeRecordDto decodeRecordDto) {
        this.decodeRecordDto = decodeRecordDto;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getActivationTime() {
        return activationTime;
    }

    public void setActivationTime(String activationTime) {
        this.activationTime = activationTime;
    }
}
