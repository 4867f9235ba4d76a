package com.selvara.net;

import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.nanogrid.epic.model.EpicCollection;
import com.selvara.okhttp.nanogrid.epic.model.EpicSampleEnable;
import com.selvara.okhttp.nanogrid.epic.model.EpicSampleInfo;

/**
 * EPIC私有图片管理
 */

public class EpicManagementRequest extends AbsVolleyNewPostRequest {

    /**
     * 识别新样本
     */
    public void epicCollection(EpicCollection epicCollection, HttpClientCallback callback) {
        // Every method here first replaces the inherited epicHttpClient with one built for its
        // callback. The field always refers to the client of the latest call.
        epicHttpClient = getEpicHttpClient(callback);
        epicHttpClient.epicCollection(epicCollection);
    }

    /**
     * 查询所有已识别样本列表
     */
    public void epicList(HttpClientCallback callback) {
        epicHttpClient = getEpicHttpClient(callback);
        epicHttpClient.epicList();
    }


    /**
     * 查询指定ID或者名称的样本信息
     *
     * @param id       识别成功后服务端分配的样本id
     */
    public void epicSampleInfo(String id, HttpClientCallback callback) {
        epicHttpClient = getEpicHttpClient(callback);
        epicHttpClient.epicSampleInfo(id);
    }

    /**
     * 查询指定样本的样本图列表
     *
     * @param id       服务端分配的样本id
     */
    public void epicSampleList(String id, HttpClientCallback callback) {
        epicHttpClient = getEpicHttpClient(callback);
        epicHttpClient.epicSampleList(id);
    }

    /**
     * 是否启用或者禁用样本
     */
    public void epicSampleEnable(EpicSampleEnable epicSampleEnable, HttpClientCallback callback) {
        // One call covers both enabling and disabling. Which one is carried inside
        // epicSampleEnable.
        epicHttpClient = getEpicHttpClient(callback);
        epicHttpClient.epicSampleEnable(epicSampleEnable);
    }

    /**
     * 删除指定ID的样本
     *
     * @param id       样本id
     */
    public void epicSampleDelete(String id, HttpClientCallback callback) {
        // Deletes by server id. epicSampleDeleteByName below deletes by name instead, using an
        // EpicSampleEnable body.
        epicHttpClient = getEpicHttpClient(callback);
        epicHttpClient.epicSampleDelete(id);
    }


    /**
     * 删除指定名称的样本
     */
    public void epicSampleDeleteByName(EpicSampleEnable epicSampleEnable, HttpClientCallback callback) {
        epicHttpClient = getEpicHttpClient(callback);
        epicHttpClient.epicSampleDeleteByName(epicSampleEnable);
    }

    /**
     * 样本设置
     */
    public void epicSetting(EpicSampleInfo epicSampleInfo, HttpClientCallback callback) {
        epicHttpClient = getEpicHttpClient(callback);
        epicHttpClient.epicSetting(epicSampleInfo);
    }


}
