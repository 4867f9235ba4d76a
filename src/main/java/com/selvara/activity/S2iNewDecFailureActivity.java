/*
 * Shows the result screen for a failed decode. onCreate runs a fixed order: base data and view
 * setup, then showParam(false), which acts only when the decoder answer's result code is 0. On
 * that path it fills the message and colours the title, icons and help button in the theme colour.
 * Through showRed and showErrorInfo it then shows the error text and picture and saves the record
 * unless the screen came from history. initFailureList last adds a single help row that sets the
 * standard code picture beside the sent image.
 */
package com.selvara.activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.S2i.s2i.R;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.common.util.UriUtil;
import com.selvara.activity.ScanMode.BaseScanMode;
import com.selvara.adapter.S2iTraceAllAdapter;
import com.selvara.adapterData.trace.TraceItemFailureData;
import com.selvara.util.GlobInfo;
import com.selvara.main.S2iClientManager;
import com.selvara.util.Global;
import com.selvara.util.RLog;

import java.util.ArrayList;
import java.util.List;

public class S2iNewDecFailureActivity extends S2iNewDecBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since initView and every later step look up
        // their views in it.
        setContentView(R.layout.activity_s2i_dec_new_result_error);
        initData();
        initView();
        // showParam runs after initView because it writes into the views found there; false is
        // passed on to the base version.
        showParam(false);
        initFailureList();
        showDebugWenli();

        answerKpi(
                "S2i Activity created",
                "S2iCamera " + S2iNewDecFailureActivity.class.getSimpleName(),
                "s2i-100");
    }

    @Override
    protected void initData() {
        super.initData();
        // The view state is read again in showRed, where only VIEWSTATE_FROMHISTORY skips saving
        // the result.
        this.m_eViewState = (ResultViewState) this.getIntent().getSerializableExtra(
                STR_RESULTVIEWSTATE_KEY);

    }

    @Override
    protected void initView() {
        super.initView();
        mIconSys = (TextView) this.findViewById(R.id.new_dec_systemInfo);
        mErrorImg = (ImageView) this.findViewById(R.id.new_dec_error_img);
        m_ctlSysContent = (LinearLayout) this.findViewById(R.id.new_dec_SystemContent);
        m_ctlSystemText = (TextView) this.findViewById(R.id.new_dec_systemInfoContent);
        m_ctlProtectedContent = (LinearLayout) this.findViewById(R.id.new_dec_ProtectedContent);
        m_ctlProtectTitle = (TextView) this.findViewById(R.id.new_dec_ProtectedTitle);
        btn_detail = (Button) findViewById(R.id.new_dec_result_btn_detail);
        mZhiShu = (TextView) this.findViewById(R.id.new_dec_tv_score);

        // The button is drawn slightly transparent, and its clicks go to this activity's listener.
        btn_detail.setAlpha(0.86f);
        btn_detail.setOnClickListener(this);
    }

    @Override
    protected void showParam(boolean needOnline) {
        super.showParam(needOnline);
        // Only result code 0 gets the failure styling; any other code leaves the views as initView
        // and the base class set them.
        if (mNanogridDecoderDto.getResultCode() == 0) {
            m_strResultMsg =  mNanogridDecoderDto.getChResultInfo();
            // An answer with no message text falls back to the stock failure string, so
            // showErrorInfo always gets non-empty text on this path and shows the system text.
            if(TextUtils.isEmpty(m_strResultMsg)){
                m_strResultMsg = getResources().getString(R.string.s2i_result_failed_info);
            }
            if (!TextUtils.isEmpty(m_strPath))
                m_objS2iPic = BitmapFactory.decodeFile(m_strPath);
            // The protected block is hidden here, but showErrorInfo, reached through showRed just
            // below, makes it visible again with the FAQ title.
            m_ctlProtectedContent.setVisibility(View.GONE);
            // The theme colour string goes through Color.parseColor, so it must have a form such
            // as "#RRGGBB"; this one colour then tints the title, the icon and the button.
            int red = Color.parseColor(Global.getThemeColor(S2iClientManager.ThisApplication));
            showRed();
            m_ctlProtectTitle.setTextColor(red);
            mIconSys.setTextColor(red);
            btn_detail.setText(this.getString(R.string.s2i_help));
            btn_detail.setBackgroundResource(R.drawable.s2i_shape_detail_btn_red);
            // The cast holds only while s2i_shape_detail_btn_red is a shape drawable; setColor
            // replaces its fill with the theme colour.
            GradientDrawable detailBackground = (GradientDrawable) btn_detail.getBackground();
            detailBackground.setColor(red);
            mTitlePic.setImageResource(R.drawable.s2i_seg_notfound);
            // The title picture is stretched to the full screen width, its height follows the
            // image, and setMaxWidth caps it at that same width.
            ViewGroup.LayoutParams layPa = mTitlePic.getLayoutParams();
            layPa.width = GlobInfo.M_NSCREENWIDTH;
            layPa.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mTitlePic.setLayoutParams(layPa);
            mTitlePic.setMaxWidth(GlobInfo.M_NSCREENWIDTH);
            Drawable drawable = ContextCompat.getDrawable(S2iClientManager.ThisApplication, R.drawable.s2i_seg_message_red);
            // LightingColorFilter(0, red) multiplies each colour channel by zero and then adds
            // red, so the icon becomes solid theme colour while keeping its own alpha.
            drawable.setColorFilter(new LightingColorFilter(0, red));
            // Bounds are set by hand because setCompoundDrawables draws at the drawable's current
            // bounds, not at its intrinsic size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mIconSys.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Tints the right title icon, shows the error text and picture, then saves the result unless
     * the screen came from history. It must run after m_strResultMsg is set, since it passes that
     * message on.
     */
    protected void showRed( ) {
        Drawable drawable =getDrawable(R.drawable.s2i_settings_help_white);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        try {
            int titleColor = Color.parseColor(Global.getTitleTextColor(S2iClientManager.ThisApplication));
            // If the title colour string cannot be parsed, the exception is only printed and the
            // icon keeps its own colours.
            drawable.setColorFilter(new LightingColorFilter(titleColor,titleColor));  //改变颜色
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRightIcon.setCompoundDrawables(null, null, drawable, null);
        showErrorInfo(STR_RSTCLM_FAILED, m_strResultMsg);
        if (m_eViewState != ResultViewState.VIEWSTATE_FROMHISTORY)
            saveData();

    }


    /**
     * Empty text hides both system-message views; otherwise the text is shown. In either case
     * mPicUrl is loaded with s2i_seg_notfound as fallback, and the protected block with the FAQ
     * title and the error image is shown.
     */
    private void showErrorInfo(String title, String strMsg) {
        RLog.i("SERVICE", "strMsg=" + strMsg);
        if (TextUtils.isEmpty(strMsg)) {
            m_ctlSystemText.setVisibility(View.GONE);
            m_ctlSysContent.setVisibility(View.GONE);
        } else {
            m_ctlSystemText.setText(strMsg);
            m_ctlSystemText.setVisibility(View.VISIBLE);
        }
        RLog.i("LJLURL", "mPicUrl=" + mPicUrl);
        loadResultImage(mPicUrl,R.drawable.s2i_seg_notfound);

        Drawable drawable = ContextCompat.getDrawable(S2iClientManager.ThisApplication,R.drawable.s2i_seg_message_red);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight());
        m_ctlProtectTitle.setCompoundDrawables(drawable, null, null, null);
        m_ctlProtectedContent.setVisibility(View.VISIBLE);
        m_ctlProtectTitle.setVisibility(View.VISIBLE);
        m_ctlProtectTitle.setText(R.string.s2i_result_faq_info);
        mErrorImg.setVisibility(View.VISIBLE);
    }


    /**
     * The help row of a failed decode: the standard code picture of the scan mode ("scan_mode_name",
     * a ScanModel ordinal) beside the image that was sent, when the sender brought it.
     */
    private void initFailureList() {
        // A missing extra falls back to the macro mode's ordinal, so the row always has a mode.
        int scanMode = getIntent().getIntExtra("scan_mode_name", BaseScanMode.ScanModel.ENUM_SCAN_STATE_MACRO.ordinal());
        // Only the seal-code ordinal gets s2i_seal_code_icon; every other mode, the default
        // included, shows s2i_selvara_icon.
        int standard = scanMode == BaseScanMode.ScanModel.ENUM_SCAN_STATE_S2I_SEAL_CODE.ordinal() ? R.drawable.s2i_seal_code_icon : R.drawable.s2i_selvara_icon;
        List<MultiItemEntity> items = new ArrayList<>();
        // The standard picture is passed as a resource URI string so that the adapter can load it
        // like any other image URI, next to mImageBase64String from the base class.
        items.add(new TraceItemFailureData(scanMode, UriUtil.getUriForResourceId(standard).toString(), mImageBase64String));
        RecyclerView failureRecyclerView = findViewById(R.id.rv_dec_trace);
        failureRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        failureRecyclerView.setAdapter(new S2iTraceAllAdapter(this, items));
    }
}
