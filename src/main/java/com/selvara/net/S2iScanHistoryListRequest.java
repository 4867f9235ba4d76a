/*
 * Requests one page of scan history for a product serial number and activation time, always sorted
 * descending, and delivers the reply to the given callback through the nanogrid client.
 */
package com.selvara.net;

import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.nanogrid.model.S2iScanHistoryListRequestModel;

public class S2iScanHistoryListRequest extends AbsVolleyNewPostRequest {
    /**
     * 分页获取扫码记录
     */
    public void getList(String productSerialNumber, String activationTime, int currentPage, int pageSize, HttpClientCallback callback) {
        S2iScanHistoryListRequestModel s2iScanHistoryListRequestModel = new S2iScanHistoryListRequestModel();
        s2iScanHistoryListRequestModel.setCurrentPage(currentPage);
        s2iScanHistoryListRequestModel.setProductSerialnumber(productSerialNumber);
        s2iScanHistoryListRequestModel.setActivationTime(activationTime);
        s2iScanHistoryListRequestModel.setPageSize(pageSize);
        // The sort order is fixed; callers cannot ask for ascending results.
        s2iScanHistoryListRequestModel.setOrderBy("desc");

        nanogridHttpClient = getNanogridHttpClient(callback);
        nanogridHttpClient.getScanHistoryList(s2iScanHistoryListRequestModel);
    }
}
