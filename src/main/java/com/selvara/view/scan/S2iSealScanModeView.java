/*
 * Seal-mode overlay with no behaviour of its own beyond what ScanningView provides.
 */
package com.selvara.view.scan;

import android.content.Context;

/**
 * Overlay of the seal mode: the scanning overlay (its focus-width bar is used in debug builds).
 */
public class S2iSealScanModeView extends ScanningView {
    public S2iSealScanModeView(Context context) {
        super(context);
    }
}
