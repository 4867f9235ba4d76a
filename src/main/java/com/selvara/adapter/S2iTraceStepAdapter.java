/*
 * Shows trace records as a step timeline. Each row gets the trimmed creation time, the location, a
 * theme-tinted dot, the status name and the operator's username and company. When the record has a
 * non-empty blockchain data hash, the row also shows a theme-colored blockchain block with its
 * title, the hash and tinted icons. Connector lines are set from the row's position against the
 * size of the adapter's data, so no extra count is needed.
 */
package com.selvara.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.S2i.s2i.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selvara.okhttp.trace.model.TraceCompany;
import com.selvara.okhttp.trace.model.TraceNumberRecord;
import com.selvara.okhttp.trace.model.TraceNumberRecordBlockchain;
import com.selvara.okhttp.trace.model.TraceNumberStatus;
import com.selvara.okhttp.trace.model.TraceUser;
import com.selvara.util.GlobInfo;

import java.util.List;

/**
 * 追溯防伪的流转状态和防伪次数适配器
 */
public class S2iTraceStepAdapter extends BaseQuickAdapter<TraceNumberRecord, BaseViewHolder> implements LoadMoreModule {

    public S2iTraceStepAdapter(List<TraceNumberRecord> data) {
        super(R.layout.item_s2i_trace_step, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TraceNumberRecord item) {
        if (item != null){
            String createTime = item.getCreateTime().toString();
            // Cuts the creation-time text at its last '.'; for example "08:15:00.0" becomes
            // "08:15:00". A null time, or text with no '.', throws.
            helper.setText(R.id.tv_trace_step_time, createTime.substring(0, createTime.lastIndexOf('.')));
            helper.setText(R.id.tv_trace_step_location, item.getProvince()+item.getCity());

            Space spaceTop = helper.getView(R.id.space_trace_step_top);
            // The top spacer appears only on the first row.
            if(helper.getAdapterPosition() == 0) spaceTop.setVisibility(View.VISIBLE);
            else spaceTop.setVisibility(View.GONE);

            Drawable dotDrawable = ContextCompat.getDrawable(getContext(), R.drawable.s2i_ic_round);

            if(dotDrawable != null) {
                // Mutating after wrapping keeps this tint from changing the shared drawable state
                // that other views use.
                dotDrawable = DrawableCompat.wrap(dotDrawable).mutate();
                dotDrawable.setTint(Color.parseColor(GlobInfo.getThemeColor(getContext())));
                ((ImageView)helper.getView(R.id.iv_trace_step_dot)).setImageDrawable(dotDrawable);
            }

            TraceNumberStatus traceNumberStatus = item.getTraceNumberStatus();
            // Rows are reused, so a record without a status, user or company clears what the
            // previous record left in those texts.
            if (traceNumberStatus != null){
                helper.setText(R.id.tv_trace_step_state, traceNumberStatus.getName());
            }else helper.setText(R.id.tv_trace_step_state, "");

            TraceUser traceUser = item.getWonUser();
            if (traceUser  != null){
                helper.setText(R.id.tv_trace_step_operator, traceUser.getUsername());
                TraceCompany company = traceUser.getCompany();
                // A user without a company clears the company text, so a reused row shows no stale
                // name.
                if (company != null)
                    helper.setText(R.id.tv_trace_company_operator, company.getName());
                else helper.setText(R.id.tv_trace_company_operator, "");
            }else helper.setText(R.id.tv_trace_step_operator, "").setText(R.id.tv_trace_company_operator, "");

            Group groupBlockchain = helper.getView(R.id.group_trace_blockchain);
            TraceNumberRecordBlockchain blockchain = item.getTraceNumberRecordBlockchain();
            // The blockchain block appears only when a data hash is present and non-empty;
            // otherwise the whole group is hidden.
            if(blockchain != null && !TextUtils.isEmpty(blockchain.getDataHash())) {
                helper.setText(R.id.tv_dec_trace_blockchain_number, blockchain.getDataHash());
                groupBlockchain.setVisibility(View.VISIBLE);

                // The theme color is parsed once and used for the background, the title, the hash
                // text and both icons.
                int color = Color.parseColor(GlobInfo.getThemeColor(getContext()));

                Drawable backgroundDrawable = ContextCompat.getDrawable(getContext(), R.drawable.s2i_shape_trace_corner_top_background);
                if(backgroundDrawable != null) {
                    backgroundDrawable = DrawableCompat.wrap(backgroundDrawable).mutate();
                    // An alpha of 25 out of 255, about 10% opacity, makes the tinted background a
                    // faint wash behind the block.
                    backgroundDrawable.setAlpha(25);
                    backgroundDrawable.setTint(color);
                    helper.getView(R.id.v_chain_background).setBackground(backgroundDrawable);
                }

                TextView tvTitle = helper.getView(R.id.tv_dec_trace_blockchain_title);
                tvTitle.setTextColor(color);
                tvTitle.setText(blockchain.getTitle());

                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.s2i_ic_blockchain);
                if(drawable != null) {
                    drawable = DrawableCompat.wrap(drawable).mutate();
                    drawable.setTint(color);
                    // Puts the tinted blockchain icon at the start of the title.
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }

                TextView tvNumber = helper.getView(R.id.tv_dec_trace_blockchain_number);
                tvNumber.setTextColor(color);

                drawable = ContextCompat.getDrawable(getContext(), R.drawable.s2i_ic_into_trace);
                if(drawable != null) {
                    drawable = DrawableCompat.wrap(drawable).mutate();
                    drawable.setTint(color);
                    // getCompoundDrawables returns start, top, end and bottom in that order.
                    // Passing index 0 back keeps any existing start icon while the tinted arrow is
                    // set at the end.
                    tvNumber.setCompoundDrawablesWithIntrinsicBounds(tvNumber.getCompoundDrawables()[0], null, drawable, null);
                }
            }else groupBlockchain.setVisibility(View.GONE);

            // With 4 records, the row at position 3 hides the lower line and the row at position 0
            // hides the upper line, so the timeline has no loose ends.
            helper.setVisible(R.id.v_step_line, helper.getAdapterPosition() < getData().size() - 1);
            helper.setVisible(R.id.v_step_line2, helper.getAdapterPosition() != 0);
        }
    }

}
