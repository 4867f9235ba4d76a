package com.selvara.net;

import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.nanogrid.model.Login;

/**
 * 用户登录（用户名密码或手机验证码），或手机号获取验证码
 */
public class UserLoginRequest extends AbsVolleyNewPostRequest {
    private final Login login;

    public UserLoginRequest(Login login) {
        this.login = login;
    }

    /**
     * The answer is the Login with the token and the user.
     */
    public void login(HttpClientCallback callback) {
        nanogridHttpClient = getNanogridHttpClient(callback);
        nanogridHttpClient.nanogridLogin(login);
    }
}
