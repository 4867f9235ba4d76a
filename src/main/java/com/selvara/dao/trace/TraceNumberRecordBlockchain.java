/*
 * Entity extending BaseEntity that pairs a trace number record id with a data hash, raw data text,
 * a transaction hash and a title. Each field is stored and returned as given.
 */
package com.selvara.dao.trace;

public class TraceNumberRecordBlockchain extends BaseEntity {
    /**
     * Boxed Long, so null can mean no record id has been set.
     */
    private Long traceNumberRecordId;
    /**
     * Stored as text; nothing here computes it or checks it against dataInfo.
     */
    private String dataHash; // 数据的 hash 值 BShow
    private String dataInfo; // 原始数据，demo 使用 BShow
    private String txHash; // 哈希值 BShow
    private String title; // 标题

    public Long getTraceNumberRecordId() {
        return traceNumberRecordId;
    }

    public void setTraceNumberRecordId(Long traceNumberRecordId) {
        this.traceNumberRecordId = traceNumberRecordId;
    }

    public String getDataHash() {
        return dataHash;
    }

    public void setDataHash(String dataHash) {
        this.dataHash = dataHash;
    }

    public String getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(String dataInfo) {
        this.dataInfo = dataInfo;
    }

    public String getTxHash() {
        return txHash;
    }

    public void setTxHash(String txHash) {
        this.txHash = txHash;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
