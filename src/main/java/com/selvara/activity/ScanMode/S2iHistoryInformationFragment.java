/*
 * Shows the stored result of one earlier decode. onCreateView reads a NanogridDecoderDto from the
 * fragment arguments, binds the layout's views in initView and then calls showParam. showParam
 * fills the security block (a unique number, the decode date and the brand owner) through
 * showGreen and showSuccessInfo, and places the decoded data text through showContentSysInfo. It
 * then paints the section titles and their left-hand markers in the app's theme color. The fields
 * hold both the bound views and the strings derived from the DTO, so initView must run before any
 * show method.
 */
package com.selvara.activity.ScanMode;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.S2i.s2i.R;
import com.selvara.activity.S2iNewDecBaseActivity;
import com.selvara.dao.NanogridDecoderDto;
import com.selvara.dao.NanogridProductDto;
import com.selvara.main.S2iClientManager;
import com.selvara.util.Global;
import com.selvara.util.RLog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

//结果显示页面
public class S2iHistoryInformationFragment extends Fragment {

    /**
     * The decoded record, read once in onCreateView; every show method reads it without a null
     * check, so it must be set before showParam runs.
     */
    private NanogridDecoderDto mNanogridDecoderDto;

    protected TextView mIconSys;                    //系统图标
    protected LinearLayout m_ctlSysContent;         //系统信息
    protected TextView mIconData;                   //数据图标
    protected TextView m_ctlDataContent;            //数据内容
    protected TextView mTitleSys;                   //系统标题
    protected TextView m_ctlProtectTitle;           //安全信息图标
    protected TextView m_ctlSignetGUID;             //独一无二标识
    protected LinearLayout m_ctlSystemMessage;      //系统台头信息
    protected TextView m_ctlSystem1;
    protected TextView m_ctlSystem2;
    protected TextView m_ctlSystem3;
    protected LinearLayout m_ctlShuJuContent;
    protected LinearLayout m_ctlProtectedContent;
    // 文理信息布局
    protected LinearLayout m_ctlWriteContent;
    protected TextView m_ctlSystemText;

    protected String m_strResultMsg = "";
    protected String m_strDataContent = "";
    /**
     * Unique number built in showSuccessInfo from the client ID, serial number and product ID; it
     * stays empty until then.
     */
    protected String m_strSignetGuid = "";
    protected String m_strBrandOwnerName = "";
    protected S2iNewDecBaseActivity.ResultViewState m_eViewState = null;

    /**
     * Filled from the product's marketing URL only when the nanogrid has a product attached;
     * otherwise it stays empty.
     */
    protected String m_strProductAd = "";//品牌的广告

