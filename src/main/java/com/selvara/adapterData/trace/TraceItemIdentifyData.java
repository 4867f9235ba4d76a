/*
 * Holds the result of one check for the trace list, whether it passed and its text, as the row of
 * view type 4 in a multi-type adapter.
 */
package com.selvara.adapterData.trace;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Row 4: the trace (anti cross-region) check of this decode.
 */
public class TraceItemIdentifyData implements MultiItemEntity {
    private final boolean success;
    private final String result;

    public TraceItemIdentifyData(boolean success, String result) {
        this.success = success;
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getResult() {
        return result;
    }

    @Override
    public int getItemType() {
        return 4;
    }
}
