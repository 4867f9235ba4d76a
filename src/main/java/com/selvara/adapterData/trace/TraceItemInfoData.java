/*
 * One key and value line of a trace list section, view type 6 of the multi-type adapter;
 * addBottomPadding is a flag the adapter reads to decide whether to add space below the line.
 */
package com.selvara.adapterData.trace;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Row 6: one key and value of a section.
 */
public class TraceItemInfoData implements MultiItemEntity {
    private final String key;
    private final String value;
    private final boolean addBottomPadding;

    public TraceItemInfoData(String key, String value, boolean addBottomPadding) {
        this.key = key;
        this.value = value;
        this.addBottomPadding = addBottomPadding;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isAddBottomPadding() {
        return addBottomPadding;
    }

    @Override
    public int getItemType() {
        return 6;
    }
}
