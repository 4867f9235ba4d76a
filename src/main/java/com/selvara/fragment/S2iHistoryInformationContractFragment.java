/*
 * Specializes the history detail fragment for a contract document. When a DocumentDetail is in the
 * arguments, the base unique-number text moves into a foldable section behind a checkbox. Document
 * fields then fill the main text, and user company and email fill the data area. Without one,
 * every override falls back to the base behaviour. Order matters: bto is read before
 * super.onCreateView, which runs initView and then showParam; these in turn call the overridden
 * formatNanogrid and showContentSysInfo.
 */
package com.selvara.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.S2i.s2i.R;
import com.selvara.okhttp.android.base.model.DocumentDetail;
import com.selvara.okhttp.android.base.model.DocumentRole;
import com.selvara.util.DensityUtil;
import com.selvara.util.GlobInfo;
import com.selvara.util.TimeUtil;

public class S2iHistoryInformationContractFragment extends S2iHistoryInformationFragment {
    private DocumentDetail bto;
    private LinearLayout foldLinearLayout;
    private TextView foldTextView;
    private CheckBox dataStateCheckBox;
    private OnDetailOpenListener listener;

    /**
     * The bundle starts empty. Callers must add a "DocumentDetail" entry and the base's
     * "NanogridDecoderDto" entry before the fragment is shown.
     */
    public static S2iHistoryInformationContractFragment newInstance() {
        Bundle args = new Bundle();

        S2iHistoryInformationContractFragment fragment = new S2iHistoryInformationContractFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // A missing key leaves bto null, which switches every override to the base behaviour.
            bto = (DocumentDetail) getArguments().getSerializable("DocumentDetail");
        }

        // bto must already be set here, since the base call builds and fills the views using the
        // overrides below.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View v) {
        // The base views are bound first, because showParam uses both them and the fold views
        // bound here.
        super.initView(v);

        dataStateCheckBox = v.findViewById(R.id.cb_new_dec_data);
        foldLinearLayout = v.findViewById(R.id.ll_fold_data);
        foldTextView = v.findViewById(R.id.tv_fold_data);
    }

    @Override
    protected void showParam() {
        super.showParam();
        m_ctlProtectTitle.setText(R.string.s2i_contract_title_info);
        mIconData.setText(R.string.s2i_contract_user_info);

        // 8 dp of extra line spacing is converted to pixels, with the multiplier left at 1.0.
        m_ctlSignetGUID.setLineSpacing(DensityUtil.dip2px(requireContext(), 8.0f), 1.0f);
        m_ctlDataContent.setLineSpacing(DensityUtil.dip2px(requireContext(), 8.0f), 1.0f);
        foldTextView.setLineSpacing(DensityUtil.dip2px(requireContext(), 8.0f), 1.0f);

        foldLinearLayout.setVisibility(View.VISIBLE);
        dataStateCheckBox.setVisibility(View.VISIBLE);
        // The listener fires only when the box is checked. Unchecking just hides the fold text.
        dataStateCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            foldTextView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            if (isChecked && listener != null) {
                listener.onDetailOpen();
            }
        });

    }

    @Override
    protected String formatNanogrid() {
        if (bto == null) {
            return super.formatNanogrid();
        }
        // The base text (unique number, date, company) goes into the fold view. The base call also
        // sets m_strSignetGuid and the related fields.
        foldTextView.setText(super.formatNanogrid());

        StringBuilder builder = new StringBuilder();

        String fileName = bto.getFileName();
        // substring(36) drops the first 36 characters. For example, a 40-character name shows only
        // its last 4. Names of 36 characters or fewer are left out.
        if (!TextUtils.isEmpty(fileName) && fileName.length() > 36) {
            builder.append("文档名称：").append(bto.getFileName().substring(36));
        }

        String encodeText = bto.getEncodeText();
        if (!TextUtils.isEmpty(encodeText)) {
            builder.append("\n码内数据：").append(encodeText);
        }

        String description = bto.getDescription();
        // The remark line is always added and shows "无" when empty. Because it starts with "\n",
        // the text begins with a newline if the earlier lines were skipped.
        builder.append("\n备        注：").append(TextUtils.isEmpty(description) ? "无" : description);

        String createTime = TimeUtil.switchCreateTime(bto.getCreateTime());
        if (!TextUtils.isEmpty(createTime)) {
            builder.append("\n创建时间：").append(createTime);
        }


        return builder.toString();
    }

    @Override
    protected void showContentSysInfo() {
        if (bto == null) {
            super.showContentSysInfo();
            return;
        }
        DocumentRole user = bto.getUser();
        // A null user leaves the data view untouched, keeping its layout visibility.
        if (user != null) {
            StringBuffer sb = new StringBuffer();
            String companyName = user.getCompanyName();
            if (!TextUtils.isEmpty(companyName)) {
                sb.append("公司名称：").append(companyName);
            }
            String email = user.getEmail();
            if (!TextUtils.isEmpty(email)) {
                // The email line starts with "\n", so with no company name the text begins with a
                // blank line.
                sb.append("\n邮        箱：").append(email);
            }
            m_ctlDataContent.setText(sb);
            m_ctlDataContent.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The field is read when the box is checked, so the listener can be set before or after the
     * view is created.
     */
    public void setOnDetailOpenListener(OnDetailOpenListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The language is applied before super.onAttach. The base onAttach then applies it again.
        GlobInfo.setLanguage(context);
        super.onAttach(context);
    }
}
