/*
 * Shows the points web page from the settings in a WebView, adding the stored token and user id to
 * the query when auto-login is on. Links on the same https host load in the WebView, and others go
 * to an external app; geolocation is granted only to that host. The page calls native code through
 * the s2iIntegral JavaScript object to log in, to start the camera in macro scan mode and to go
 * back. Back presses walk the WebView history first, then fall through to default back handling.
 * The status-bar strip height and the WebView's bottom margin come from window insets.
 */
package com.selvara.camera.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.S2i.Camera.R;
import com.selvara.activity.AbsBaseActivity;
import com.selvara.activity.S2iLoginActivity;
import com.selvara.activity.ScanMode.BaseScanMode;
import com.selvara.callback.SelvaRaResult;
import com.selvara.callback.SelvaRaResultBase;
import com.selvara.main.S2iClientManager;
import com.selvara.main.SelvaRaModule;
import com.selvara.main.SelvaRaResultInterface;
import com.selvara.util.Constants;
import com.selvara.util.GlobInfo;
import com.selvara.util.NetUtil;

public class S2iIntegralWebViewActivity extends AbsBaseActivity {
    private WebView mWebView;
    // The points page address of the settings (frameworklocal "integralUrl").
    private final String integralUrl = NetUtil.getIntegralUrl();

    /**
     * Status-bar inset height in px, written by the strip's insets listener and read by the posted
     * layout update.
     */
    private int statusBarHeight;

    /**
     * Enabled from creation; backToPreviousPage disables it before dispatching back again,
     * otherwise the dispatcher would call it again in a loop.
     */
    private final OnBackPressedCallback callback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            backToPreviousPage();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(callback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The layout and WebView are rebuilt on every resume, so the URL is built from whatever
        // login state is stored at that moment. The WebView it replaces is destroyed.
        if (mWebView != null) mWebView.destroy();
        setContentView(R.layout.s2i_activity_integral_web_view);
        init();
    }

    private void init() {
        mWebView = findViewById(R.id.wv_web_integral);
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                // Same-host https links stay in this WebView; any other link is handed to the
                // system as ACTION_VIEW. Returning true means the WebView never loads the request
                // by itself.
                if (isIntegralUri(uri)) {
                    view.loadUrl(uri.toString());
                } else {
                    try {
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants geolocation only to https origins on the points host, and never retains
                // the grant.
                callback.invoke(origin, origin != null && isIntegralUri(Uri.parse(origin)), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // With auto-login on, the URL becomes the points address followed by ?token=<stored
        // token>&userid=<stored userId>.
        if (GlobInfo.getConfigValue(GlobInfo.USER_AUTO_LOGIN,false)){
            mWebView.loadUrl(integralUrl + "?token=" +GlobInfo.getConfigValue(GlobInfo.USER_TOKEN,"")
                    + "&userid=" +GlobInfo.getConfigValue("userId",""));
        }else {
            mWebView.loadUrl(integralUrl);
        }
        // Page scripts call the @JavascriptInterface methods below through the global name
        // s2iIntegral.
        mWebView.addJavascriptInterface(new S2iIntegral(),"s2iIntegral");

        View view = findViewById(R.id.v_integral_status_background);
        view.setBackgroundColor(Color.parseColor(GlobInfo.getTitleColor(this)));
        // The insets listener only records the status-bar height; changing the height in place
        // here does not request a new layout, so the posted runnable applies it with
        // setLayoutParams.
        ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                Insets innerInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = innerInsets.top;
                statusBarHeight =  layoutParams.height;
                return insets;
            }
        });
        // Runs on a later turn of the message loop and applies whatever height the listener
        // stored; it is 0 if no insets have arrived yet.
        view.post(() -> {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = statusBarHeight;
            view.setLayoutParams(layoutParams);
        });
        ViewCompat.setOnApplyWindowInsetsListener(mWebView, new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                Insets innerInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                // Keeps page content above the navigation bar; the insets are returned unconsumed.
                layoutParams.bottomMargin = innerInsets.bottom;
                return insets;
            }
        });
    }

    private boolean isIntegralUri(Uri uri) {
        String host = Uri.parse(integralUrl).getHost();
        return uri != null && "https".equalsIgnoreCase(uri.getScheme())
                && host != null && host.equalsIgnoreCase(uri.getHost());
    }

    /**
     * Return to previous page
     */
    private void backToPreviousPage() {
        // Page history comes first; with none left, the callback is disabled and back is
        // dispatched again so the activity's default handling runs.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            callback.setEnabled(false);
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
    }

    public class S2iIntegral implements SelvaRaResultInterface {
        @JavascriptInterface
        public void s2iIntegralLogin() {
            // The extra marks the login screen as opened from here; on return, onResume rebuilds
            // the page from the new login state.
            Intent intent = new Intent(S2iIntegralWebViewActivity.this,S2iLoginActivity.class);
            intent.putExtra("fromIntegral",true);
            startActivity(intent);
        }

        @JavascriptInterface
        public void s2iIntegralDecoder() {
            // Stores macro scan mode and the integral_callback flag, then registers this object
            // for results before the camera starts. Either outcome only exits the module; nothing
            // is passed back to the page.
            GlobInfo.setConfigValue(Constants.S2I_SCAN_CODE_KEY,BaseScanMode.ScanModel.ENUM_SCAN_STATE_MACRO.toString());
            GlobInfo.setConfigValue("integral_callback",true);
            SelvaRaModule.setSelvaRaResultInterface(this);
            SelvaRaModule.startS2iCamera(true);
        }

        /**
         * Called from the page to go back
         */
        @JavascriptInterface
        public void s2iIntegralBack() {
            // JavaScript interface methods run on a WebView background thread, so history
            // navigation is posted to the UI thread.
            runOnUiThread(() -> backToPreviousPage());
        }

        @Override
        public void onSelvaRaResult(SelvaRaResult selvaRaResult) {
            S2iClientManager.exitModule();
        }

        @Override
        public void onSelvaRaError(SelvaRaResultBase selvaRaError) {
            S2iClientManager.exitModule();
        }
    }
}
