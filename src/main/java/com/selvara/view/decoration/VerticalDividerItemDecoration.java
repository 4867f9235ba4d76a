/*
 * Vertical divider lines for a horizontally laid out list. getItemOffsets reserves size px right
 * of every item but the last, and onDraw paints the bar into that reserved gap, with isLast
 * deciding both.
 */
package com.selvara.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider right of each item of a horizontal list, inset by the margin at the top and bottom.
 */
public class VerticalDividerItemDecoration extends DividerItemDecoration {

    private VerticalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the right offset is set, leaving the other item edges untouched.
        outRect.set(0, 0, isLast(view, parent) ? 0 : size, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!isLast(child, parent)) {
                // Runs the list's inner height less the margin at top and bottom; with height 300,
                // no padding and margin 10 it spans y 10 to 290, starting at the child's right
                // edge.
                c.drawRect(child.getRight(), parent.getPaddingTop() + margin, child.getRight() + size,
                        parent.getHeight() - parent.getPaddingBottom() - margin, paint);
            }
        }
    }

    public static class Builder extends DividerItemDecoration.Builder<Builder> {
        public Builder(Context context) {
            super(context);
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
