/*
 * S2i QR overlay: the scanning overlay plus one call that moves the scan tip through the inherited
 * positioning helper.
 */
package com.selvara.view.scan;

import android.content.Context;

/**
 * Overlay of the S2i QR mode: the scanning overlay with the scan tip placed above the focus box.
 */
public class S2iQrcodeView extends ScanningView {
    public S2iQrcodeView(Context context) {
        super(context);
    }

    /** Puts the scan tip above the focus box. */
    public void setTipPosition() {
        setAnimHintViewLocation(scanTipTextView);
    }
}
