package com.selvara.dao;

/*解码返回结果*/
public   class SelvaRaResult extends SelvaRaResultBase {
    // 防伪手机码
    // Anti-counterfeiting mobile code
    public String serialNumber;
    // 数据
    public String data;
    /**
     * Public fields are assigned directly. There are no accessors or validation.
     */
    public long timestamp;
    public String marketingUrl;//品牌网页链接URL
}
