/*
 * Wraps two calls to an external face-recognition service: one checks a base64 picture against a
 * token, the other fetches authorisation from a key and secret. Each call builds its own
 * AndroidHttpClient, and the reply goes to the given listener.
 */
package com.selvara.net;

import com.selvara.okhttp.android.AndroidHttpClient;
import com.selvara.okhttp.base.HttpClientCallback;

public class ValidateFaceRequest {
    /**
     * 百度人脸识别认证
     */
    public void post(String pictureBase64, String token, HttpClientCallback androidBaiduFaceListener) {
        AndroidHttpClient androidHttpClient = new AndroidHttpClient(androidBaiduFaceListener);
        androidHttpClient.validFaceByBaidu(pictureBase64, token);
    }

    /**
     * Passes the key and secret to the client's auth call; the result arrives only through the
     * listener.
     */
    public void getUrl(String key, String securiy, HttpClientCallback androidBaiduFaceListener) {
        AndroidHttpClient androidHttpClient = new AndroidHttpClient(androidBaiduFaceListener);
        androidHttpClient.getBaiduFaceAuth(key, securiy);
    }

}
