/*
 * Request body for EpicHttpClient.epicGroupEnable; both fields are write-only, and an unset flag
 * stays false.
 */
package com.selvara.okhttp.nanogrid.epic.model;

import java.io.Serializable;

/**
 * Enables or disables the sample group with this id.
 */
public class EpicGroupEnable implements Serializable {
    /**
     * An int, while NanogridEpicSampleGroup reads group ids as long.
     */
    private int id;
    private boolean nanogridEpicSampleEnable;

    public void setId(int id) {
        this.id = id;
    }

    public void setNanogridEpicSampleEnable(boolean nanogridEpicSampleEnable) {
        this.nanogridEpicSampleEnable = nanogridEpicSampleEnable;
    }
}
