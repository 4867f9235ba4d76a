/*
 * Callbacks that get the finished request itself, so one listener can tell several tasks apart.
 */
package com.selvara.net;

public interface ResponseListener {

    /**
     * 网络请求结果事件
     * @param task 执行的任务
     * @param datas 返回的数据
     */
    void onResult(AbsRequest task, Object... datas);
    /**
     * 网络请求失败事件
     * @param task 执行的任务
     * @param errorcode 错误码
     */
    void onError(AbsRequest task, int errorcode, Exception e, Object... datas);
}
