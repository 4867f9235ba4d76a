/*
 * Consent screen that builds a summary text from resources, finds two phrases in it and turns them
 * into red, underline-free links. The privacy link opens the protocol screen; the user agreement
 * link opens the web view with a title and URL taken from config. Agree clears the
 * privacyAgreeFirst flag, opens the main screen and finishes. Disagree shows a non-cancelable
 * dialog offering either the same agree path or closing this screen. Back is swallowed, so the
 * user must choose; the splash screen reads the same flag to decide whether to show this screen.
 */
package com.selvara.camera.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.S2i.Camera.R;
import com.selvara.activity.AbsBaseActivity;
import com.selvara.activity.S2iProtocolActivity;
import com.selvara.activity.S2iWebViewActivity;
import com.selvara.util.GlobInfo;
import com.selvara.util.LanguageUtil;
import com.selvara.util.StringUtils;

/**
 * S2i展示协议页面
 */
public class S2iPrivacyActivity extends AbsBaseActivity implements View.OnClickListener {
    /**
     * 底部文本展示框
     */
    private TextView bottomTextView;
    /**
     * 顶部标题框
     */
    private TextView titleTextView;

    /**
     * Set by the agreement link just before gotoWebView and forwarded only on the agreement path.
     */
    private String customUrl;
    private String customTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Light status bars give dark status icons. The navigation bar is hidden and reappears
        // temporarily on swipe.
        WindowInsetsControllerCompat windowInsetsControllerCompat = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        windowInsetsControllerCompat.setAppearanceLightStatusBars(true);// true表示Light Mode，状态栏字体呈黑色，反之呈白色
        windowInsetsControllerCompat.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        windowInsetsControllerCompat.hide(WindowInsetsCompat.Type.navigationBars());// 隐藏导航栏

        setContentView(R.layout.s2i_activity_privacy);
        // An enabled callback with an empty body consumes the back press, so back does nothing
        // here.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // 屏蔽返回键
            }
        });
        initView();
        //对应协议
        initData();

    }

    private void initView() {
        Button agreeBut = (Button) findViewById(R.id.btn_privacy_agree);
        Button disagreeBut = (Button) findViewById(R.id.btn_privacy_cancel);
        bottomTextView = (TextView) findViewById(R.id.tv_privacy_bottom_text);
        agreeBut.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobInfo.getThemeColor(this))));
        agreeBut.setOnClickListener(this);
        disagreeBut.setOnClickListener(this);
        // This scrolling method is replaced by LinkMovementMethod in setTextViewSpan. initData
        // therefore has to run after initView, because it uses both text views.
        bottomTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        titleTextView = (TextView) findViewById(R.id.tv_privacy_title);
    }
    //协议有关联，可以点击跳转协议界面

    /**
     * 各语言协议文本配置
     */
    private void initData() {
        String privacySummaryStr = "";
        // Only the Chinese text is formatted with the app name and converted from full-width to
        // half-width characters. The other branch reads the string without format arguments.
        if (LanguageUtil.isCurrentChinese()) {
            //中文应用名全角转半角，西文不需要
            privacySummaryStr = StringUtils.fullWidthToHalfWidth(getString(com.S2i.s2i.R.string.s2i_privacy_detail_android, getString(R.string.app_name)));
        } else {
            privacySummaryStr = getString(com.S2i.s2i.R.string.s2i_privacy_detail_android);
        }
        String privacyCompare = getString(R.string.s2i_privacy_compare);
        String userAgreementCompare = getString(R.string.s2i_user_agreement_compare);
        // Both phrases must occur in the summary. indexOf returns -1 when a phrase is absent, and
        // setSpan then throws.
        int privacyPos = privacySummaryStr.indexOf(privacyCompare);
        int userPos = privacySummaryStr.indexOf(userAgreementCompare);

        // Ends are start plus phrase length. For example, a phrase of length 4 found at index 10
        // gets a span from 10 to 14, with the end exclusive.
        setTextViewSpan(privacySummaryStr, privacyPos, userPos, privacyPos + privacyCompare.length(), userPos + userAgreementCompare.length());
        titleTextView.setText(String.format(getString(com.S2i.s2i.R.string.s2i_privacy_privacy_and_agreement_android), getString(R.string.app_name)));
    }

    /**
     * 协议文本绑定点击事件
     */
    private void setTextViewSpan(String privacySummaryStr, int privacyPos, int userPos, int privacyEnd, int userEnd) {
        // Two separate color span objects are needed because setting the same span object twice on
        // one Spannable moves it rather than duplicating it.
        ForegroundColorSpan privacyColor = new ForegroundColorSpan(Color.RED);
        ForegroundColorSpan userColor = new ForegroundColorSpan(Color.RED);
        ClickableSpan userAgreementClickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the base link drawing but removes the shadow and the underline.
                ds.clearShadowLayer();
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                customTitle = getString(R.string.s2i_user_agreement_str);
                customUrl = GlobInfo.getUserAgreement(S2iPrivacyActivity.this);
                gotoWebView(false);
            }
        };
        ClickableSpan privacyClickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.clearShadowLayer();
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                customTitle = getString(R.string.s2i_privacy_title);
                customUrl = GlobInfo.getPrivacyUrl(S2iPrivacyActivity.this);
                gotoWebView(true);
            }
        };
        SpannableString spannableString = new SpannableString(privacySummaryStr);
        spannableString.setSpan(privacyClickSpan, privacyPos, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(userAgreementClickSpan, userPos, userEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(privacyColor, privacyPos, privacyEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(userColor, userPos, userEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // A transparent highlight hides the pressed-link background. LinkMovementMethod is
        // required for the ClickableSpans to receive taps.
        bottomTextView.setHighlightColor(getColor(android.R.color.transparent));
        bottomTextView.setMovementMethod(LinkMovementMethod.getInstance());
        bottomTextView.setText(spannableString);

    }

    /**
     * 跳转操作
     */
    private void gotoWebView(boolean isPrivacy) {
        Intent intent = new Intent();
        // The privacy path starts the protocol screen with no extras; only the agreement path
        // passes title, URL and the title flag.
        if (isPrivacy) {
            intent.setClass(S2iPrivacyActivity.this, S2iProtocolActivity.class);
        } else {
            intent.setClass(S2iPrivacyActivity.this, S2iWebViewActivity.class);
            intent.putExtra("webSiteTitle", customTitle);
            intent.putExtra("webSiteUrl", customUrl);
            intent.putExtra("usetitle", "yes");
        }
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_privacy_agree) {
            startApp();
        } else if (v.getId() == R.id.btn_privacy_cancel) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog_uvc);
            builder.setMessage(getString(com.S2i.s2i.R.string.s2i_privacy_tip))
                    .setCancelable(false)
                    .setPositiveButton(com.S2i.s2i.R.string.s2i_privacy_agree_and_use, (dialog, id) -> {
                        dialog.dismiss();
                        startApp();
                    }).setNegativeButton(com.S2i.s2i.R.string.s2i_close_app_android, (dialog, id) -> {
                        dialog.dismiss();
                        this.finish();
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // getButton returns the button only after show, so the theme color is applied after
            // the dialog is displayed.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(GlobInfo.getThemeColor(this)));
        }
    }

    /**
     * 同意并继续按钮事件，进入欢迎模式，第一次进入此模块才会显示
     */
    private void startApp() {
        //扫码协议开关，true显示该页面，false显示欢迎页
        GlobInfo.setConfigValue("privacyAgreeFirst", false);
        startActivity(new Intent(this, S2iMainActivity.class));
        finish();
    }


}
