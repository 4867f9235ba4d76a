package com.selvara.net;

import com.selvara.main.S2iClientManager;
import com.selvara.okhttp.android.AndroidHttpClient;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.base.HttpClientCallbackForAndroid;
import com.selvara.okhttp.nanogrid.NanogridApiHttpClient;
import com.selvara.okhttp.nanogrid.NanogridHttpClient;
import com.selvara.okhttp.nanogrid.epic.EpicHttpClient;

/**
 * Base of the requests to the backend. A request builds its client with one of the getters
 * below (bound to the caller's callback) and keeps it in its field, so that the running-request
 * queue (S2iClientManager.runningRequestQueue) can cancel it through getNanogridHttpClient().
 */
public abstract class AbsVolleyNewPostRequest {
    protected NanogridHttpClient nanogridHttpClient;
    protected NanogridApiHttpClient nanogridApiHtttpClient;
    protected EpicHttpClient epicHttpClient;

    /**
     * The web service URL in use (the server chosen in the settings, else frameworklocal).
     */
    protected String getWebUrl() {
        return S2iClientManager.getWebServiceUrl();
    }

    protected NanogridHttpClient getNanogridHttpClient(HttpClientCallback callback) {
        return new NanogridHttpClient(getWebUrl(), callback);
    }

    protected NanogridHttpClient getNanogridHttpClient(HttpClientCallbackForAndroid callback) {
        return new NanogridHttpClient(getWebUrl(), callback);
    }

    protected NanogridApiHttpClient getNanogridApiHttpClient(String url, HttpClientCallback callback) {
        return new NanogridApiHttpClient(url, callback);
    }

    protected EpicHttpClient getEpicHttpClient(HttpClientCallback callback) {
        return new EpicHttpClient(getWebUrl(), callback);
    }

    protected AndroidHttpClient getAndroidHttpClient(String url, HttpClientCallback callback) {
        return new AndroidHttpClient(url, callback);
    }

    /**
     * The client of the last call, or null before it.
     */
    public NanogridHttpClient getNanogridHttpClient() {
        return nanogridHttpClient;
    }
}
