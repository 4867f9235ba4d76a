package com.selvara.camera;

import android.content.Context;

/**
 * Focus box of the plain QR/barcode mode.
 */
public class QrFocusView extends FocusView {
    public QrFocusView(Context context) {
        super(context);
    }

    /** The side of the box: the QR mode decodes a square a little larger than it. */
    @Override
    public int getPreviewHeight() {
        return getFocusRect().height();
    }
}
