/*
 * Carries one detection outcome: the scanned image as a Base64 string, the result as text, and the
 * decoder response model, each set on its own and null until set.
 */
package com.selvara.dao;

import com.selvara.okhttp.nanogrid.model.NanogridDecodersResponseModel;

import java.io.Serializable;

/**
 * Serializable, so a NanogridDecodersResponseModel stored here must be Serializable too, or writing an
 * instance with that field set throws NotSerializableException.
 */
public class DetectResultMessage implements Serializable {

    /**
     * The whole image is held as text, so an instance grows with the image size when serialized.
     */
    private String imageBase64String;
    /**
     * Free text; no values are enforced here.
     */
    private String detectResult;
    private NanogridDecodersResponseModel nanogridDecoderDto;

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

    public NanogridDecodersResponseModel getNanogridDecoderDto() {
        return nanogridDecoderDto;
    }

    public void setNanogridDecoderDto(NanogridDecodersResponseModel nanogridDecoderDto) {
        this.nanogridDecoderDto = nanogridDecoderDto;
    }
}
