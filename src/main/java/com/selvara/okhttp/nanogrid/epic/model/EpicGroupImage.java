/*
 * One element of EpicCollection's groupImages, holding a single Base64 string set by the caller.
 */
package com.selvara.okhttp.nanogrid.epic.model;

import java.io.Serializable;

/**
 * A photo of an uploaded sample group, as Base64 JPEG.
 */
public class EpicGroupImage implements Serializable {
    private String imageBase64String;

    public void setImageBase64String(String imageBase64String) {
        this.imageBase64String = imageBase64String;
    }
}
