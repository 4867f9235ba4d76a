/*
 * Holds the values for one title row of S2iEpicGroupAdapter: three strings shown as text and five
 * flags, each bound to a ToggleButton's checked state. getItemType returns 1, which selects the
 * title layout in that adapter and the cast to this class in its convert.
 */
package com.selvara.zenmerel.adapterdata;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class S2iEpicGroupTitleData implements MultiItemEntity
{
    private String globalSerialNumber;
    private String companyName;
    /**
     * Kept as a String because the adapter passes it straight to setText; an int would hit the
     * string-resource overload instead.
     */
    private String threshold;

    /**
     * Each flag maps to one toggle in the title row, in this order: validate, force update, show
     * samples, show validate message and collect epic. The flags are false until set.
     */
    private boolean epicValidateStatus;
    private boolean epicForceUpdateStatus;
    private boolean epicShowSamplesStatus;
    private boolean epicShowValidateMessageStatus;
    private boolean epicCollectEpicStatus;

    public String getGlobalSerialNumber()
    {
        return globalSerialNumber;
    }

    public void setGlobalSerialNumber(String globalSerialNumber)
    {
        this.globalSerialNumber = globalSerialNumber;
    }

    public String getCompanyName()
    {
        return companyName;
    }

    public void setCompanyName(String companyName)
    {
        this.companyName = companyName;
    }

    public String getThreshold()
    {
        return threshold;
    }

    public void setThreshold(String threshold)
    {
        this.threshold = threshold;
    }

    public boolean isEpicValidateStatus()
    {
        return epicValidateStatus;
    }

    public void setEpicValidateStatus(boolean epicValidateStatus)
    {
        this.epicValidateStatus = epicValidateStatus;
    }

    public boolean isEpicForceUpdateStatus()
    {
        return epicForceUpdateStatus;
    }

    public void setEpicForceUpdateStatus(boolean epicForceUpdateStatus)
    {
        this.epicForceUpdateStatus = epicForceUpdateStatus;
    }

    public boolean isEpicShowSamplesStatus()
    {
        return epicShowSamplesStatus;
    }

    public void setEpicShowSamplesStatus(boolean epicShowSamplesStatus)
    {
        this.epicShowSamplesStatus = epicShowSamplesStatus;
    }

    public boolean isEpicShowValidateMessageStatus()
    {
        return epicShowValidateMessageStatus;
    }

    public void setEpicShowValidateMessageStatus(boolean epicShowValidateMessageStatus)
    {
        this.epicShowValidateMessageStatus = epicShowValidateMessageStatus;
    }

    public boolean isEpicCollectEpicStatus()
    {
        return epicCollectEpicStatus;
    }

    public void setEpicCollectEpicStatus(boolean epicCollectEpicStatus)
    {
        this.epicCollectEpicStatus = epicCollectEpicStatus;
    }

    /**
     * Must stay 1 to match the title layout registered in S2iEpicGroupAdapter and the cast made
     * there.
     */
    @Override
    public int getItemType()
    {
        return 1;
    }
}
