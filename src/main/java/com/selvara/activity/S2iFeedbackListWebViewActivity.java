/*
 * Web view screen that shows each loaded page's title as its own title. Back presses step back
 * through the page history first, and close the screen only when no earlier page remains.
 */
package com.selvara.activity;

import android.os.Bundle;
import android.view.View;

import com.S2i.s2i.R;

public class S2iFeedbackListWebViewActivity extends S2iWebViewActivity {

    @Override
    public void onBackPressed() {
        if (webView.canGoBack())
            webView.goBack();
        else
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View btnBack = findViewById(R.id.navigation_btn_back);
        // The on-screen back button takes the same path as the back key, so it also steps back a
        // page before finishing.
        btnBack.setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void onReceivedTitle(String title) {
        setCustomTitle(title);
    }
}
