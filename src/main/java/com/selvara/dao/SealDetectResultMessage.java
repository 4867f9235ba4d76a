/*
 * Same shape as DetectResultMessage but carries a DecodeDataModel. Because it is Serializable,
 * writing an instance with that field set needs DecodeDataModel to be serializable too, or
 * NotSerializableException is thrown.
 */
package com.selvara.dao;

import com.selvara.okhttp.datagrid.model.DecodeDataModel;

import java.io.Serializable;

public class SealDetectResultMessage implements Serializable {

    /**
     * The image is held as Base64 text, so serialized size grows with the image.
     */
    private String imageBase64String;
    private String detectResult;
    private DecodeDataModel decodeDataModel;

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

    public DecodeDataModel getDecodeDataModel() {
        return decodeDataModel;
    }

    public void setDecodeDataModel(DecodeDataModel decodeDataModel) {
        this.decodeDataModel = decodeDataModel;
    }
}
