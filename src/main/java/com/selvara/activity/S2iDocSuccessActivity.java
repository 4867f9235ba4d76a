/*
 * Shows a decoded document as a list. onCreate consumes the sticky DocResultMessage into
 * mDocResult, getItems turns it into rows, and newAdapter wraps them. Both getItems and newAdapter
 * can be overridden, and S2iGuomiSuccessActivity adds rows and swaps the adapter. Subclasses that
 * insert rows by index rely on the order fixed here: the picture first, then the info title.
 */
package com.selvara.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.S2i.s2i.R;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.common.util.UriUtil;
import com.selvara.adapter.S2iContractAdapter;
import com.selvara.adapter.S2iTraceAllAdapter;
import com.selvara.adapterData.trace.TraceItemDescriptionData;
import com.selvara.adapterData.trace.TraceItemImageData;
import com.selvara.adapterData.trace.TraceItemInfoData;
import com.selvara.adapterData.trace.TraceItemTitleData;
import com.selvara.eventbus.message.DocResultMessage;
import com.selvara.util.ImageUtil;
import com.selvara.util.TimeUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Result page of a document (contract) code. The answer comes as the sticky DocResultMessage of
 * the sender and is listed with S2iContractAdapter.
 */
public class S2iDocSuccessActivity extends AbsBaseActivity {
    /**
     * Set once in onCreate and null when no sticky result was waiting; subclasses read it from
     * their click handlers.
     */
    protected DocResultMessage mDocResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageUtil.initFresco(this);
        setContentView(R.layout.activity_s2i_dec_trace);
        setCustomTitle(getString(R.string.s2i_result_title));
        enableBackBtn();
        mDocResult = EventBus.getDefault().removeStickyEvent(DocResultMessage.class);
        RecyclerView recyclerView = findViewById(R.id.rv_dec_trace);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // getItems uses mDocResult without null checks, so it is only called when a result exists;
        // otherwise the list is empty.
        recyclerView.setAdapter(newAdapter(mDocResult == null ? new ArrayList<>() : getItems()));
    }

    /**
     * Hook that lets subclasses supply a different adapter for the same rows.
     */
    protected S2iTraceAllAdapter newAdapter(List<MultiItemEntity> items) {
        return new S2iContractAdapter(this, items);
    }

    /**
     * The document picture, the code's unique number, date, owner, place and time, then the
     * decoded text.
     */
    protected List<MultiItemEntity> getItems() {
        List<MultiItemEntity> items = new ArrayList<>();
        // Index 0 is a single local success picture; the false and null arguments are passed as
        // they are.
        items.add(new TraceItemImageData(Collections.singletonList(UriUtil.getUriForResourceId(R.drawable.s2i_doc_decode_success).toString()), false, null));
        items.add(new TraceItemTitleData(getString(R.string.s2i_contract_title_info), R.drawable.s2i_ic_label));
        items.add(new TraceItemInfoData(getString(R.string.s2i_result_secured_unique_num), mDocResult.getGlobalSerialNumber(), false));
        items.add(new TraceItemInfoData(getString(R.string.s2i_result_secured_date), mDocResult.getStrSubDate(), false));
        items.add(new TraceItemInfoData(getString(R.string.s2i_result_secured_company), mDocResult.getBrandOwnerName(), false));
        // Province and city are joined without a separator, and a null part counts as empty:
        // province "Zhejiang" with city null gives "Zhejiang". When both are null or empty, the
        // location row is left out.
        String place = (mDocResult.getProvince() == null ? "" : mDocResult.getProvince()) + (mDocResult.getCity() == null ? "" : mDocResult.getCity());
        if (!TextUtils.isEmpty(place)) {
            items.add(new TraceItemInfoData(getString(R.string.s2i_location), place, false));
        }
        // TimeUtil converts the creation time from milliseconds; this is the only row that passes
        // true.
        items.add(new TraceItemInfoData(getString(R.string.s2i_creation_time), TimeUtil.getDateTimeFromMillisecond(mDocResult.getCreateTime()), true));
        // The encoded-text title and its body are added together, and only when there is text.
        if (!TextUtils.isEmpty(mDocResult.getDataText())) {
            items.add(new TraceItemTitleData(getString(R.string.s2i_result_encoded_info), R.drawable.s2i_ic_label));
            items.add(new TraceItemDescriptionData(mDocResult.getDataText()));
        }
        return items;
    }
}
