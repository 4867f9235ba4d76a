/*
 * Gives the network state, the side-server addresses read from the bundled JSON config, the prompt
 * text for a failed request, and the kind of server in use. Each server address is read from the
 * config again on every call, and an address made only of a path is turned into a full URL on the
 * host of the current web service. Every method is static, and each one gets its context from
 * S2iClientManager.ThisApplication.
 */
package com.selvara.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.S2i.s2i.R;
import com.selvara.main.S2iClientManager;

import org.json.JSONObject;

/**
 * Network state, the addresses of the servers beside the backend (keys docServerUrl,
 * traceServerUrl, faceServerUrl, integralUrl of res/raw/frameworklocal; an address that starts with "/" lies on
 * the host of the web service URL in use), and the prompt texts of the HTTP status codes.
 */
public class NetUtil {

    private NetUtil() {
    }

    public static boolean checkNetworkState() {
        ConnectivityManager manager = (ConnectivityManager) S2iClientManager.ThisApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as having no network.
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static String getDocServer() {
        return getServerUrl("docServerUrl");
    }

    public static String getTraceServer() {
        return getServerUrl("traceServerUrl");
    }

    public static String getFaceServer() {
        return getServerUrl("faceServerUrl");
    }

    /**
     * The points ("integral") web page (key integralUrl).
     */
    public static String getIntegralUrl() {
        return getServerUrl("integralUrl");
    }

    /**
     * Both a config that fails to parse and a missing key give "", and the failure is only logged.
     */
    private static String getServerUrl(String key) {
        String url = "";
        try {
            url = new JSONObject(Global.getJson(S2iClientManager.ThisApplication)).optString(key, "");
        } catch (Exception e) {
            RLog.e("LNet", "frameworklocal " + e);
        }
        // Example: a path "/doc" becomes the web service URL's scheme, "://", its encoded
        // authority (host and port) and then "/doc"; an absolute address or "" is returned as it
        // is.
        if (url.startsWith("/")) {
            Uri webServiceUri = Uri.parse(S2iClientManager.getWebServiceUrl());
            url = webServiceUri.getScheme() + "://" + webServiceUri.getEncodedAuthority() + url;
        }
        return url;
    }

    /**
     * The text to show for a failed request: 0 is "server not reached".
     */
    public static String getHttpStatusCodePromptInfo(int statusCode) {
        Context context = S2iClientManager.ThisApplication;
        int resId;
        switch (statusCode) {
            // Status 0 means no HTTP response came back at all, so the connection error text is
            // shown.
            case 0: resId = R.string.s2i_net_connect_error; break;
            case 400: resId = R.string.s2i_http_status_code_400; break;
            case 401: resId = R.string.s2i_http_status_code_401; break;
            case 403: resId = R.string.s2i_http_status_code_403; break;
            case 404: resId = R.string.s2i_http_status_code_404; break;
            case 420: resId = R.string.s2i_http_status_code_login_420; break;
            case 421: resId = R.string.s2i_http_status_code_login_421; break;
            case 424: resId = R.string.s2i_http_status_code_login_424; break;
            case 500: resId = R.string.s2i_http_status_code_500; break;
            default:
                // Any code not listed gets the generic request error with the code appended, so
                // 502 gives that text followed by " (502)".
                return context.getString(R.string.s2i_net_request_error) + " (" + statusCode + ")";
        }
        return context.getString(resId);
    }

    /**
     * The servers the app may use: the shipped one (live), a development one, any other (test).
     */
    public enum SERVER_TYPE {
        LIVE_SERVER, DEV_SERVER, TEST_SERVER
    }

    /**
     * The kind of the web service URL in use: one with "dev" in it is the development server, the
     * address of frameworklocal the live one, any other a test server.
     */
    public static SERVER_TYPE getServerType() {
        String url = S2iClientManager.getWebServiceUrl();
        // The "dev" check comes first, so a URL that contains it counts as development even if it
        // equals the configured address.
        if (url.contains("dev")) {
            return SERVER_TYPE.DEV_SERVER;
        }
        return url.equals(GlobInfo.getWebServiceUrl(S2iClientManager.ThisApplication)) ? SERVER_TYPE.LIVE_SERVER : SERVER_TYPE.TEST_SERVER;
    }
}
