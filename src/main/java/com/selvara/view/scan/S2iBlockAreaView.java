/*
 * Draws the found partitions of the focus box. setRowAndCol sets the grid, setBlocks supplies one
 * value per cell row by row, and setDraw switches drawing on or off. Only the last two request a
 * redraw, so a grid change shows at the next one.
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
 * The focus box split into rows x columns; the partitions where the code was found are filled.
 */
public class S2iBlockAreaView extends View {
    private final Paint paint = new Paint();
    private int rows = 1;
    private int cols = 1;
    private int[] blocks;
    private boolean draw;

    public S2iBlockAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(96, 40, 175, 99));
    }

    /** Partitions across (columns) and down (rows) the box. */
    public void setRowAndCol(int widthNum, int heightNum) {
        cols = Math.max(1, widthNum);
        // Counts below 1 become 1, so the divisions in onDraw never divide by zero.
        rows = Math.max(1, heightNum);
    }

    /** Per partition, row by row: above 0 where the code lies. */
    public void setBlocks(int[] blocks) {
        this.blocks = blocks;
        postInvalidate();
    }

    public void setDraw(boolean draw) {
        this.draw = draw;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!draw || blocks == null) {
            return;
        }
        int w = Constants.getFocusBoxWidth(), h = Constants.getFocusBoxHeight();
        int left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
        // Values beyond rows*cols are ignored, and a short array leaves the remaining cells empty.
        for (int i = 0; i < blocks.length && i < rows * cols; i++) {
            if (blocks[i] > 0) {
                int r = i / cols, c = i % cols;
                // Multiplying before dividing makes adjacent cells share edges; with cols 3, rows
                // 2 and a 600x400 box, cell 4 is r 1, c 1 and spans left+200 to left+400 and
                // top+200 to top+400.
                canvas.drawRect(left + c * w / cols, top + r * h / rows, left + (c + 1) * w / cols, top + (r + 1) * h / rows, paint);
            }
        }
    }
}
