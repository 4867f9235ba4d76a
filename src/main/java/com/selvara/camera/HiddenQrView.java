package com.selvara.camera;

import android.content.Context;

import com.selvara.util.Constants;

/**
 * Focus box of the hidden-QR mode (its own width, Constants.getHiddenCodeFocusBoxWidth()).
 */
public class HiddenQrView extends ScanCodeView {
    public HiddenQrView(Context context) {
        super(context);
    }

    @Override
    protected int getBoxWidth() {
        return Constants.getHiddenCodeFocusBoxWidth();
    }
}
