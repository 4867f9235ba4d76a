/*
 * Sends a re-register request for one user to the nanogrid API. The base address is taken from the
 * WEB_URL config value, or the stored web service URL when that is absent, and then rewritten to
 * end in /api.
 */
package com.selvara.net;

import com.selvara.main.S2iClientManager;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.nanogrid.model.User;
import com.selvara.util.GlobInfo;

public class ReRegisterRequest extends AbsVolleyNewPostRequest {
    private final User user;

    /**
     * 用户初始化
     */
    public ReRegisterRequest(User user) {
        this.user = user;
    }

    /**
     * 执行post请求
     */
    public void doUpdateDeviceRequest(HttpClientCallback<Void> callback) {
        String webServiceUrl = GlobInfo.getConfigValue("WEB_URL", GlobInfo.getWebServiceUrl(S2iClientManager.ThisApplication));
        // Drops the last four characters and appends "/api", so "abcdefgh" becomes "abcd/api";
        // values of four characters or fewer pass through unchanged.
        webServiceUrl = (webServiceUrl.length() > 4) ? webServiceUrl.substring(0, webServiceUrl.length() - 4) + "/api" : webServiceUrl;
        nanogridApiHtttpClient = getNanogridApiHttpClient(webServiceUrl, callback);
        nanogridApiHtttpClient.nanogridReRegisterRequest(user);
    }
}
