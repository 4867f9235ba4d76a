/*
 * Binds the one GroupDetail held by this single-item adapter into a header with three text fields
 * and five toggles, each toggle mirroring one boolean of the detail. The adapter keeps no state
 * besides that item, and a null item leaves the header unbound.
 */
package com.zenmerel.group;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;

import com.chad.library.adapter4.BaseSingleItemAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.s2i.epicmanagement.R;
import com.zenmerel.model.GroupDetail;

public class GroupTitleAdapter extends BaseSingleItemAdapter<GroupDetail, QuickViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull QuickViewHolder holder, GroupDetail bean) {
        // When the item is null nothing is written, so the header shows the layout defaults or the
        // values from the last non-null bind.
        if (bean != null) {
            holder.setText(R.id.group_serial_number, bean.getSerialNumber())
                    .setText(R.id.group_company_name, bean.getCompanyName())
                    .setText(R.id.epic_threshold, bean.getThreshold());
            // Each toggle is set on every bind, to true or false, so no flag from an earlier item
            // can linger.
            ToggleButton validateStatus = holder.getView(R.id.epic_validate_status);
            validateStatus.setChecked(bean.isValidateStatus());
            ToggleButton forceUpdate = holder.getView(R.id.epic_force_update_status);
            forceUpdate.setChecked(bean.isForceUpdate());
            ToggleButton showSamples = holder.getView(R.id.epic_show_samples_status);
            showSamples.setChecked(bean.isShowSamples());
            ToggleButton showValidateMessage = holder.getView(R.id.epic_show_validate_message_status);
            showValidateMessage.setChecked(bean.isShowValidateMessage());
            ToggleButton collectEpic = holder.getView(R.id.epic_collect_epic_status);
            collectEpic.setChecked(bean.isCollectEpic());
        }
    }

    @NonNull
    @Override
    protected QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.s2i_epic_group_title_adapter, parent);
    }
}
