/*
 * Lists GroupSummary items as rows with a prefixed group name, a data count, a status toggle, and
 * a delete button whose presence follows the adapter-wide edit mode flag.
 */
package com.zenmerel.group;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.s2i.epicmanagement.R;
import com.zenmerel.model.GroupSummary;

public class GroupAdapter extends BaseQuickAdapter<GroupSummary, QuickViewHolder> {
    private boolean editMode;

    /**
     * Only stores the flag. The caller must refresh the list so that rows already bound show or
     * hide their delete buttons.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    protected void onBindViewHolder(@NonNull QuickViewHolder holder, int position, GroupSummary bean) {
        // The name is the localized group-name label followed directly by the group's name, with
        // no space added here.
        holder.setText(R.id.group_name, getContext().getString(R.string.s2i_epic_group_name) + bean.getGroupName())
                .setText(R.id.data_number, bean.getDataNumber());
        ToggleButton button = holder.getView(R.id.group_status);
        button.setChecked(bean.isGroupStatus());
        if (editMode) {
            holder.setVisible(R.id.ib_epic_group_delete, true);
        } else {
            holder.setGone(R.id.ib_epic_group_delete, true);
        }
    }

    @NonNull
    @Override
    protected QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.s2i_epic_group_adapter, parent);
    }

    public boolean isEditMode() {
        return editMode;
    }
}
