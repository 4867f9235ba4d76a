package com.selvara.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.S2i.s2i.R;
import com.selvara.adapter.S2iTraceBlockChainAdapter;
import com.selvara.adapterData.S2iBlockChainData;
import com.selvara.okhttp.datagrid.model.LdBlockchain;

import java.util.ArrayList;
import java.util.List;

/**
 * The blockchain record of a code (extra EXTRA_BLOCKCHAIN, an LdBlockchain), one title and
 * content per line.
 */
public class S2iTraceBlockChainActivity extends AbsBaseActivity {
    public static final String EXTRA_BLOCKCHAIN = "ldBlockchain";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s2i_trace_blockchain);
        setCustomTitle(getString(R.string.s2i_product_block_chain));
        enableBackBtn();
        LdBlockchain blockchain = (LdBlockchain) getIntent().getSerializableExtra(EXTRA_BLOCKCHAIN);
        List<S2iBlockChainData> list = new ArrayList<>();
        if (blockchain != null) {
            list.add(new S2iBlockChainData(getString(R.string.s2i_resule_block_owner_blockchain), blockchain.getOwner()));
            list.add(new S2iBlockChainData(getString(R.string.s2i_resule_block_data_hash), blockchain.getDataHash()));
            list.add(new S2iBlockChainData(getString(R.string.s2i_resule_block_deal_hash), blockchain.getDealHash()));
            list.add(new S2iBlockChainData(getString(R.string.s2i_resule_block_info_hash), blockchain.getInfoHash()));
            list.add(new S2iBlockChainData(getString(R.string.s2i_resule_block_ceate_time), blockchain.getCreateTime()));
        }
        RecyclerView recyclerView = findViewById(R.id.rv_trace_blocktrain);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new S2iTraceBlockChainAdapter(list));
    }
}
