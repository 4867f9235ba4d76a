/*
 * Read-only group model with only getters, also found nested in EpicSampleRule.
 */
package com.selvara.okhttp.nanogrid.epic.model;

import java.io.Serializable;

/**
 * A named group of texture samples of an epic rule, with its sample count and whether it is
 * enabled.
 */
public class NanogridEpicSampleGroup implements Serializable {
    /**
     * A long, while EpicGroupEnable.setId takes an int and epicGroupDelete takes a String, so
     * callers must convert the id.
     */
    private long id;
    private String name;
    private int nanogridEpicSampleCount;
    private boolean nanogridEpicSampleEnable;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNanogridEpicSampleCount() {
        return nanogridEpicSampleCount;
    }

    public boolean isNanogridEpicSampleEnable() {
        return nanogridEpicSampleEnable;
    }
}
