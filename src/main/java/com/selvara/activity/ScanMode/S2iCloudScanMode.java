package com.selvara.activity.ScanMode;

// FOUNDATION PLACEHOLDER: completed by its issue.
/**
 * Decoding for a host app that brings its own frames (SelvaRaModule.startS2iDecode).
 */
public class S2iCloudScanMode {
    private static final S2iCloudScanMode INSTANCE = new S2iCloudScanMode();

    public static S2iCloudScanMode getInstance() {
        return INSTANCE;
    }

    public int decode(byte[] data, int width, int height, int format, boolean automatic) {
        return 0;
    }

    public void startClient() {
    }
}
