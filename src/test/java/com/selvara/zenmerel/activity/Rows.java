/*
 * Test helper for reading RecyclerView rows. row() measures and lays out the list at 480 x 2000
 * px, then returns the row view bound at an adapter position, or null if that row was not laid
 * out. text() reads a TextView inside such a row.
 */
package com.selvara.zenmerel.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Test helper: the rows of a list as a screen of 480 x 2000 px shows them.
 */
final class Rows {

    private Rows() {
    }

    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static String text(RecyclerView list, int position, int id) {
        // Throws if the row or view is missing, instead of returning null.
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
