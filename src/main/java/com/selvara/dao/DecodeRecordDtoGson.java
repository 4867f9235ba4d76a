/*
 * Holds a decode count, a message, an id and a list of DecodeInfosDto as a Serializable bean, with
 * each field left at its default until it is set.
 */
package com.selvara.dao;

import java.io.Serializable;
import java.util.ArrayList;

public class DecodeRecordDtoGson implements Serializable {



    private int decodeCount;
    private String decodeMessage;
    private int id;
    private ArrayList<DecodeInfosDto> decodeInfos;

    public int getDecodeCount() {
        return decodeCount;
    }

    public void setDecodeCount(int decodeCount) {
        this.decodeCount = decodeCount;
    }

    public String getDecodeMessage() {
        return decodeMessage;
    }

    public void setDecodeMessage(String decodeMessage) {
        this.decodeMessage = decodeMessage;
    }

    /**
     * Returns the stored list itself, so items a caller adds or removes show up in this object
     * too.
     */
    public ArrayList<DecodeInfosDto> getDecodeInfos() {
        return decodeInfos;
    }

    public void setDecodeInfos(ArrayList<DecodeInfosDto> decodeInfos) {
        this.decodeInfos = decodeInfos;
    }


}
