/*
 * White outline box sized to the focus box: onMeasure fixes the size and onDraw strokes the full
 * bounds.
 */
package com.selvara.view.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selvara.util.Constants;

/**
 * The box that the scan animation moves and scales onto the found code; it has the size of the
 * focus box.
 */
public class ScanCodeFocusAnimView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScanCodeFocusAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs, so layout params cannot resize it.
        setMeasuredDimension(Constants.getFocusBoxWidth(), Constants.getFocusBoxHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the bounds, so about half of its 6 px width lies outside the
        // view.
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
