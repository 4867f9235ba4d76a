/*
 * Shows one check-all header row whose CheckBox mirrors the checked flag of the single
 * CheckAllState item the adapter holds.
 */
package com.zenmerel.collection;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.chad.library.adapter4.BaseSingleItemAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.s2i.epicmanagement.R;
import com.zenmerel.model.CheckAllState;

public class CollectionHeaderAdapter extends BaseSingleItemAdapter<CheckAllState, QuickViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull QuickViewHolder holder, CheckAllState item) {
        // With no item set, the box keeps whatever checked state the layout or an earlier bind
        // left on it.
        if (item != null) {
            CheckBox checkBox = holder.getView(R.id.cb_epic_check_all);
            // Only the displayed state is written here; nothing in this adapter updates the
            // CheckAllState from the box.
            checkBox.setChecked(item.isChecked());
        }
    }

    @NonNull
    @Override
    protected QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.s2i_item_epic_collection_header, parent);
    }
}
