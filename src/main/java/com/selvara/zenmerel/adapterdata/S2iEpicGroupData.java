/*
 * A GroupSummary that a list with several row types can show: it reports item type 2 and offers
 * the group name and data number under second getter names.
 */
package com.selvara.zenmerel.adapterdata;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenmerel.model.GroupSummary;

/**
 * Group row (type 2) of S2iEpicGroupAdapter: the group of GroupSummary under the names that the
 * older adapter reads.
 */
public class S2iEpicGroupData extends GroupSummary implements MultiItemEntity
{
    public String getEpicGroupName()
    {
        return getGroupName();
    }

    public String getEpicDataNumber()
    {
        return getDataNumber();
    }

    @Override
    public int getItemType()
    {
        // Fixed for every instance; other row types must use other numbers so the adapter can tell
        // them apart.
        return 2;
    }
}
