/*
 * Plain record for one row of S2iEpicManagementAdapter: an id plus six text fields that the
 * adapter copies to views unchanged.
 */
package com.selvara.zenmerel.adapterdata;

public class S2iEpicManagementData
{
    /**
     * Not displayed by the adapter, so it is the one field that travels with the record without
     * being shown.
     */
    private int epicInfoId;
    private String globalSerialNumber;
    /**
     * The group and sample counts are Strings because the adapter hands them to setText as text.
     * As int, they would select BaseViewHolder's string-resource overload and be read as resource
     * ids.
     */
    private String epicGroupNumber;
    private String epicSampleNumber;
    private String productName;
    private String deviceType;
    private String shootingModeName;

    public int getEpicInfoId()
    {
        return epicInfoId;
    }

    public void setEpicInfoId(int epicInfoId)
    {
        this.epicInfoId = epicInfoId;
    }

    public String getGlobalSerialNumber()
    {
        return globalSerialNumber;
    }

    public void setGlobalSerialNumber(String globalSerialNumber)
    {
        this.globalSerialNumber = globalSerialNumber;
    }

    public String getEpicGroupNumber()
    {
        return epicGroupNumber;
    }

    public void setEpicGroupNumber(String epicGroupNumber)
    {
        this.epicGroupNumber = epicGroupNumber;
    }

    public String getEpicSampleNumber()
    {
        return epicSampleNumber;
    }

    public void setEpicSampleNumber(String epicSampleNumber)
    {
        this.epicSampleNumber = epicSampleNumber;
    }

    public String getProductName()
    {
        return productName;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    public String getDeviceType()
    {
        return deviceType;
    }

    public void setDeviceType(String deviceType)
    {
        this.deviceType = deviceType;
    }

    public String getShootingModeName()
    {
        return shootingModeName;
    }

    public void setShootingModeName(String shootingModeName)
    {
        this.shootingModeName = shootingModeName;
    }
}
