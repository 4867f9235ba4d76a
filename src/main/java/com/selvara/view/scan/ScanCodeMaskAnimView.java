/*
 * Shades the view everywhere except a centred square whose side is the focus-box width.
 */
package com.selvara.view.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selvara.util.Constants;

/**
 * The darkened area around the focus box while the scan animation runs.
 */
public class ScanCodeMaskAnimView extends View {
    private final Paint paint = new Paint();

    public ScanCodeMaskAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x66000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int box = Constants.getFocusBoxWidth();
        int left = (getWidth() - box) / 2, top = (getHeight() - box) / 2;
        // The top and bottom bands span the full width, and the side bands cover only the rows
        // between them, so no area is shaded twice; with a 1080x1920 view and box 600, the hole is
        // x 240-840 and y 660-1260.
        canvas.drawRect(0, 0, getWidth(), top, paint);
        canvas.drawRect(0, top + box, getWidth(), getHeight(), paint);
        canvas.drawRect(0, top, left, top + box, paint);
        canvas.drawRect(left + box, top, getWidth(), top + box, paint);
    }
}
