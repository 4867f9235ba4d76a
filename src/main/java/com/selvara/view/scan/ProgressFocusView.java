/*
 * Draws focusing progress as a theme-coloured line under the focus box. setProgress clamps the
 * value and requests a redraw, and onDraw centres the box using the Constants sizes.
 */
package com.selvara.view.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selvara.util.Constants;
import com.selvara.util.GlobInfo;

/**
 * Progress of the focusing (0-100), drawn as a bar along the bottom edge of the focus box.
 */
public class ProgressFocusView extends View {
    private final Paint paint = new Paint();
    private int progress;

    public ProgressFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor(GlobInfo.getThemeColor(context)));
        paint.setStrokeWidth(8);
    }

    public void setProgress(int progress) {
        // Clamped so onDraw never draws past the box: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    /** True while focusing is under way (some but not all progress). */
    public boolean isAnimating() {
        return progress > 0 && progress < 100;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int box = Constants.getFocusBoxWidth();
        // The box is centred in the view and y is its bottom edge; with width 1080, box 600 and
        // progress 50 the line runs from x 240 to 540.
        float left = (getWidth() - box) / 2f, y = (getHeight() + Constants.getFocusBoxHeight()) / 2f;
        canvas.drawLine(left, y, left + box * progress / 100f, y, paint);
    }
}
