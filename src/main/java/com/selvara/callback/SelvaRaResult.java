/*
 * Carries one decode result: the location and status fields it inherits, plus the decoded serial
 * number, data, product and company names, the code image and a result type, all public and
 * mutable.
 */
package com.selvara.callback;

/*解码返回结果*/
public   class SelvaRaResult extends SelvaRaResultBase {
    // 防伪手机码
    // Anti-counterfeiting mobile code
    public String serialNumber;
    // 数据
    public String data;
    public long timestamp;
    public String marketingUrl;//品牌网页链接URL
    public int codeType;
    public String nanoCount;
    public String imgQlt; // 图片质量
    public String base64String; // 码图
    public String epicPath;
    public String productName;
    public String productCompanyName;
    public S2iDecodeResultType resultCode;
}
