package com.selvara.zenmerel.adapterdata;

import com.selvara.callback.SelvaRaResult;

import java.io.Serializable;

/**
 * Row data for S2iEpicCollectionDataAdapter: the decode result, the thumbnail as base64 text, and
 * the selection flag. It serializes only if SelvaRaResult does.
 */
public class S2iEpicCollectionData implements Serializable
{
    private SelvaRaResult decoder;
    private String base64String;
    private boolean isCheck;

    public SelvaRaResult getDecoder()
    {
        return decoder;
    }

    public void setDecoder(SelvaRaResult decoder)
    {
        this.decoder = decoder;
    }

    public String getBase64String()
    {
        return base64String;
    }

    public void setBase64String(String base64String)
    {
        this.base64String = base64String;
    }

    public boolean isCheck()
    {
        return isCheck;
    }

    public void setCheck(boolean check)
    {
        isCheck = check;
    }
}
