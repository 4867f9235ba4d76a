package com.selvara.dao;

/**
 * 解码基础信息
 */
public class DecodeBaseMessage {
    /**
     * Same three fields as DetectResultMessage, but this class is not Serializable, so it cannot
     * be passed where a Serializable is required.
     */
    private String imageBase64String;
    private String detectResult;
    private NanogridDecoderDto nanogridDecoderDto;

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

    public NanogridDecoderDto getNanogridDecoderDto() {
        return nanogridDecoderDto;
    }

    public void setNanogridDecoderDto(NanogridDecoderDto nanogridDecoderDto) {
        this.nanogridDecoderDto = nanogridDecoderDto;
    }
}
