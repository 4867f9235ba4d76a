/*
 * Reuses the trace list adapter for contract data: without calling the parent's addItem, it maps
 * view types 0, 5, 6 and 7 to its own image, title, info and description layouts.
 */
package com.selvara.adapter;

import android.content.Context;

import com.S2i.s2i.R;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**追溯合同*/
public class S2iContractAdapter extends S2iTraceAllAdapter {
    public S2iContractAdapter(Context context, List<MultiItemEntity> data) {
        super(context, data);
    }

    @Override
    protected void addItem() {
        addItemType(0, R.layout.item_s2i_dec_trace_image);
        addItemType(5, R.layout.item_s2i_dec_trace_title);
        addItemType(6, R.layout.item_s2i_dec_trace_info);
        addItemType(7, R.layout.item_s2i_dec_trace_description);
    }
}
