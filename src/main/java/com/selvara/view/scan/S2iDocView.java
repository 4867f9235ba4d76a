/*
 * Document-mode overlay with no behaviour of its own beyond what ScanningView provides.
 */
package com.selvara.view.scan;

import android.content.Context;

/**
 * Overlay of the document mode: the scanning overlay (its focus-width bar sets the document box's
 * width in debug builds).
 */
public class S2iDocView extends ScanningView {
    public S2iDocView(Context context) {
        super(context);
    }
}
