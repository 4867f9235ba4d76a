/*
 * Replaces the square stroke of ScanCodeView with an outline built as a Path inside the same focus
 * rect, so the box size and the surrounding mask stay those of the parent. Because drawBox is
 * overridden without calling super, ScanCodeView's level mark is not drawn in this mode.
 * updateMask swaps the shape and redraws.
 */
package com.selvara.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import com.selvara.view.scan.MaskScanView.MaskType;

/**
 * Focus box of the custom mode, drawn in the shape of the chosen mask.
 */
public class MaskView extends ScanCodeView {
    private MaskType maskType;

    public MaskView(Context context, MaskType maskType) {
        super(context);
        this.maskType = maskType;
    }

    public void updateMask(MaskType type) {
        maskType = type;
        postInvalidate();
    }

    public MaskType getMaskType() {
        return maskType;
    }

    @Override
    protected void drawBox(Canvas canvas, Rect box) {
        // r is half the box side, so every shape fits inside the square box.
        float cx = box.exactCenterX(), cy = box.exactCenterY(), r = box.width() / 2f;
        Path path = new Path();
        switch (maskType) {
            case CIRCLE:
                path.addCircle(cx, cy, r, Path.Direction.CW);
                break;
            case BARCODE:
                // Full box width and half its height (r/2 above and below the centre), so a 600 px
                // box gives a 600×300 bar.
                path.addRect(box.left, cy - r / 2, box.right, cy + r / 2, Path.Direction.CW);
                break;
            default:
                // Star: 5 points, hexagon: 6 corners, flower: 8 petals (alternating radii).
                int points = maskType == MaskType.STAR ? 10 : maskType == MaskType.HEXAGON ? 6 : 16;
                for (int i = 0; i < points; i++) {
                    // Subtracting π/2 starts the outline at the top; i then steps clockwise on
                    // screen because y grows downward.
                    double angle = Math.PI * 2 * i / points - Math.PI / 2;
                    // Even points use the full radius and odd points use 0.45r for the star or
                    // 0.75r for the flower, while the hexagon keeps r at all six corners.
                    float radius = maskType == MaskType.HEXAGON || i % 2 == 0 ? r : r * (maskType == MaskType.STAR ? 0.45f : 0.75f);
                    float x = cx + (float) Math.cos(angle) * radius, y = cy + (float) Math.sin(angle) * radius;
                    if (i == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
                path.close();
                break;
        }
        canvas.drawPath(path, rectPaint);
    }
}
