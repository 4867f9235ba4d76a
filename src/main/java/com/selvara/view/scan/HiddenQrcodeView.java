/*
 * Hidden-QR overlay built on ScanningView, adding control of the inherited symbol-size bar and the
 * display of the processed picture.
 */
package com.selvara.view.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.SeekBar;

/**
 * Overlay of the hidden-QR mode: the scanning overlay, the picture the hidden code was made
 * visible in and, in debug builds, the symbol-size bar beside the focus-width bar.
 */
public class HiddenQrcodeView extends ScanningView {
    public HiddenQrcodeView(Context context) {
        super(context);
    }

    @Override
    public void setIsDebug(boolean isDebug) {
        // Calls super first so the common debug views follow the flag too; because the base
        // constructor already calls this, symbolSize must be looked up before then.
        super.setIsDebug(isDebug);
        symbolSize.setVisibility(isDebug ? VISIBLE : GONE);
    }

    public void setSymbolSizeSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        symbolSize.setOnSeekBarChangeListener(listener);
    }

    public void setSymbolSizeProgress(int progress) {
        symbolSize.setProgress(progress);
    }

    public void setSymbolSizeRightText(String text) {
        symbolSize.setRightText(text);
    }

    /** Shows the processed picture of the last frame. */
    public void setHiddenImageViewShow(Bitmap bitmap) {
        // Nothing in this class hides the picture again.
        hiddenImageView.setImageBitmap(bitmap);
        hiddenImageView.setVisibility(VISIBLE);
    }
}
