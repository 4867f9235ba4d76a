/*
 * Posts a device configuration object to the nanogrid API. It uses the same /api address rewrite
 * as the device update request, and the result goes to the given callback.
 */
package com.selvara.net;

import com.selvara.main.S2iClientManager;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.nanogrid.model.DeviceConfig;
import com.selvara.util.GlobInfo;

public class UploadDeviceConfigRequest extends AbsVolleyNewPostRequest {
    private final DeviceConfig deviceConfig;

    /**
     * 用户初始化
     */
    public UploadDeviceConfigRequest(DeviceConfig deviceConfig) {
        this.deviceConfig = deviceConfig;
    }

    /**
     * 执行post请求
     */
    public void doUploadDeviceConfigRequest(HttpClientCallback callback) {
        String webServiceUrl = GlobInfo.getWebServiceUrl(S2iClientManager.ThisApplication);
        // Same trimming rule: the last four characters are swapped for "/api" only when the URL is
        // longer than four characters.
        webServiceUrl = (webServiceUrl.length() > 4) ? webServiceUrl.substring(0, webServiceUrl.length() - 4) + "/api" : webServiceUrl;
        nanogridApiHtttpClient = getNanogridApiHttpClient(webServiceUrl, callback);
        nanogridApiHtttpClient.nanogridUploadDeviceConfigRequest(deviceConfig);
    }
}
