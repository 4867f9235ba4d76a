/*
 * Fills one list row per management record by copying six text fields straight into their views,
 * with no formatting or state involved; the record's epicInfoId is not shown.
 */
package com.selvara.zenmerel.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.s2i.epicmanagement.R;
import com.selvara.zenmerel.adapterdata.S2iEpicManagementData;

import java.util.List;

public class S2iEpicManagementAdapter extends BaseQuickAdapter<S2iEpicManagementData, BaseViewHolder>
{
    public S2iEpicManagementAdapter(List<S2iEpicManagementData> data)
    {
        super(R.layout.s2i_epic_management_adapter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, S2iEpicManagementData item)
    {
        // All six getters return String, so the CharSequence setText is used, and a null field
        // leaves that view empty.
        helper.setText(R.id.global_serialNumber, item.getGlobalSerialNumber())
                .setText(R.id.epic_group_number, item.getEpicGroupNumber())
                .setText(R.id.epic_samples_number, item.getEpicSampleNumber())
                .setText(R.id.epic_device_type, item.getDeviceType())
                .setText(R.id.epic_product_name, item.getProductName())
                .setText(R.id.epic_capture_mode, item.getShootingModeName());
    }
}
