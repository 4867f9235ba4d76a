/*
 * Shows a code's blockchain record as a fixed three-row list (owner, data hash, creation time),
 * each row a title string paired with a value from the starting intent. The time arrives as a long
 * and is formatted by TimeUtil before display.
 */
package com.selvara.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.S2i.s2i.R;
import com.selvara.adapter.S2iTraceBlockChainAdapter;
import com.selvara.adapterData.S2iBlockChainData;
import com.selvara.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The blockchain record of a code, one title and content per line: its owner, its data hash and
 * when it was written (extras EXTRA_OWNER, EXTRA_DATA_HASH, EXTRA_CREATE_TIME).
 */
public class S2iTraceBlockChainActivity extends AbsBaseActivity {
    /**
     * Callers must put the values under these keys. A missing string extra gives a null content.
     */
    public static final String EXTRA_OWNER = "blockchainOwner";
    public static final String EXTRA_DATA_HASH = "blockchainDataHash";
    public static final String EXTRA_CREATE_TIME = "blockchainCreateTime";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s2i_trace_blockchain);
        setCustomTitle(getString(R.string.s2i_product_block_chain));
        enableBackBtn();
        // The rows are always these three, in this order.
        List<S2iBlockChainData> list = new ArrayList<>();
        list.add(new S2iBlockChainData(getString(R.string.s2i_resule_block_owner_blockchain), getIntent().getStringExtra(EXTRA_OWNER)));
        list.add(new S2iBlockChainData(getString(R.string.s2i_resule_block_data_hash), getIntent().getStringExtra(EXTRA_DATA_HASH)));
        // A missing creation time reads as 0 and is still passed to the formatter.
        list.add(new S2iBlockChainData(getString(R.string.s2i_resule_block_ceate_time),
                TimeUtil.switchCreateTime(getIntent().getLongExtra(EXTRA_CREATE_TIME, 0))));
        RecyclerView recyclerView = findViewById(R.id.rv_trace_blocktrain);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new S2iTraceBlockChainAdapter(list));
    }
}
