/*
 * Adds a level mark below the focus box: setSensorY stores the accelerometer reading, drawBox
 * places a short vertical mark under the box from it, and isCorrectRadius tells callers whether
 * the reading is within MAX_LEVEL_Y.
 */
package com.selvara.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Focus box of the code-scanning mode. It also shows how level the phone is: the accelerometer's
 * Y value moves a bar under the box, and the scan is allowed only near level.
 */
public class ScanCodeView extends FocusView {
    /** Largest Y acceleration (m/s², about 17°) that still counts as level. */
    protected static final float MAX_LEVEL_Y = 3f;
    private float sensorY;
    private boolean drawScanBox = true;

    public ScanCodeView(Context context) {
        super(context);
    }

    /**
     * Small-code search draws a thinner box.
     */
    public void setScanBoxState(boolean findSmallCode) {
        // Takes effect at the next draw, because no redraw is requested here.
        rectPaint.setStrokeWidth(findSmallCode ? 2 : 4);
    }

    public void setSensorY(float y) {
        sensorY = y;
    }

    public boolean isCorrectRadius() {
        return Math.abs(sensorY) <= MAX_LEVEL_Y;
    }

    /**
     * false while the block overlay takes the box's place.
     */
    public void setDrawScanBox(boolean draw) {
        drawScanBox = draw;
        postInvalidate();
    }

    @Override
    protected void drawBox(Canvas canvas, Rect box) {
        if (drawScanBox) {
            super.drawBox(canvas, box);
        }
        // The mark is drawn even while the box itself is hidden. sensorY 10 puts it at the right
        // edge and −10 at the left; 3 on a 600 px box is 90 px right of centre.
        float x = box.centerX() + sensorY / 10f * box.width() / 2;
        canvas.drawLine(x, box.bottom + 20, x, box.bottom + 40, rectPaint);
    }
}
