/*
 * Turns EpicDeviceRecord items into list rows. onCreateViewHolder inflates one row layout per
 * holder, and onBindViewHolder copies six text fields of the record at the bound position into
 * that row's views. The adapter keeps no state of its own; it shows whatever list the base adapter
 * holds.
 */
package com.zenmerel.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.s2i.epicmanagement.R;
import com.zenmerel.model.EpicDeviceRecord;

public class EpicManagementAdapter extends BaseQuickAdapter<EpicDeviceRecord, QuickViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull QuickViewHolder holder, int position, EpicDeviceRecord bean) {
        // All six values are Strings and are bound unchanged. The record's rule id is never
        // shown here.
        holder.setText(R.id.global_serialNumber, bean.getSerialNumber())
                .setText(R.id.epic_group_number, bean.getGroupNumber())
                .setText(R.id.epic_samples_number, bean.getSamplesNumber())
                .setText(R.id.epic_device_type, bean.getDeviceType())
                .setText(R.id.epic_product_name, bean.getProductName())
                .setText(R.id.epic_capture_mode, bean.getCaptureMode());
    }

    @NonNull
    @Override
    protected QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        // Every view type gets this same layout, so the viewType argument is ignored.
        return new QuickViewHolder(R.layout.s2i_epic_management_adapter, parent);
    }
}
