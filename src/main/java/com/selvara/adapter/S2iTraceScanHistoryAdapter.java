/*
 * Shows scan records as a vertical timeline. Each row gets a trimmed timestamp, a
 * province-plus-city location, a theme-tinted dot and, for records with a status, a scan count
 * that falls by one per row. The count and the outer connector lines both depend on the total
 * passed to setCount. That total is 0 until setCount is called, so it must be set before rows
 * bind.
 */
package com.selvara.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.S2i.s2i.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selvara.okhttp.trace.model.TraceNumberRecord;
import com.selvara.util.GlobInfo;

import java.util.List;
import java.util.Locale;

/**
 * 追溯防伪的流转状态和防伪次数适配器
 */
public class S2iTraceScanHistoryAdapter extends BaseQuickAdapter<TraceNumberRecord, BaseViewHolder> implements LoadMoreModule {

    /**
     * Total number of scans. The row at position p shows count - p, so with count 5 the row at
     * position 2 shows 3.
     */
    private int count;

    public S2iTraceScanHistoryAdapter(List<TraceNumberRecord> data) {
        super(R.layout.item_s2i_trace_scan_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TraceNumberRecord item) {
        if (item != null){
            String time = item.getCreateTime().toString();
                // Cuts the timestamp text at its last '.'; for example "12:30:45.0" becomes
                // "12:30:45". A null create time, or text with no '.', throws here.
                helper.setText(R.id.tv_trace_scan_time, time.substring(0, time.lastIndexOf('.')));

            // Province and city are each optional. Whichever of them is non-empty is joined in
            // that order with no separator.
            StringBuilder locationStringBuilder = null;
            if(!TextUtils.isEmpty(item.getProvince())){
                locationStringBuilder = new StringBuilder(item.getProvince());
            }
            if(!TextUtils.isEmpty(item.getCity())) {
                if(locationStringBuilder==null) locationStringBuilder = new StringBuilder(item.getCity());
                else locationStringBuilder.append(item.getCity());
            }
            if(locationStringBuilder == null ||
                    locationStringBuilder.length() == 0 ||
                    TextUtils.isEmpty(locationStringBuilder.toString().trim())){
                // When neither part is present, or both are only blanks, the location text is
                // cleared.
                helper.setText(R.id.tv_trace_scan_location, (String) null);
            }else
                helper.setText(R.id.tv_trace_scan_location, locationStringBuilder);

            Space spaceTop = helper.getView(R.id.space_trace_scan);
            // Only the first row gets the top spacer.
            if(helper.getAdapterPosition() == 0) spaceTop.setVisibility(View.VISIBLE);
            else spaceTop.setVisibility(View.GONE);

            Drawable dotDrawable = ContextCompat.getDrawable(getContext(), R.drawable.s2i_ic_round);
            if(dotDrawable != null) {
                // Wrapping and mutating gives this row its own drawable state, so the tint does
                // not reach other users of the same resource.
                dotDrawable = DrawableCompat.wrap(dotDrawable).mutate();
                dotDrawable.setTint(Color.parseColor(GlobInfo.getThemeColor(getContext())));
                ImageView ivDot = helper.getView(R.id.iv_trace_scan_dot);
                ivDot.setImageDrawable(dotDrawable);
            }

            // The scan number is shown only for records that carry a status.
            if (item.getTraceNumberStatus() != null){
                helper.setText(R.id.tv_trace_scan_num,
                        String.format(Locale.CHINA, getContext().getString(R.string.s2i_times), count - helper.getAdapterPosition()));
            }else helper.setText(R.id.tv_trace_scan_num, ""); // a reused row keeps no earlier number
        }

        // Applies even when item is null. The lower line shows on every row before position count
        // - 1, and the upper line on every row but the first; with count 3, the row at position 2
        // has no lower line.
        helper.setVisible(R.id.v_scan_line, helper.getAdapterPosition() < count - 1);
        helper.setVisible(R.id.v_scan_line2, helper.getAdapterPosition() != 0);
    }

    /**
     * Does not refresh the list; rows already bound keep their old numbers until they bind again.
     */
    public void setCount(int count) {
        this.count = count;
    }
}
