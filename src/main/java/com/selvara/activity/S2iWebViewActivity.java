/*
 * Opens the page given in the starting intent in a WebView with JavaScript and DOM storage on. It
 * sets the screen title from an extra and may let the page's own title replace it. WebViewClient
 * callbacks drive a progress bar and a failure view. WebChromeClient feeds load progress to the
 * bar and passes the page title to an overridable hook. The WebView is destroyed with the
 * activity.
 */
package com.selvara.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.S2i.s2i.R;

/**
 * Shows a web page. Extras: "webSiteUrl"; "webSiteTitle", a String or a string resource id;
 * "usetitle" = "yes" keeps that title, otherwise the page's own title replaces it once loaded;
 * "cacheMode", a WebSettings cache mode.
 */
public class S2iWebViewActivity extends AbsBaseActivity {
    protected WebView webView;
    private ProgressBar progressBar;
    private View failPage;
    private boolean useTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s2i_web_view);
        webView = findViewById(R.id.wv_web);
        progressBar = findViewById(R.id.progressBar);
        failPage = findViewById(R.id.wv_fail_page);

        // The title extra may be an Integer resource id or any other object, which is shown via
        // toString. With no extras or no title the screen title is empty.
        Object title = getIntent().getExtras() == null ? null : getIntent().getExtras().get("webSiteTitle");
        if (title instanceof Integer) {
            setCustomTitle(getString((Integer) title));
        } else {
            setCustomTitle(title == null ? "" : title.toString());
        }
        // Only the exact string "yes" keeps the caller's title; any other value or no value lets
        // the page title replace it.
        useTitle = "yes".equals(getIntent().getStringExtra("usetitle"));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Without a "cacheMode" extra the WebView uses LOAD_DEFAULT.
        settings.setCacheMode(getIntent().getIntExtra("cacheMode", WebSettings.LOAD_DEFAULT));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new page hides the failure view left by an earlier failed load before the
                // bar shows.
                failPage.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failed page shows the failure text; a failed image or script does not.
                if (request.isForMainFrame()) {
                    failPage.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebView reports progress from 0 to 100.
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Routed through the activity's own method so subclasses can change how the page
                // title is used.
                S2iWebViewActivity.this.onReceivedTitle(title);
            }
        });
        String url = getIntent().getStringExtra("webSiteUrl");
        // With no URL nothing is loaded and the screen stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * The page's title: it becomes the screen's title unless the caller's title is kept.
     */
    protected void onReceivedTitle(String title) {
        if (!useTitle) {
            setCustomTitle(title);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
