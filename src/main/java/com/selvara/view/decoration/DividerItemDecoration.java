/*
 * Shared base for list dividers. A Builder collects colour, thickness and margin, and the subclass
 * constructor passes it here. Subclasses then use paint, size and margin to reserve space in
 * getItemOffsets and to paint it in onDraw. isLast tells both steps which child gets no divider.
 */
package com.selvara.view.decoration;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider between the items of a list: a bar of the given colour (none when no colour is set)
 * and size in px, inset by the margin at both ends. No divider follows the last item.
 */
public abstract class DividerItemDecoration extends RecyclerView.ItemDecoration {
    protected final Paint paint = new Paint();
    protected final int size;
    protected final int margin;

    protected DividerItemDecoration(Builder<?> builder) {
        paint.setColor(builder.color);
        size = builder.size;
        margin = builder.margin;
    }

    /**
     * Compares the child's adapter position with the last index, so with 5 items only position 4
     * counts; with no adapter every child counts as last, so no divider is drawn at all.
     */
    protected boolean isLast(View child, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return adapter == null || parent.getChildAdapterPosition(child) >= adapter.getItemCount() - 1;
    }

    /**
     * Self-typed so that each setter returns the concrete builder; the unchecked cast holds as
     * long as B is the subclass itself.
     */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> {
        private final Context context;
        private int color;
        private int size = 2;
        private int margin;

        protected Builder(Context context) {
            this.context = context;
        }

        public B colorResId(int colorResId) {
            // Resolved to a colour value at once against the builder's context, so a later change
            // to the resource does not reach an existing builder.
            color = ContextCompat.getColor(context, colorResId);
            return (B) this;
        }

        public B size(int size) {
            this.size = size;
            return (B) this;
        }

        public B margin(int margin) {
            this.margin = margin;
            return (B) this;
        }
    }
}
