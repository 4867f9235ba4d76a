package com.selvara.dao;

import java.io.Serializable;

/**
 * Serializable, so a NanogridDecoderDto stored here must be Serializable too, or writing an
 * instance with that field set throws NotSerializableException.
 */
public class DetectResultMessage implements Serializable {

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
