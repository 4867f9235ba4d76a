package com.selvara.net;

import com.selvara.okhttp.base.HttpClientCallback;

/**
 * 获取设备接口
 */

public class GetDeviceListRequest extends AbsVolleyNewPostRequest {

    /**
     * 获取设备接口
     *
     * @param model    接口所需参数
     * @param callback 回调
     */
    public void getDeviceList(int model, HttpClientCallback callback) {
        String locationUrl = getWebUrl();
        //去掉地址末尾4个字符后拼接/api
        String url = null;
        if (locationUrl.length() > 4) {
            url = locationUrl.substring(0, locationUrl.length() - 4) +
                    "/api";
        } else {
            url = locationUrl;
        }
        nanogridApiHtttpClient = getNanogridApiHttpClient(
                url, callback);
        nanogridApiHtttpClient.getDevicesByDeviceConfig(model);
    }


}
