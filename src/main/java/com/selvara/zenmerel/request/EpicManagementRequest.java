/*
 * Wraps an EpicHttpClient built by the inherited getEpicHttpClient(callback) factory and passes
 * each epic sample and group operation to it with its arguments unchanged. None of these methods
 * return a result. Responses arrive through the HttpClientCallback given to the constructor, so
 * every call made through one instance reports to that same callback.
 */
package com.selvara.zenmerel.request;

import com.selvara.net.AbsVolleyNewPostRequest;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.nanogrid.epic.EpicHttpClient;
import com.selvara.okhttp.nanogrid.epic.model.EpicCollecte;
import com.selvara.okhttp.nanogrid.epic.model.EpicCollection;
import com.selvara.okhttp.nanogrid.epic.model.EpicGroupEnable;
import com.selvara.okhttp.nanogrid.epic.model.EpicSampleInfo;

public class EpicManagementRequest extends AbsVolleyNewPostRequest {

    /**
     * Returns the client built in the constructor. Calls made on it directly also report to the
     * constructor's callback.
     */
    public EpicHttpClient getEpicHttpClient() {
        return epicHttpClient;
    }

    protected EpicHttpClient epicHttpClient;

    public EpicManagementRequest(HttpClientCallback callback) {
        super();
        // The client is created once per request object, and every forwarding method below reuses
        // it.
        epicHttpClient = getEpicHttpClient(callback);
    }

    public void epicCollection(EpicCollection epicCollection) {
        epicHttpClient.epicCollection(epicCollection);
    }

    public void epicList() {
        epicHttpClient.epicList();
    }

    public void epicSampleInfo(String id) {
        epicHttpClient.epicSampleInfo(id);
    }

    public void epicSampleDelete(String id) {
        epicHttpClient.epicSampleDelete(id);
    }

    public void epicSetting(EpicSampleInfo epicSampleInfo) {
        epicHttpClient.epicSetting(epicSampleInfo);
    }

    public void epicGroupDelete(String id) {
        epicHttpClient.epicGroupDelete(id);
    }

    public void epicGroupEnable(EpicGroupEnable epicGroupEnable){
        epicHttpClient.epicGroupEnable(epicGroupEnable);
    }

    public void epicGroupList(String id){
        epicHttpClient.epicGroupList(id);
    }

    public void epicSamplesByGroupId(String id){
        epicHttpClient.epicSamplesByGroupId(id);
    }

    public void epicCollecte(EpicCollecte epicCollecte){
        epicHttpClient.epicCollecte(epicCollecte);
    }
}
