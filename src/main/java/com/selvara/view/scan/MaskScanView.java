package com.selvara.view.scan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// FOUNDATION PLACEHOLDER: completed by its issue.
/**
 * Viewfinder of the custom scan mode, shaped by a mask.
 */
public class MaskScanView extends View {

    /**
     * The mask shapes; the name of one is stored in pref Constants.S2I_SCAN_CODE_MASK.
     */
    public enum MaskType {
        STAR,
        HEXAGON,
        FLOWER,
        CIRCLE,
        BARCODE
    }

    public MaskScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
