/*
 * Query-count row of the trace list, view type 1 of the multi-type adapter, holding a title, the
 * number of queries as a plain int and a hint, all kept as given for the adapter to lay out.
 */
package com.selvara.adapterData.trace;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Row 1: how often this code was queried. The title has two lines; the count opens the second.
 */
public class TraceItemScanData implements MultiItemEntity {
    private final String identifyTitle;
    private final int identifyNum;
    private final String identifyHint;

    public TraceItemScanData(String identifyTitle, int identifyNum, String identifyHint) {
        this.identifyTitle = identifyTitle;
        this.identifyNum = identifyNum;
        this.identifyHint = identifyHint;
    }

    public String getIdentifyTitle() {
        return identifyTitle;
    }

    public int getIdentifyNum() {
        return identifyNum;
    }

    public String getIdentifyHint() {
        return identifyHint;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
