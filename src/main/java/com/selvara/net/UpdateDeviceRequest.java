/*
 * Posts a device record to the nanogrid API. The base address is derived from the stored web
 * service URL only, without the WEB_URL config override that the re-register request reads.
 */
package com.selvara.net;

import com.selvara.main.S2iClientManager;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.nanogrid.model.Device;
import com.selvara.util.GlobInfo;

public class UpdateDeviceRequest extends AbsVolleyNewPostRequest {
    private final Device device;

    /**
     * 用户初始化
     */
    public UpdateDeviceRequest(Device device) {
        this.device = device;
    }

    /**
     * 执行post请求
     */
    public void doUpdateDeviceRequest(HttpClientCallback callback) {
        String webServiceUrl = GlobInfo.getWebServiceUrl(S2iClientManager.ThisApplication);
        // Cuts the last four characters and adds "/api"; a URL of four characters or fewer is used
        // as it is.
        webServiceUrl = (webServiceUrl.length() > 4) ? webServiceUrl.substring(0, webServiceUrl.length() - 4) + "/api" : webServiceUrl;
        nanogridApiHtttpClient = getNanogridApiHttpClient(webServiceUrl, callback);
        nanogridApiHtttpClient.nanogridUpdateDeviceRequest(device);
    }
}
