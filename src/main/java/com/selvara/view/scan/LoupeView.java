/*
 * Loupe overlay: same behaviour as BaseScanView, only with its own layout.
 */
package com.selvara.view.scan;

import android.content.Context;
import android.view.LayoutInflater;

import com.S2i.s2i.R;

/**
 * Overlay of the loupe mode (layout view_s2i_loupe): the common overlay, whose zoom bar the loupe
 * shows at all times.
 */
public class LoupeView extends BaseScanView {
    public LoupeView(Context context) {
        super(context);
    }

    @Override
    protected void setRootLayout() {
        // The base initViews still looks up the common ids in this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_s2i_loupe, this);
    }
}
