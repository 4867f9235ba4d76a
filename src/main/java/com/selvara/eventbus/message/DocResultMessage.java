package com.selvara.eventbus.message;

/**
 * 文档解码结果: posted sticky by the sender of a document (datagrid) decode before it starts
 * S2iDocSuccessActivity, S2iGuomiSuccessActivity or S2iDocFailureActivity.
 */
public class DocResultMessage {
    private long createTime;
    private String province;
    private String city;
    private String contentType;
    private String globalSerialNumber;
    private String brandOwnerName;
    private String strSubDate;
    private String dataText;
    private int id;
    private String imageBase64String;
    private String detectResult;
    private String guoMiCertificate;
    private String ldBlockchain;
    private String decodeInfo;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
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

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getGlobalSerialNumber() {
        return globalSerialNumber;
    }

    public void setGlobalSerialNumber(String globalSerialNumber) {
        this.globalSerialNumber = globalSerialNumber;
    }

    public String getBrandOwnerName() {
        return brandOwnerName;
    }

    public void setBrandOwnerName(String brandOwnerName) {
        this.brandOwnerName = brandOwnerName;
    }

    public String getStrSubDate() {
        return strSubDate;
    }

    public void setStrSubDate(String strSubDate) {
        this.strSubDate = strSubDate;
    }

    public String getDataText() {
        return dataText;
    }

    public void setDataText(String dataText) {
        this.dataText = dataText;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageBase64String() {
        return imageBase64String;
    }

    public void setImageBase64String(String imageBase64String) {
        this.imageBase64String = imageBase64String;
    }

    public String getDetectResult() {
        return detectResult;
    }

    public void setDetectResult(String detectResult) {
        this.detectResult = detectResult;
    }

    public String getGuoMiCertificate() {
        return guoMiCertificate;
    }

    public void setGuoMiCertificate(String guoMiCertificate) {
        this.guoMiCertificate = guoMiCertificate;
    }

    public String getLdBlockchain() {
        return ldBlockchain;
    }

    public void setLdBlockchain(String ldBlockchain) {
        this.ldBlockchain = ldBlockchain;
    }

    public String getDecodeInfo() {
        return decodeInfo;
    }

    public void setDecodeInfo(String decodeInfo) {
        this.decodeInfo = decodeInfo;
    }
}
