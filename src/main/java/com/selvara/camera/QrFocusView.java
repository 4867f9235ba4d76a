/*
 * The plain QR box takes its size from the stored screen width instead of a configured focus
 * width, and reports the box side as the preview height.
 */
package com.selvara.camera;

import android.content.Context;

import com.selvara.util.GlobInfo;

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

    /**
     * Three fifths of the screen, the focus box without a device configuration: the narrower box
     * that a configuration sets is for the security codes, which are held further off.
     */
    @Override
    protected int getBoxWidth() {
        // Integer arithmetic: a 1080 px screen gives 1080 × 3 / 5 = 648.
        return GlobInfo.M_NSCREENWIDTH * 3 / 5;
    }
}
