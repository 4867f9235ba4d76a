/*
 * The scan-code box of the seal mode: setProgress stores a clamped percentage and drawBox adds a
 * line under the box whose length follows it, on top of the parent's box and level mark.
 */
package com.selvara.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.selvara.util.Constants;

/**
 * Focus box of the seal mode (its own width, Constants.getSealFocusBoxWidth()), with the detection progress (0-100) drawn along its bottom edge.
 */
public class S2iSealModeView extends ScanCodeView {
    private int progress;

    public S2iSealModeView(Context context) {
        super(context);
    }

    @Override
    protected int getBoxWidth() {
        return Constants.getSealFocusBoxWidth();
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped, so −5 becomes 0 and 140 becomes 100.
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void drawBox(Canvas canvas, Rect box) {
        super.drawBox(canvas, box);
        // Drawn 8 px under the box, above the level mark at 20 to 40 px; 50% on a 600 px box gives
        // a 300 px line.
        canvas.drawLine(box.left, box.bottom + 8, box.left + box.width() * progress / 100f, box.bottom + 8, rectPaint);
    }
}
