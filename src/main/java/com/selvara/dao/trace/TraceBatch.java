/*
 * Code batch entity extending BaseEntity: a named batch tied to a TraceProduct, with export state,
 * an information URL, raw JSON copies of its records and of the batch, a cross-region sale limit,
 * a remark and a lottery activity reference. All accessors are plain. The JSON fields are stored
 * as strings and are never parsed or kept in step with the typed fields here.
 */
package com.selvara.dao.trace;

/**
 * the group for product
 * (保存派码应用相关信息)
 * ＊码总表
 */
public class TraceBatch extends BaseEntity{

    private String name; // 码总表名称
    private boolean exported; // 是否派码
    private TraceProduct product; // 产品信息
    private String information; // 进入码总表Url

    /**
     * Primitive flag, false until set.
     */
    private boolean showBatchInformation;

    /**
     * Raw JSON text. Changing product or name does not update these strings, so callers must
     * refresh them themselves.
     */
    private String recordMessageJson; //本地保存的码的信息的Json串

    private String batchJson;//码总表信息的json串

    /**
     * Primitive long, so a limit that was never set reads as 0.
     */
    private long maxCrossRegionSale; // 不允许窜货地区 的最大销售串码

    private String remark; // 备注

    /**
     * Boxed Long, so null can mean no lottery activity, unlike the primitive fields that default
     * to 0 or false.
     */
    private Long lotteryActivityId; // 抽奖活动

    private String lotteryActivityEncryptId; // 抽奖活动

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public boolean isShowBatchInformation() {
        return showBatchInformation;
    }

    public void setShowBatchInformation(boolean showBatchInformation) {
        this.showBatchInformation = showBatchInformation;
    }

    public String getRecordMessageJson() {
        return recordMessageJson;
    }

    public void setRecordMessageJson(String recordMessageJson) {
        this.recordMessageJson = recordMessageJson;
    }

    public String getBatchJson() {
        return batchJson;
    }

    public void setBatchJson(String batchJson) {
        this.batchJson = batchJson;
    }

    public boolean isExported() {
        return exported;
    }

    public void setExported(boolean exported) {
        this.exported = exported;
    }

    public long getMaxCrossRegionSale() {
        return maxCrossRegionSale;
    }

    public void setMaxCrossRegionSale(long maxCrossRegionSale) {
        this.maxCrossRegionSale = maxCrossRegionSale;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getLotteryActivityId() {
        return lotteryActivityId;
    }

    public void setLotteryActivityId(Long lotteryActivityId) {
        this.lotteryActivityId = lotteryActivityId;
    }

    public String getLotteryActivityEncryptId() {
        return lotteryActivityEncryptId;
    }

    public void setLotteryActivityEncryptId(String lotteryActivityEncryptId) {
        this.lotteryActivityEncryptId = lotteryActivityEncryptId;
    }

    public TraceProduct getProduct() {
        return product;
    }

    public void setProduct(TraceProduct product) {
        this.product = product;
    }
}
