/*
 * Settings model read through getters and changed through setters before
 * EpicHttpClient.epicSetting sends the enclosing EpicSampleInfo back.
 */
package com.selvara.okhttp.nanogrid.model;

import java.io.Serializable;

/**
 * Epic (texture) settings of a rule: texture validation on, validation forced, sample name
 * shown, contrast information shown, and the match threshold.
 */
public class EpicSetting implements Serializable {
    /**
     * The four flags start false in a new object, so a setting built by the caller rather than
     * read from an answer keeps them false until they are set.
     */
    private boolean epicValid;
    private boolean forceValidate;
    private boolean showEpicSampleName;
    private boolean showContrastInfo;
    /**
     * This field has only a getter, so a save sends back the threshold read from the answer
     * unchanged.
     */
    private double threshold;

    public boolean isEpicValid() {
        return epicValid;
    }

    public void setEpicValid(boolean epicValid) {
        this.epicValid = epicValid;
    }

    public boolean isForceValidate() {
        return forceValidate;
    }

    public void setForceValidate(boolean forceValidate) {
        this.forceValidate = forceValidate;
    }

    public boolean isShowEpicSampleName() {
        return showEpicSampleName;
    }

    public void setShowEpicSampleName(boolean showEpicSampleName) {
        this.showEpicSampleName = showEpicSampleName;
    }

    public boolean isShowContrastInfo() {
        return showContrastInfo;
    }

    public void setShowContrastInfo(boolean showContrastInfo) {
        this.showContrastInfo = showContrastInfo;
    }

    public double getThreshold() {
        return threshold;
    }
}
