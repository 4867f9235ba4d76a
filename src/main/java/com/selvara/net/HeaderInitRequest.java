/*
 * A Volley JsonObjectRequest that adds an Authorization header to every send. The header is built
 * fresh on each call from the web-service token, the app's package name and any saved login. So a
 * login or logout takes effect on the next request without rebuilding it.
 */
package com.selvara.net;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.selvara.util.GlobInfo;
import com.selvara.main.S2iClientManager;
import com.selvara.util.Global;
import com.selvara.util.RLog;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 需要添加header的JsonObjectRequest
 */
public class HeaderInitRequest extends JsonObjectRequest {

    JSONObject mJsonRequest;

    public HeaderInitRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener)
    {
        super(method, url, jsonRequest, listener, errorListener);
        this.mJsonRequest = jsonRequest;
    }

    /**
     * Authorization头：apiKey:包名，已登录时再附加 :用户名:密码
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new map holds only this one header, so it replaces whatever headers the parent class
        // would return.
        Map<String, String> headers = new LinkedHashMap<>();
        String apiKey = Global.getWebServiceToken(S2iClientManager.ThisApplication);
        String softwareName = GlobInfo.getPackageName(S2iClientManager.ThisApplication);
        String userName = GlobInfo.getConfigValue(GlobInfo.USER_LOGIN_USER_NAME, "");
        String userPwd = GlobInfo.getConfigValue(GlobInfo.USER_LOGIN_USER_PWD, "");
        String userInfo = "";
        // Both values must be non-empty. With token "k", package "p", user "u" and password "w"
        // the header is "k:p:u:w", but with no password it is "k:p".
        if(!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPwd)){
            userInfo = ":"+userName+":"+userPwd;
        }
        headers.put("Authorization", apiKey+":"+softwareName+userInfo);
        RLog.i("LNet", "softwareName="+softwareName);
        return headers;
    }
}
