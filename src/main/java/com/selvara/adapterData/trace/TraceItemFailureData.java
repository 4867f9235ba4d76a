/*
 * Immutable data for the row shown after a failed decode: the scan mode, the standard picture to
 * compare against, and the current image as a base64 string.
 */
package com.selvara.adapterData.trace;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Row 11 of a failed decode: the help animation, the standard picture and the current image.
 */
public class TraceItemFailureData implements MultiItemEntity {
    private final int scanMode;
    private final String compareImage;
    private final String base64String;

    /**
     * Both strings are stored as given; the constructor does not check them for null or empty
     * values.
     */
    public TraceItemFailureData(int scanMode, String compareImage, String base64String) {
        this.scanMode = scanMode;
        this.compareImage = compareImage;
        this.base64String = base64String;
    }

    public int getScanMode() {
        return scanMode;
    }

    public String getCompareImage() {
        return compareImage;
    }

    public String getBase64String() {
        return base64String;
    }

    @Override
    public int getItemType() {
        // Type 11 picks the failure layout; it must not clash with the other row types.
        return 11;
    }
}
