/*
 * A thin layer over EpicManagementRequest. The constructor passes the callback to the parent and
 * puts the new request at the front of S2iClientManager.runningRequestQueue; every other method
 * forwards its argument unchanged to one inherited request method under another name. decode alone
 * calls the inherited epicHttpClient field directly instead of a parent method.
 */
package com.zenmerel.request;

import com.selvara.main.S2iClientManager;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.nanogrid.epic.EpicHttpClient;
import com.selvara.okhttp.nanogrid.epic.model.EpicCollecte;
import com.selvara.okhttp.nanogrid.epic.model.EpicCollection;
import com.selvara.okhttp.nanogrid.epic.model.EpicGroupEnable;
import com.selvara.okhttp.nanogrid.epic.model.EpicSampleInfo;
import com.selvara.zenmerel.request.EpicManagementRequest;

/**
 * The epic management requests of EpicManagementRequest under the names that the newer screens
 * call, and the read of one decode record. Each request puts itself at the head of the running
 * request queue, where cancelling the loading dialog (BaseEpicActivity.removeRequest) finds it.
 */
public class EpicRequest extends EpicManagementRequest {

    public EpicRequest(HttpClientCallback callback) {
        super(callback);
        // Done in the constructor, so the request is already in the queue before any of its
        // methods sends a call.
        S2iClientManager.runningRequestQueue.addFirst(this);
    }

    /**
     * The client of this request; cancelAll drops its unanswered calls.
     */
    public EpicHttpClient getRequestQueue() {
        return getEpicHttpClient();
    }

    public void getEpicList() {
        epicList();
    }

    public void getSampleInfo(String id) {
        epicSampleInfo(id);
    }

    public void getGroupList(String nanogridId) {
        epicGroupList(nanogridId);
    }

    public void updateSampleInfo(EpicSampleInfo epicSampleInfo) {
        epicSetting(epicSampleInfo);
    }

    public void updateCollecte(EpicCollecte epicCollecte) {
        epicCollecte(epicCollecte);
    }

    public void updateGroupEnable(EpicGroupEnable epicGroupEnable) {
        epicGroupEnable(epicGroupEnable);
    }

    public void deleteGroup(String id) {
        epicGroupDelete(id);
    }

    public void getEpicSampleRules(String groupId) {
        epicSamplesByGroupId(groupId);
    }

    public void deleteEpicSample(String id) {
        epicSampleDelete(id);
    }

    public void upload(EpicCollection epicCollection) {
        epicCollection(epicCollection);
    }

    /**
     * The decode record with this id (the nId of a scan result), as EpicDecodeInfo.
     */
    public void decode(String nanoId) {
        // Goes straight to the parent's epicHttpClient field; the id is passed as given.
        epicHttpClient.epicDecodeInfo(nanoId);
    }
}
