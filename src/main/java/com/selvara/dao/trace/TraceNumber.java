/*
 * Serial-number entity extending BaseEntity. It holds the code values for one item, a lottery
 * serial and captcha, its owning TraceBatch, an export time, a parent TraceNumber and a list of
 * child records. The parent link and the record list let numbers nest. Each accessor stores or
 * returns values as given, without checks.
 */
package com.selvara.dao.trace;

import java.sql.Timestamp;
import java.util.List;

/**
 * the serialnumber for product
 * (保存相关串码信息)
 * ＊串码表
 */

public class TraceNumber extends BaseEntity {

    private String logisticsNumber; // 产品物流码
    /**
     * Stored as given; nothing here computes or verifies it.
     */
    private String md5Key; // md5 密码
    private String traceNumber; // 串码值
    private String lotterySerialNumber; // 抽奖串码
    private String captcha; // 抽奖验证码
    private String productSerialnumber; // 串码 type:0
    private TraceBatch batch; // 码总表
    /**
     * A java.sql.Timestamp that is null until set.
     */
    private Timestamp exportTime; // 派码时间
    /**
     * The parent link and child records are set separately; nothing here keeps them consistent
     * with each other.
     */
    private TraceNumber traceNumberParent; // 父串码
    private List<TraceNumberRecord> traceNumberRecords; // 子串码 以及数量

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public Timestamp getExportTime() {
        return exportTime;
    }

    public void setExportTime(Timestamp exportTime) {
        this.exportTime = exportTime;
    }

    public String getLogisticsNumber() {
        return logisticsNumber;
    }

    public void setLogisticsNumber(String logisticsNumber) {
        this.logisticsNumber = logisticsNumber;
    }

    public String getMd5Key() {
        return md5Key;
    }

    public void setMd5Key(String md5Key) {
        this.md5Key = md5Key;
    }

    public String getTraceNumber() {
        return traceNumber;
    }

    public void setTraceNumber(String traceNumber) {
        this.traceNumber = traceNumber;
    }

    public String getLotterySerialNumber() {
        return lotterySerialNumber;
    }

    public void setLotterySerialNumber(String lotterySerialNumber) {
        this.lotterySerialNumber = lotterySerialNumber;
    }

    public String getProductSerialnumber() {
        return productSerialnumber;
    }

    public void setProductSerialnumber(String productSerialnumber) {
        this.productSerialnumber = productSerialnumber;
    }

    public TraceBatch getBatch() {
        return batch;
    }

    public void setBatch(TraceBatch batch) {
        this.batch = batch;
    }

    public TraceNumber getTraceNumberParent() {
        return traceNumberParent;
    }

    public void setTraceNumberParent(TraceNumber traceNumberParent) {
        this.traceNumberParent = traceNumberParent;
    }

    /**
     * Returns the stored list itself, so callers that change it change this instance.
     */
    public List<TraceNumberRecord> getTraceNumberRecords() {
        return traceNumberRecords;
    }

    public void setTraceNumberRecords(List<TraceNumberRecord> traceNumberRecords) {
        this.traceNumberRecords = traceNumberRecords;
    }
}
