// STAND-IN for com.huawei.hms.ml.scan.HmsScan of Huawei's Scan Kit (HMS Core, served by no
// registry reachable here): one code read in a picture, its text and its kind.
package com.huawei.hms.ml.scan;

public class HmsScan {
    /** Kinds of code: -1 unknown, 1 QR code, 128 one-dimensional barcode. */
    public final int scanType;
    public final String originalValue;

    public HmsScan(int scanType, String originalValue) {
        this.scanType = scanType;
        this.originalValue = originalValue;
    }
}
