/*
 * Opens the privacy-policy page whose address is stored in the app's settings, inside a titled
 * WebView screen.
 */
package com.selvara.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.S2i.s2i.R;
import com.selvara.util.GlobInfo;

/**
 * Shows the privacy policy (settings key privacyUrl).
 */
public class S2iProtocolActivity extends AbsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s2i_protocol);
        setCustomTitle(getString(R.string.s2i_privacy_title));
        WebView webView = findViewById(R.id.webview_protocol);
        // A plain WebViewClient makes links open in this WebView rather than in another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(GlobInfo.getPrivacyUrl(this));
    }
}
