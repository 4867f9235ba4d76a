package com.selvara.net;

import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.util.NetUtil;

/**
 * 获取文档详情
 */

public class GetDocumentDetailRequest extends AbsVolleyNewPostRequest {

    /**
     * 获取文档详情接口
     *
     * @param callback 回调
     */
    public void getDocumentDetail(int docId, String sessionCode, int resultId, HttpClientCallback callback) {
        // The base URL is the document server plus "/nanogrids/document/". docId, sessionCode and
        // resultId go to the call.
        getAndroidHttpClient(NetUtil.getDocServer() + "/nanogrids/document/", callback)
                .getDocumentDetail(docId, sessionCode, resultId);
    }


}
