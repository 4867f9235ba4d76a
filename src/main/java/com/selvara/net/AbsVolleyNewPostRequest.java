package com.selvara.net;

import org.json.JSONObject;

// FOUNDATION PLACEHOLDER: completed by its issue.
/**
 * Base of the requests to the backend.
 */
public abstract class AbsVolleyNewPostRequest extends AbsRequest {

    @Override
    protected String getMethodName() {
        return null;
    }

    @Override
    protected JSONObject getRequestData() {
        return null;
    }

    @Override
    protected void onResult(JSONObject ret) {
    }

    @Override
    protected void onFail(int errorcode, Exception e) {
    }
}
