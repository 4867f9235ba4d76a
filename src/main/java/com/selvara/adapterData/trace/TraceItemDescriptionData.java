/*
 * Holds the HTML text of the description row, set once in the constructor and only read
 * afterwards.
 */
package com.selvara.adapterData.trace;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Row 7: an HTML description.
 */
public class TraceItemDescriptionData implements MultiItemEntity {
    private final String content;

    public TraceItemDescriptionData(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getItemType() {
        // Type 7 tells the adapter to use the description layout.
        return 7;
    }
}
