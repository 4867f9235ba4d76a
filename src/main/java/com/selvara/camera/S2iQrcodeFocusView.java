package com.selvara.camera;

import android.content.Context;

/**
 * Focus box of the S2i QR mode.
 */
public class S2iQrcodeFocusView extends ScanCodeView {
    public S2iQrcodeFocusView(Context context) {
        super(context);
    }
}
