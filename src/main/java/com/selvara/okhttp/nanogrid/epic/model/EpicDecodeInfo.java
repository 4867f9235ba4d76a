/*
 * Answer of EpicHttpClient.epicDecodeInfo; it is read-only, since its fields are filled from the
 * answer and only getters exist.
 */
package com.selvara.okhttp.nanogrid.epic.model;

import com.selvara.okhttp.nanogrid.model.Nanogrid;
import java.io.Serializable;

/**
 * A decode record as the epic collection reads it: its image, its epic (texture) path, image
 * quality, nano count and the code (nanogrid, with its product) that it read.
 */
public class EpicDecodeInfo implements Serializable {
    /**
     * The id is a long here, while DatagridDecoder reads its decode id as an int.
     */
    private long id;
    private String imagePath;
    private String epicPath;
    private double imageQuality;
    private int nanoCount;
    /**
     * The same Nanogrid class that ORMLite stores, used here only as part of the answer.
     */
    private Nanogrid nanogrid;

    public long getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getEpicPath() {
        return epicPath;
    }

    public double getImageQuality() {
        return imageQuality;
    }

    public int getNanoCount() {
        return nanoCount;
    }

    public Nanogrid getNanogrid() {
        return nanogrid;
    }
}
