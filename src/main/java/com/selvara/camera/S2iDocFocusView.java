/*
 * The document box keeps FocusView's width logic with its own width, then replaces the top and
 * bottom with the document height, so the mask and drawing follow that rect. Both sensor values
 * are stored here for the two marks; sensorY is also passed to ScanCodeView, whose tilt check uses
 * it, and isCorrectRadius adds the X check. getCropRect converts the box size into preview pixels.
 */
package com.selvara.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.selvara.util.Constants;
import com.selvara.util.GlobInfo;

/**
 * Focus box of the document mode: a box as wide as the document code and as high as its shape,
 * with a two-axis level indicator (the accelerometer's X moves a mark along the bottom edge, its Y
 * one along the right edge). Scanning needs the phone level on both axes.
 */
public class S2iDocFocusView extends ScanCodeView {
    private float sensorX;
    private float sensorY;

    public S2iDocFocusView(Context context) {
        super(context);
    }

    @Override
    protected int getBoxWidth() {
        return Constants.getS2iDocFocusBocWidth();
    }

    @Override
    public Rect getFocusRect() {
        Rect box = super.getFocusRect();
        // The height is scaled by the same factor as the width; left and right come from the
        // parent rect.
        int height = (int) (Constants.getS2iDocFocusBocHeight() * focusBoxScale);
        box.top = (getHeight() - height) / 2;
        box.bottom = box.top + height;
        return box;
    }

    /**
     * The box on the preview frame, whose short side (M_PREVIEWHEIGHT) spans the screen's width;
     * null before the camera has given its preview size.
     */
    public Rect getCropRect() {
        if (GlobInfo.M_PREVIEWHEIGHT <= 0 || GlobInfo.M_NSCREENWIDTH <= 0) {
            return null;
        }
        Rect box = getFocusRect();
        // Converts screen pixels to preview pixels: a 720 preview height on a 1080 px screen gives
        // 2/3, so a 900×600 box becomes 600×400.
        float scale = (float) GlobInfo.M_PREVIEWHEIGHT / GlobInfo.M_NSCREENWIDTH;
        // Only the size is converted; the rect starts at 0,0, not at the box position.
        return new Rect(0, 0, Math.round(box.width() * scale), Math.round(box.height() * scale));
    }

    public void setSensorX(float x) {
        sensorX = x;
    }

    @Override
    public void setSensorY(float y) {
        super.setSensorY(y);
        sensorY = y;
    }

    /** Level on both axes. */
    @Override
    public boolean isCorrectRadius() {
        // The X limit reuses MAX_LEVEL_Y, so both axes share one threshold.
        return super.isCorrectRadius() && Math.abs(sensorX) <= MAX_LEVEL_Y;
    }

    @Override
    protected void drawBox(Canvas canvas, Rect box) {
        canvas.drawRect(box, rectPaint);
        // The X mark moves opposite to the sign of sensorX; a reading of ±10 puts either mark on
        // the box edge, for example sensorX 10 puts x at box.left.
        float x = box.centerX() - sensorX / 10f * box.width() / 2;
        float y = box.centerY() + sensorY / 10f * box.height() / 2;
        canvas.drawLine(x, box.bottom + 20, x, box.bottom + 40, rectPaint);
        canvas.drawLine(box.right + 20, y, box.right + 40, y, rectPaint);
    }
}
