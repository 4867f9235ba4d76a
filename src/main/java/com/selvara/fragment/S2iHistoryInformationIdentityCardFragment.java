/*
 * Adds a collapsible "parsed data" section to the history detail screen for identity-card records,
 * on top of the base history fragment. initView binds the checkbox, container and text view that
 * showParam then uses, so it must run first. showParam shows the section, tightens line spacing
 * and hides some base views, and ties the text's visibility to the checkbox. showSuccessInfo fills
 * the hidden text from formatNanogrid, and showContentSysInfo puts the nanogrid data into the
 * signet text view.
 */
package com.selvara.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.S2i.s2i.R;
import com.selvara.util.DensityUtil;
import com.selvara.util.GlobInfo;

public class S2iHistoryInformationIdentityCardFragment extends S2iHistoryInformationFragment {

    /**
     * 解析数据CheckBox
     */
    private CheckBox dataStateCheckBox;

    /**
     * 解析数据LinearLayout
     */
    private LinearLayout foldLinearLayout;
    private S2iHistoryInformationFragment.OnDetailOpenListener listener;

    /**
     * 解析数据TextView
     */
    private TextView foldTextView;

    /**
     * Builds the fragment with an empty argument Bundle; nothing is read back from it here.
     */
    public static S2iHistoryInformationIdentityCardFragment newInstance() {
        Bundle args = new Bundle();
        S2iHistoryInformationIdentityCardFragment fragment = new S2iHistoryInformationIdentityCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View inflate) {
        super.initView(inflate);
        dataStateCheckBox= inflate.findViewById(R.id.cb_new_dec_data);   //解析数据CheckBox
        foldLinearLayout=inflate.findViewById(R.id.ll_fold_data);   //解析数据LinearLayout
        foldTextView = inflate.findViewById(R.id.tv_fold_data);     //解析数据TextView
    }

    /**
     * Dereferences the views bound in initView and the base class's views, so both must be bound
     * before this runs or it throws NullPointerException.
     */
    @Override
    protected void showParam() {
        super.showParam();
        foldLinearLayout.setVisibility(View.VISIBLE);
        //隐藏数字签名的文字
        m_ctlProtectTitle.setVisibility(View.GONE);
        //设置数字签名信息文本换行与行间距1
        m_ctlSignetGUID.setLineSpacing(DensityUtil.dip2px(getContext(),14), 1);
        //设置数据文本换行与行间距1
        m_ctlDataContent.setLineSpacing(DensityUtil.dip2px(getContext(),14), 1);
        //解析数据TextView设置换行与行间距1
        foldTextView.setLineSpacing(DensityUtil.dip2px(getContext(),14), 1);
        //数据前面的图标
        mIconData.setVisibility(View.GONE);
        //解析数据CheckBox可见
        dataStateCheckBox.setVisibility(View.VISIBLE);
        //添加按钮的选中状态监听
        dataStateCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            //选中时解析数据TextView可见
            foldTextView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            // Notifies only on becoming checked, not on unchecking; listener is null until
            // setOnDetailOpenListener is called.
            if (isChecked && listener != null) {

                listener.onDetailOpen();
            }
        });
        // Resetting after the listener is attached means a box left checked fires it and hides the
        // text; an already unchecked box fires nothing, hence the explicit hide below.
        dataStateCheckBox.setChecked(false);
        //解析数据TextView隐藏
        foldTextView.setVisibility(View.GONE);
    }

    @Override
    protected void showSuccessInfo() {
        super.showSuccessInfo();
        // The text is filled even while collapsed; its visibility stays governed by the checkbox.
        foldTextView.setText(formatNanogrid());
    }


    @Override
    protected void showContentSysInfo() {
        // Replaces the base behaviour without calling super; with no nanogrid, nothing is shown
        // and m_strDataContent keeps its previous value.
        if (mNanogridDecoderDto.getNanogrid() != null) {
            m_strDataContent = mNanogridDecoderDto.getNanogrid().getData();
            m_ctlSignetGUID.setVisibility(View.VISIBLE);
            m_ctlSignetGUID.setText(m_strDataContent);
        }
    }


    /**
     * Passing null stops the detail-open notifications.
     */
    public void setOnDetailOpenListener(S2iHistoryInformationFragment.OnDetailOpenListener listener) {
        this.listener = listener;
    }

    /**
     * The app language is applied before the base attach logic runs.
     */
    @Override
    public void onAttach(Context context) {
        // 设置当前app的语言
        GlobInfo.setLanguage(context);
        super.onAttach(context);
    }
}
