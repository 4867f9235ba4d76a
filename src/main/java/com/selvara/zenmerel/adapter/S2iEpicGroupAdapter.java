/*
 * Drives a mixed list in which title rows show one serial number's settings and group rows show
 * each group under it. The view type from getItemType selects both the layout registered in the
 * constructor and the cast applied in convert, so an item must report the type of its class. The
 * isDelete flag switches the delete button of every group row on or off. setDelete only stores the
 * flag, so the caller has to refresh the list before rows already shown change.
 */
package com.selvara.zenmerel.adapter;

import android.widget.ToggleButton;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.s2i.epicmanagement.R;
import com.selvara.zenmerel.adapterdata.S2iEpicGroupData;
import com.selvara.zenmerel.adapterdata.S2iEpicGroupTitleData;

import java.util.List;

public class S2iEpicGroupAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>
{
    /**
     * Starts false, so group rows hide the delete button until setDelete(true) is called and the
     * rows rebind.
     */
    private boolean isDelete = false;

    public S2iEpicGroupAdapter(List<MultiItemEntity> data)
    {
        super(data);

        // 1: title item, 2: group item
        addItemType(1, R.layout.s2i_epic_group_title_adapter);
        addItemType(2, R.layout.s2i_epic_group_adapter);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item)
    {
        switch (helper.getItemViewType())
        {
            case 1:
                // The cast relies on S2iEpicGroupTitleData.getItemType returning 1; any other
                // class that reports 1 would throw ClassCastException here.
                S2iEpicGroupTitleData groupTitleData = (S2iEpicGroupTitleData)item;

                // getThreshold returns a String, so this uses the CharSequence overload of
                // setText, not the string-resource one.
                helper.setText(R.id.group_serial_number, groupTitleData.getGlobalSerialNumber())
                        .setText(R.id.group_company_name, groupTitleData.getCompanyName())
                        .setText(R.id.epic_threshold, groupTitleData.getThreshold());

                ((ToggleButton)helper.getView(R.id.epic_validate_status)).setChecked(groupTitleData.isEpicValidateStatus());
                ((ToggleButton)helper.getView(R.id.epic_force_update_status)).setChecked(groupTitleData.isEpicForceUpdateStatus());
                ((ToggleButton)helper.getView(R.id.epic_show_samples_status)).setChecked(groupTitleData.isEpicShowSamplesStatus());
                ((ToggleButton)helper.getView(R.id.epic_show_validate_message_status)).setChecked(groupTitleData.isEpicShowValidateMessageStatus());
                ((ToggleButton)helper.getView(R.id.epic_collect_epic_status)).setChecked(groupTitleData.isEpicCollectEpicStatus());
                break;
            case 2:
                S2iEpicGroupData groupData = (S2iEpicGroupData)item;

                // The label is the localized prefix followed directly by the group name, with no
                // separator added.
                helper.setText(R.id.group_name, getContext().getString(R.string.s2i_epic_group_name) + groupData.getEpicGroupName())
                        .setText(R.id.data_number, groupData.getEpicDataNumber());
                ((ToggleButton)helper.getView(R.id.group_status)).setChecked(groupData.isGroupStatus());

                if(isDelete)
                {
                    helper.setVisible(R.id.ib_epic_group_delete, true);
                }
                else
                {
                    // The button is set gone rather than invisible, so it takes no space while
                    // deletion is off.
                    helper.setGone(R.id.ib_epic_group_delete, true);
                }

                break;
        }
    }

    public void setDelete(boolean delete)
    {
        isDelete = delete;
    }

    public boolean isDelete()
    {
        return isDelete;
    }
}
