/*
 * Extends the document result page. getItems takes the parent's rows and adds a badge row, the
 * certificate text and an optional blockchain row. newAdapter uses a plain S2iTraceAllAdapter
 * whose click listener opens the blockchain details for that row. Both run only after onCreate has
 * set mDocResult.
 */
package com.selvara.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.S2i.s2i.R;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.selvara.adapter.S2iTraceAllAdapter;
import com.selvara.adapterData.trace.TraceItemBlockChainData;
import com.selvara.adapterData.trace.TraceItemDescriptionData;
import com.selvara.adapterData.trace.TraceItemTitleData;
import com.selvara.util.GlobInfo;

import java.util.List;

/**
 * Result page of a document code signed with a GuoMi (SM2) certificate: the document rows, the
 * security badge and the certificate, and its blockchain record when the answer has one (a tap
 * opens S2iTraceBlockChainActivity).
 */
public class S2iGuomiSuccessActivity extends S2iDocSuccessActivity {

    @Override
    protected S2iTraceAllAdapter newAdapter(List<MultiItemEntity> items) {
        S2iTraceAllAdapter adapter = new S2iTraceAllAdapter(this, items);
        adapter.setOnItemClickListener((a, view, position) -> {
            // Only a tap on the blockchain row reacts; it passes the owner, blockchain hash and
            // creation time from the result.
            if (a.getData().get(position) instanceof TraceItemBlockChainData) {
                Intent intent = new Intent(this, S2iTraceBlockChainActivity.class);
                intent.putExtra(S2iTraceBlockChainActivity.EXTRA_OWNER, mDocResult.getBrandOwnerName());
                intent.putExtra(S2iTraceBlockChainActivity.EXTRA_DATA_HASH, mDocResult.getLdBlockchain());
                intent.putExtra(S2iTraceBlockChainActivity.EXTRA_CREATE_TIME, mDocResult.getCreateTime());
                startActivity(intent);
            }
        });
        return adapter;
    }

    @Override
    protected List<MultiItemEntity> getItems() {
        List<MultiItemEntity> items = super.getItems();
        // An anonymous MultiItemEntity whose item type is 10, inserted at index 1, right after the
        // document picture and before the info title.
        items.add(1, () -> 10);
        items.add(new TraceItemTitleData(getString(R.string.s2i_result_secured_cert_info), R.drawable.s2i_ic_security));
        items.add(new TraceItemDescriptionData(mDocResult.getGuoMiCertificate()));
        // The blockchain row is added last, and only when the result carries a blockchain value.
        if (!TextUtils.isEmpty(mDocResult.getLdBlockchain())) {
            // Color.parseColor turns the theme color string from GlobInfo into a color and throws
            // IllegalArgumentException if it cannot parse it. The color is used for three parts of
            // the row, with white and 25 passed alongside.
            int themeColor = Color.parseColor(GlobInfo.getThemeColor(this));
            items.add(new TraceItemBlockChainData(getString(R.string.s2i_decode_block_chain), mDocResult.getLdBlockchain(),
                    Color.WHITE, themeColor, 25, themeColor, themeColor));
        }
        return items;
    }
}
