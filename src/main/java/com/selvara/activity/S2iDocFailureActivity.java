/*
 * Builds a one-row list for a failed document decode. It takes the decode result once from the
 * EventBus sticky store and shows it through S2iTraceAllAdapter as a TraceItemFailureData row.
 */
package com.selvara.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.S2i.s2i.R;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.common.util.UriUtil;
import com.selvara.activity.ScanMode.BaseScanMode;
import com.selvara.adapter.S2iTraceAllAdapter;
import com.selvara.adapterData.trace.TraceItemFailureData;
import com.selvara.eventbus.message.DocResultMessage;
import com.selvara.util.ImageUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Result page of a document code that failed: the failure text and the help row with the standard
 * seal-code picture beside the image that was sent (sticky DocResultMessage).
 */
public class S2iDocFailureActivity extends AbsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is set up before the layout is inflated and the adapter built, since the row
        // carries images as URIs.
        ImageUtil.initFresco(this);
        setContentView(R.layout.activity_s2i_dec_failure);
        setCustomTitle(getString(R.string.s2i_result_title));
        enableBackBtn();
        // removeStickyEvent both returns and removes the event, so opening this screen again finds
        // null; the row then has no sent image.
        DocResultMessage docResult = EventBus.getDefault().removeStickyEvent(DocResultMessage.class);
        ((TextView) findViewById(R.id.tv_dec_base)).setText(R.string.s2i_result_failed_info);
        List<MultiItemEntity> items = new ArrayList<>();
        // The row's item type is the ordinal of ENUM_SCAN_STATE_S2I_SEAL_CODE, and the reference
        // picture is passed as a resource URI built from its drawable id.
        items.add(new TraceItemFailureData(BaseScanMode.ScanModel.ENUM_SCAN_STATE_S2I_SEAL_CODE.ordinal(),
                UriUtil.getUriForResourceId(R.drawable.s2i_seal_code_icon).toString(),
                docResult == null ? null : docResult.getImageBase64String()));
        RecyclerView recyclerView = findViewById(R.id.rv_dec_trace);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new S2iTraceAllAdapter(this, items));
    }
}
