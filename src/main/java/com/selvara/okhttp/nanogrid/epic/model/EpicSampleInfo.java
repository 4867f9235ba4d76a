/*
 * Answer of EpicHttpClient.epicSampleInfo and body of epicSetting: a caller swaps in a new
 * epicSetting and sends the same object back.
 */
package com.selvara.okhttp.nanogrid.epic.model;

import com.selvara.okhttp.nanogrid.model.EpicSetting;
import com.selvara.okhttp.nanogrid.model.Nanogrid;
import java.io.Serializable;

/**
 * One epic rule in detail: its settings and the code (nanogrid, with its product) that it
 * belongs to. Sent back whole to save the settings.
 */
public class EpicSampleInfo implements Serializable {
    private EpicSetting epicSetting;
    /**
     * This field has no setter, so the nanogrid read from the answer goes back unchanged.
     */
    private Nanogrid nanogrid;

    public EpicSetting getEpicSetting() {
        return epicSetting;
    }

    public void setEpicSetting(EpicSetting epicSetting) {
        this.epicSetting = epicSetting;
    }

    public Nanogrid getNanogrid() {
        return nanogrid;
    }
}
