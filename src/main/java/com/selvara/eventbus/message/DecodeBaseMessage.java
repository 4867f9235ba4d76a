package com.selvara.eventbus.message;

import com.selvara.okhttp.nanogrid.model.NanogridDecodersResponseModel;

/**
 * 解码基础信息
 */
public class DecodeBaseMessage {
    /**
     * Posted sticky by the senders of a decode answer before they start a result screen, which
     * takes it in onCreate.
     */
    private String imageBase64String;
    private String detectResult;
    private NanogridDecodersResponseModel decodersResponseModel;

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

    public NanogridDecodersResponseModel getDecodersResponseModel() {
        return decodersResponseModel;
    }

    public void setDecodersResponseModel(NanogridDecodersResponseModel decodersResponseModel) {
        this.decodersResponseModel = decodersResponseModel;
    }
}
