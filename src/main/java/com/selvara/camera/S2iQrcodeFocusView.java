/*
 * A scan-code box with a level bar that differs from ScanCodeView only in taking its side from the
 * S2i QR width setting.
 */
package com.selvara.camera;

import android.content.Context;

import com.selvara.util.Constants;

/**
 * Focus box of the S2i QR mode (its own width, Constants.getS2iQrFocusBocWidth()).
 */
public class S2iQrcodeFocusView extends ScanCodeView {
    public S2iQrcodeFocusView(Context context) {
        super(context);
    }

    @Override
    protected int getBoxWidth() {
        return Constants.getS2iQrFocusBocWidth();
    }
}
