/*
 * Pairs a list of sample rules with the code id they belong to, so both travel together. Java
 * serialization of it succeeds only if the list and each rule are serializable.
 */
package com.selvara.zenmerel.adapterdata;

import com.selvara.okhttp.nanogrid.epic.model.EpicSampleRule;

import java.io.Serializable;
import java.util.List;

public class EpicSamplesGroup implements Serializable
{
    private List<EpicSampleRule> epicSamples;
    private String codeId;

    public List<EpicSampleRule> getEpicSamples()
    {
        return epicSamples;
    }

    public void setEpicSamples(List<EpicSampleRule> epicSamples)
    {
        this.epicSamples = epicSamples;
    }

    public String getCodeId()
    {
        return codeId;
    }

    public void setCodeId(String codeId)
    {
        this.codeId = codeId;
    }
}
