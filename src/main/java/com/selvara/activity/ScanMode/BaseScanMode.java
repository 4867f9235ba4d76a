package com.selvara.activity.ScanMode;

// FOUNDATION PLACEHOLDER: completed by its issue.
/**
 * Base of the camera screen's scan modes.
 */
public abstract class BaseScanMode {

    /**
     * The scan modes; the name of one is stored in pref Constants.S2I_SCAN_CODE_KEY.
     */
    public enum ScanModel {
        ENUM_SCAN_STATE_MACRO,
        ENUM_SCAN_STATE_S2I_QRCODE,
        ENUM_SCAN_STATE_S2I_SEAL_CODE,
        ENUM_SCAN_STATE_DOC,
        ENUM_SCAN_STATE_HIDDEN_QRCODE,
        ENUM_SCAN_STATE_LUPE,
        ENUM_SCAN_STATE_QRCODE,
        ENUM_SCAN_STATE_CUSTOM
    }
}
