/*
 * Serializable holder for basic decode information: brand owner, serial number, URLs, color-code
 * text, image and voice settings, and quality values kept as strings.
 */
package com.selvara.bean;

import java.io.Serializable;

/**
 * 基本信息
 */
public class BasisInfo implements Serializable {
    public String CompanyName;// 品牌商名
    public String ProductUrl;
    public String CompanyUrl;
    public String SerialNo;// 序列号
    public String DogId;
    public String PdtUseType;
    public String FromDate;
    public String ColorCode;// 返回的color code
    public String ColorCodeInfo;// ColorCode Info
    public String ColorCodeVoiceInfo;
    public String ColorCodeImage;
    public double ColorCodeImageRatio;//ColorCode 图片的宽高比
    public boolean VoicePrompt;
    public String NanoCount;
    public String DataContent;
    public String ImgQlt;
    public String PdtTraceabilityUrl;
    /**
     * The image ratio defaults to 1, so an unset value still gives a usable width-to-height ratio;
     * every other field starts at Java's default.
     */
    public BasisInfo() {
        ColorCodeImageRatio = 1;
    }
}
