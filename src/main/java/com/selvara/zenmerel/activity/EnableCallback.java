/*
 * Reports the outcome of switching on texture collection for a product, as asked from a
 * DecodeCallback dialog: a success toast, or the prompt for the HTTP status on failure.
 */
package com.selvara.zenmerel.activity;

import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.util.NetUtil;
import com.selvara.util.ToastUtil;

class EnableCallback implements HttpClientCallback {
    final DecodeCallback decodeCallback;

    EnableCallback(DecodeCallback callback) {
        this.decodeCallback = callback;
    }

    @Override
    public void onSuccess(Object out) {
        ToastUtil.showToast("开启成功");
    }

    @Override
    public void onFailure(int code, String error) {
        ToastUtil.showToast(NetUtil.getHttpStatusCodePromptInfo(code));
    }
}
