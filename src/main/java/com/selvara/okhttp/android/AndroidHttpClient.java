package com.selvara.okhttp.android;

import android.net.Uri;

import com.android.volley.Request;
import com.selvara.okhttp.android.base.model.DocumentDetail;
import com.selvara.okhttp.base.BaseHttpClient;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.util.NetUtil;

import java.util.Collections;

/**
 * Client of the outside services that the app calls directly: the face check (its address from
 * the settings, NetUtil.getFaceServer) and the document server.
 */
public class AndroidHttpClient extends BaseHttpClient {

    public AndroidHttpClient(HttpClientCallback callback) {
        super(NetUtil.getFaceServer(), callback);
    }

    public AndroidHttpClient(String baseUrl, HttpClientCallback callback) {
        super(baseUrl, callback);
    }

    /**
     * Access token of the face service for this key and secret.
     */
    public void getBaiduFaceAuth(String key, String secret) {
        get("/token?key=" + Uri.encode(key) + "&secret=" + Uri.encode(secret), Object.class);
    }

    /**
     * Face check of a picture (base64).
     */
    public void validFaceByBaidu(String pictureBase64, String token) {
        post("/verify?token=" + Uri.encode(token), Collections.singletonMap("image", pictureBase64), Object.class, null);
    }

    public void getDocumentDetail(int docId, String sessionCode, int resultId) {
        send(Request.Method.GET, docId + "?sessionCode=" + Uri.encode(sessionCode) + "&resultId=" + resultId,
                null, null, DocumentDetail.class, null);
    }
}
