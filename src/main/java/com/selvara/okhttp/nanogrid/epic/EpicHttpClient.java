package com.selvara.okhttp.nanogrid.epic;

import com.selvara.okhttp.base.BaseHttpClient;
import com.selvara.okhttp.base.HttpClientCallback;

/**
 * Client of the epic (texture sample) management of the backend.
 */
public class EpicHttpClient extends BaseHttpClient {

    public EpicHttpClient(String baseUrl, HttpClientCallback callback) {
        super(baseUrl, callback);
    }
}
