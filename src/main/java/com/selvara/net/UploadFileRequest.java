/*
 * Uploads a local file to a caller-given URL. The outcome is shown only as a "success" or "failed"
 * toast, and the caller receives no result or error code.
 */
package com.selvara.net;

import com.selvara.okhttp.attach.AttachFileHttpClient;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.util.ToastUtil;

public class UploadFileRequest {
    public static void upload(String filePath, String requestUrl) {
        new AttachFileHttpClient(new HttpClientCallback() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.showToast("success");
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast("failed");
            }
        }).uploadFile(filePath, requestUrl);
    }
}
