/*
 * Section header of the trace list, view type 5 of the multi-type adapter, pairing a title string
 * with a drawable resource id for its icon.
 */
package com.selvara.adapterData.trace;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Row 5: a section title with its icon.
 */
public class TraceItemTitleData implements MultiItemEntity {
    private final String title;
    private final int drawableId;

    public TraceItemTitleData(String title, int drawableId) {
        this.title = title;
        this.drawableId = drawableId;
    }

    public String getTitle() {
        return title;
    }

    public int getDrawableId() {
        return drawableId;
    }

    @Override
    public int getItemType() {
        return 5;
    }
}
