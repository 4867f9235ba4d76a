/*
 * Shows the details of one decode result, taken from the fragment arguments. It shows a
 * unique-number block, the data content, and section titles tinted with the theme colour.
 * onCreateView reads the model, inflates the layout, binds views in initView and fills them in
 * showParam. Subclasses override these protected steps and rely on that order. formatNanogrid also
 * stores the serial string, brand owner name and marketing URL in protected fields.
 */
package com.selvara.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.S2i.s2i.R;
import com.selvara.main.S2iClientManager;
import com.selvara.okhttp.nanogrid.model.NanogridDecodersResponseModel;
import com.selvara.okhttp.nanogrid.model.NanogridProduct;
import com.selvara.util.Constants;
import com.selvara.util.GlobInfo;
import com.selvara.util.NumberUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class S2iHistoryInformationFragment extends Fragment {

    /**
     * Must be non-null once onCreateView has run; formatNanogrid, showDebugWenli and
     * showContentSysInfo use it without a null check.
     */
    protected NanogridDecodersResponseModel mNanogridDecoderDto;

    protected TextView mIconData;
    protected TextView m_ctlDataContent;
    protected TextView m_ctlSignetGUID;

    protected TextView m_ctlProtectTitle;
    protected TextView m_ctlSystemText;


    protected LinearLayout m_ctlShuJuContent;
    protected LinearLayout m_ctlProtectedContent;
    protected LinearLayout m_ctlWriteContent;

    /**
     * These start empty and are filled as side effects of formatNanogrid and showContentSysInfo.
     */
    protected String m_strDataContent = "";
    protected String m_strSignetGuid = "";
    protected String m_strBrandOwnerName = "";
    protected String m_strProductAd = "";


    public static S2iHistoryInformationFragment newInstance() {
        Bundle args = new Bundle();

        S2iHistoryInformationFragment fragment = new S2iHistoryInformationFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() is used without a null check. Callers must supply a bundle holding a
        // NanogridDecodersResponseModel under this key.
        mNanogridDecoderDto = (NanogridDecodersResponseModel) getArguments().getSerializable("NanogridDecoderDto");

        // With a null parent, the layout's root params from XML are not applied.
        View v = inflater.inflate(R.layout.fragment_s2i_history_information, null);
        // initView has to run before showParam, because showParam writes into the bound views.
        initView(v);
        showParam();
        return v;
    }

    protected void initView(View v) {
        mIconData = v.findViewById(R.id.new_dec_DataTitle);
        m_ctlDataContent = v.findViewById(R.id.new_dec_DataContent);
        m_ctlSignetGUID = v.findViewById(R.id.new_dec_resultNum);
        m_ctlProtectTitle = v.findViewById(R.id.new_dec_ProtectedTitle);

        m_ctlSystemText = v.findViewById(R.id.new_dec_systemInfoContent);

        m_ctlShuJuContent = v.findViewById(R.id.new_dec_ShujuContent);
        m_ctlProtectedContent = v.findViewById(R.id.new_dec_ProtectedContent);
        m_ctlWriteContent = v.findViewById(R.id.new_dec_result_llayout_write);
    }

    protected void showParam() {
        showSuccessInfo();   //显示扫描后序列号信息
        showContentSysInfo();   //显示数据内容
        // The theme colour string is parsed with Color.parseColor, which throws
        // IllegalArgumentException for an unparseable value.
        int themeColor = Color.parseColor(GlobInfo.getThemeColor(S2iClientManager.ThisApplication));
        Drawable s2i_seg_message_green = ContextCompat.getDrawable(getContext(), R.drawable.s2i_seg_message_green);
        // Fails fast with a NullPointerException if the drawable resource cannot be loaded.
        Objects.requireNonNull(s2i_seg_message_green);
        // mutate() gives this fragment its own drawable state, so the tint does not change other
        // users of the same resource.
        Drawable drawable = DrawableCompat.wrap(s2i_seg_message_green).mutate();
        DrawableCompat.setTint(drawable, themeColor);
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        m_ctlProtectTitle.setTextColor(themeColor);
        m_ctlProtectTitle.setCompoundDrawables(drawable, null, null, null);
        mIconData.setTextColor(themeColor);
        mIconData.setCompoundDrawables(drawable, null, null, null);
        mIconData.setVisibility(View.VISIBLE);
    }

    protected void showSuccessInfo() {


        // formatNanogrid runs here, before showContentSysInfo, so its field side effects happen
        // first.
        m_ctlSignetGUID.setText(formatNanogrid());

        showDebugWenli();
    }

    //格式字符串 唯一码
    protected String formatNanogrid() {
        String result = "";
        // With no nanogrid, the text is empty and the m_str fields keep their previous values.
        if (mNanogridDecoderDto.getNanogrid() == null) {
            return result;
        }
        Integer mfg_number = mNanogridDecoderDto.getNanogrid().getClientId();
        Integer serial_number = mNanogridDecoderDto.getNanogrid().getSerialNumber();
        Integer mfg_dataset = mNanogridDecoderDto.getNanogrid().getProductId();
        m_strBrandOwnerName = mNanogridDecoderDto.getNanogrid().getBrandOwnerName();  //厂商

        //创建时间
        long timestamp = mNanogridDecoderDto.getNanogrid().getTimestamp().getTime();
        NanogridProduct nanogridProduct = mNanogridDecoderDto.getNanogrid().getNanogridProduct();
        if (nanogridProduct != null) {
            m_strProductAd = nanogridProduct.getMarketingUrl();
        }

        // Formats only the date, in the device's default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String timeStr = sdf.format(new Date(timestamp));

        // The displayed serial comes from the client id, serial number and product id, passed in
        // that order.
        m_strSignetGuid = Constants.getGlobalSerialNumber(mfg_number, serial_number, mfg_dataset);
        // Produces three lines, each a string-resource label followed by its value: serial, then
        // date, then brand owner.
        StringBuilder builder = new StringBuilder(getString(R.string.s2i_result_secured_unique_num));
        builder.append(m_strSignetGuid);

        builder.append("\n").append(getString(R.string.s2i_result_secured_date)).append(timeStr);
        builder.append("\n").append(getString(R.string.s2i_result_secured_company)).append(m_strBrandOwnerName);

        result = builder.toString();
        return result;
    }


    /**
     * Builds an underscore-joined string in a local variable. It holds image quality (two
     * decimals), nano count and, when present, the epic value (three decimals) and the sample
     * name.
     */
    protected void showDebugWenli() {
        String mWenli = "";
        //显示调试信息
        String tmp = NumberUtil.formatNumber(mNanogridDecoderDto.getImageQuality(), "#0.00", true);
        mWenli += (tmp + "_");
        mWenli += (mNanogridDecoderDto.getNanoCount() + "_");
        // The epic value is added only when epicSuccess is non-null.
        if (mNanogridDecoderDto.getEpicSuccess() != null) {
            mWenli += (NumberUtil.formatNumber(mNanogridDecoderDto.getEpicValue(), "#0.000", true) + "_");
        }
        if (!TextUtils.isEmpty(mNanogridDecoderDto.getDebugEpicSampleName())) {
            mWenli += mNanogridDecoderDto.getDebugEpicSampleName() + "_";
        }
        if (!TextUtils.isEmpty(mNanogridDecoderDto.getDebugEpicSampleSerialNumber())) {
            String level = mNanogridDecoderDto.getDebugEpicSampleSerialNumber();
        }

        if (mNanogridDecoderDto.getEpicSuccess() != null && mNanogridDecoderDto.getEpicSuccess() != 0) {
            int value = mNanogridDecoderDto.getEpicSuccess();
        }
    }

    protected void showContentSysInfo() {
        // Without a nanogrid, the data view keeps the visibility set in the layout.
        if (mNanogridDecoderDto.getNanogrid() != null) {
            m_strDataContent = mNanogridDecoderDto.getNanogrid().getData();
            m_ctlDataContent.setVisibility(View.VISIBLE);
            m_ctlDataContent.setText(m_strDataContent);
        }
    }


    @Override
    public void onAttach(Context context) {
        // Applies the app language to the context before the fragment attaches.
        GlobInfo.setLanguage(context);
        super.onAttach(context);
    }

    /**
     * Callback that the contract subclass fires when its detail checkbox is checked.
     */
    public interface OnDetailOpenListener {
        void onDetailOpen();
    }

}
