/*
 * Serves as both the body and the answer of NanogridHttpClient.nanogridLogin: the caller fills it
 * through setters, and the answer is read through the getters.
 */
package com.selvara.okhttp.nanogrid.model;

import java.io.Serializable;

/**
 * Sign-in request and answer. Request: username and password (type 0), or the mobile number and
 * the verification code as username and password (type 1); with only mobileNumber the backend sends
 * a verification code. Answer: token and user.
 */
public class Login implements Serializable {
    private String username;
    private String password;
    /**
     * Defaults to 0, so a login without setType goes out as type 0, the username and password
     * form.
     */
    private int type;
    private String mobileNumber;
    /**
     * token and user have only getters and stay null until an answer fills them.
     */
    private String token;
    private User user;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }
}
