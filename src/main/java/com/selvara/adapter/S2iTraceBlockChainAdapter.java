/*
 * Binds each blockchain entry to one row of a single layout, writing the entry's title and content
 * into two text views of that row.
 */
package com.selvara.adapter;

import com.S2i.s2i.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selvara.adapterData.S2iBlockChainData;

import java.util.List;

public class S2iTraceBlockChainAdapter extends BaseQuickAdapter<S2iBlockChainData, BaseViewHolder> {
    public S2iTraceBlockChainAdapter(List<S2iBlockChainData> list) {
        super(R.layout.s2i_item_trace_blockchain, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, S2iBlockChainData item) {
        helper.setText(R.id.tv_blockchain_title, item.getTitle())
                .setText(R.id.tv_blockchain_content, item.getContent());
    }
}