    public S2iHistoryInformationFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Requires a NanogridDecoderDto stored under exactly this key in the arguments.
        mNanogridDecoderDto = (NanogridDecoderDto) getArguments().getSerializable("NanogridDecoderDto");
        // Inflated without a parent, so the root's layout attributes have no container to apply
        // to; the fragment manager attaches the returned view itself.
        View mView = inflater.inflate(R.layout.fragment_history_information, null);
        // Views must be bound before showParam writes to them.
        initView(mView);
        showParam(true);
        return mView;
    }


    /**
     * Looks up every view the show methods touch; an ID missing from fragment_history_information
     * leaves a null field that fails at its first use.
     */
    private void initView(View rootView) {

        mIconSys = (TextView) rootView.findViewById(R.id.new_dec_systemInfo);
        mIconData = (TextView) rootView.findViewById(R.id.new_dec_DataTitle);
        mTitleSys = (TextView) rootView.findViewById(R.id.new_dec_tv_systemInfo);//系统标题
        m_ctlSysContent = (LinearLayout) rootView.findViewById(R.id.new_dec_llayout_sysContent);
        m_ctlDataContent = (TextView) rootView.findViewById(R.id.new_dec_DataContent);
        m_ctlSignetGUID = (TextView) rootView.findViewById(R.id.new_dec_resultNum);
        m_ctlProtectTitle = (TextView) rootView.findViewById(R.id.new_dec_ProtectedTitle);
        m_ctlSystemText = (TextView) rootView.findViewById(R.id.new_dec_systemInfoContent);
        m_ctlSystemMessage = (LinearLayout) rootView.findViewById(R.id.new_dec_sysMessage);
        m_ctlSystem1 = (TextView) rootView.findViewById(R.id.new_dec_tv_system1);
        m_ctlSystem2 = (TextView) rootView.findViewById(R.id.new_dec_tv_system2);
        m_ctlSystem3 = (TextView) rootView.findViewById(R.id.new_dec_tv_system3);

        m_ctlShuJuContent = (LinearLayout) rootView.findViewById(R.id.new_dec_ShujuContent);
        m_ctlProtectedContent = (LinearLayout) rootView.findViewById(R.id.new_dec_ProtectedContent);
        // 文理信息布局
        m_ctlWriteContent = (LinearLayout) rootView.findViewById(R.id.new_dec_result_llayout_write);
    }

    /**
     * Text comes first: showGreen and showContentSysInfo fill the views, and the theme color is
     * applied to the titles afterwards.
     */
    protected void showParam(boolean bFirst) {
        // 显示结果
        showGreen();

        // 显示系统信息
        showContentSysInfo();

        // Color.parseColor accepts strings such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for anything else, which would abort view creation.
        int colorTheme = Color.parseColor(Global.getThemeColor(S2iClientManager.ThisApplication));
        mIconSys.setTextColor(colorTheme);//样色
        mIconData.setTextColor(colorTheme);//样色
        m_ctlProtectTitle.setTextColor(colorTheme);//样色

        // 为各标题设置主题色的左侧图标
        final Drawable lineDrawable_b = ContextCompat.getDrawable(S2iClientManager.ThisApplication, R.drawable.seg_message_green);
        // LightingColorFilter(0, color) multiplies each RGB channel by zero and then adds the
        // theme color, so the marker takes exactly the theme color while its alpha is kept.
        lineDrawable_b.setColorFilter(new LightingColorFilter(0, colorTheme));
        // setCompoundDrawables draws with the drawable's own bounds, so without this call the
        // marker would have zero size and not appear.
        lineDrawable_b.setBounds(0, 0, lineDrawable_b.getMinimumWidth(), lineDrawable_b.getMinimumHeight());
        m_ctlProtectTitle.setCompoundDrawables(lineDrawable_b, null, null, null);

        // Loaded again so the system icon gets its own instance; only mTitleSys below reuses one,
        // sharing the drawable given to mIconData.
        final Drawable lineDrawable_a = ContextCompat.getDrawable(S2iClientManager.ThisApplication, R.drawable.seg_message_green);
        lineDrawable_a.setColorFilter(new LightingColorFilter(0, colorTheme));
        lineDrawable_a.setBounds(0, 0, lineDrawable_a.getMinimumWidth(), lineDrawable_a.getMinimumHeight());
        mIconSys.setCompoundDrawables(lineDrawable_a, null, null, null);

        final Drawable lineDrawable = ContextCompat.getDrawable(S2iClientManager.ThisApplication, R.drawable.seg_message_green);
        lineDrawable.setColorFilter(new LightingColorFilter(0, colorTheme));
        lineDrawable.setBounds(0, 0, lineDrawable.getMinimumWidth(), lineDrawable.getMinimumHeight());
        mIconData.setCompoundDrawables(lineDrawable, null, null, null);

        mTitleSys.setTextColor(colorTheme);//样色
        // Reuses lineDrawable from mIconData, so both views show the same instance, already
        // filtered and bounded.
        mTitleSys.setCompoundDrawables(lineDrawable, null, null, null);
    }

    protected void showGreen() {
        showSuccessInfo(null);
    }

    protected void showSuccessInfo(String str) {
        // Defaults used when the DTO has no nanogrid: empty strings and a zero timestamp.
        String strSerialNumber = "";
        String strClientId = "";
        long nTimestamp = 0;
        String strProductId = "";
        if (mNanogridDecoderDto.getNanogrid() != null) {
            strSerialNumber = mNanogridDecoderDto.getNanogrid().getSerialNumber();
            strClientId = mNanogridDecoderDto.getNanogrid().getClientId() + "";
            m_strBrandOwnerName = mNanogridDecoderDto.getNanogrid().getBrandOwnerName();
            // Used as milliseconds since the epoch by new Date below.
            nTimestamp = mNanogridDecoderDto.getNanogrid().getTimestamp();
            strProductId = mNanogridDecoderDto.getNanogrid().getProductId()+"";

            NanogridProductDto nanogridProductDto = mNanogridDecoderDto.getNanogrid().getNanogridProduct();
            if (nanogridProductDto != null) {
                m_strProductAd = nanogridProductDto.getMarketingUrl();
            }
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
        // With no nanogrid, nTimestamp stays 0 and the epoch day is shown in the device's time
        // zone.
        String strThisDate = sdf.format(new Date(nTimestamp));

        // SignetGUID : CLIENT[4] + SERIAL[8] + PRODUCT[4]
        m_strSignetGuid = addZero(strClientId);
        RLog.i("SignetGuid", "SignetGuid1 " + m_strSignetGuid
                + " clientId" + strClientId);
        m_strSignetGuid += addSerialNumberZero(strSerialNumber);
        RLog.i("SignetGuid", "SignetGuid2 " + m_strSignetGuid
                + " serialNumber " + strSerialNumber);
        m_strSignetGuid += addZero(strProductId);
        m_ctlProtectTitle.setText(R.string.result_secured_info);
        RLog.i("SignetGuid", "SignetGuid3 " + m_strSignetGuid
                + " productId" + strProductId);

        // Three lines in one TextView: the unique number, the decode date as yyyy-MM-dd and the
        // brand owner name; getString needs the fragment to be attached.
        m_ctlSignetGUID.setText(getString(R.string.result_secured_unique_num) + m_strSignetGuid + "\n"
                + getString(R.string.result_secured_date) + strThisDate + "\n"
                + getString(R.string.result_secured_company) + m_strBrandOwnerName);

        // showGreen always passes null, so on that path the system content panel is hidden.
        if (str != null) {
            m_ctlSystemText.setText(str);
        } else {
            m_ctlSysContent.setVisibility(View.GONE);
        }

        // 拼接调试信息：图像质量分数、Nano数目、Epic分数和Epic结果
        showDebugWenli();
    }

    protected void showDebugWenli() {

        DecimalFormat format = new DecimalFormat("#0.00");
        DecimalFormat format2 = new DecimalFormat("#0.000");
        String strDebug = "";
        strDebug += format.format(mNanogridDecoderDto.getImageQuality()) + "_";
        strDebug += mNanogridDecoderDto.getNanoCount() + "_";
        if (mNanogridDecoderDto.getEpicSuccess() != null) {
            strDebug += format2.format(mNanogridDecoderDto.getEpicValue()) + "_";
        }
        if (!TextUtils.isEmpty(mNanogridDecoderDto.getDebugEpicSampleName())) {
            strDebug += mNanogridDecoderDto.getDebugEpicSampleName() + "_";
        }
        if (!TextUtils.isEmpty(mNanogridDecoderDto.getDebugEpicSampleSerialNumber())) {
            strDebug += mNanogridDecoderDto.getDebugEpicSampleSerialNumber() + "_";
        }
        if (mNanogridDecoderDto.getEpicSuccess() != null) {
            if (mNanogridDecoderDto.getEpicSuccess() == 0) {
                strDebug += "W0" + "_";
            } else if (mNanogridDecoderDto.getEpicSuccess() == 1) {
                strDebug += "W1" + "_";
            }
        }
        Global.isDebug();
    }

    /**
     * Left-pads by length to four characters: "7" becomes "0007" and "1234" stays as it is; null,
     * empty or input of five or more characters returns "".
     */
    private String addZero(String strVal) {
        String strRet = "";

        if (TextUtils.isEmpty(strVal)) {
            return strRet;
        }

        switch (strVal.length()) {
            case 1:
                strRet = "000" + strVal;
                break;
            case 2:
                strRet = "00" + strVal;
                break;
            case 3:
                strRet = "0" + strVal;
                break;
            case 4:
                strRet = strVal;
                break;
        }

        return strRet;
    }

    /**
     * The same padding at eight characters for the serial number: "12345" becomes "00012345";
     * null, empty or input longer than eight returns "".
     */
    private String addSerialNumberZero(String strVal) {
        String strRet = "";

        if (TextUtils.isEmpty(strVal)) {
            return strRet;
        }

        switch (strVal.length()) {
            case 1:
                strRet = "0000000" + strVal;
                break;
            case 2:
                strRet = "000000" + strVal;
                break;
            case 3:
                strRet = "00000" + strVal;
                break;
            case 4:
                strRet = "0000" + strVal;
                break;
            case 5:
                strRet = "000" + strVal;
                break;
            case 6:
                strRet = "00" + strVal;
                break;
            case 7:
                strRet = "0" + strVal;
                break;
            case 8:
                strRet = strVal;
                break;
        }

        return strRet;
    }

    /**
     * With no nanogrid the data text view is left untouched and keeps whatever the layout set.
     */
    protected void showContentSysInfo() {
        if (mNanogridDecoderDto.getNanogrid() != null) {
            m_strDataContent = mNanogridDecoderDto.getNanogrid().getData();
            m_ctlDataContent.setText(m_strDataContent);
        }
    }

    /**
     * Returns a fragment with an empty arguments Bundle; onCreateView reads the DTO from these
     * arguments, so the DTO must be added there before use.
     */
    public static S2iHistoryInformationFragment newInstance() {
        Bundle args = new Bundle();
        S2iHistoryInformationFragment fragment = new S2iHistoryInformationFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
