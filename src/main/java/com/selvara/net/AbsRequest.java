/*
 * Base for network tasks: each subclass supplies an endpoint path, a request body and
 * result/failure handlers, and reports through the shared ResponseListener. A cancel flag, guarded
 * by a private lock, lets another thread mark a task cancelled and lets the running task poll it.
 * The RET_ codes give failure values for onFail, and MY_SOCKET_TIMEOUT_MS gives a timeout for
 * subclasses.
 */
package com.selvara.net;

import com.selvara.util.JSONParser;

import org.json.JSONObject;

/**
 * 所有与网络交互的任务对象的基类
 */
public abstract class AbsRequest implements Runnable {
    /**
     * 访问网络结果为空（联网异常或者数据没返回）
     */
    public static final int RET_NULL_DATA       = 0;
    /**
     * 未知操作
     */
    public static final int RET_GET_EXCEPTION   = -342199;
    /**
     * 未知操作
     */
    public static final int RET_UNKNOW          = -342198;
    /**
     * 服务器请求返回:服务器处理异常
     */
    public static final int RET_SERVER_DB_ERROR = -1;
    /**
     * 服务器请求返回:密码错误
     */
    public static final int RET_PASSWORD_ERROR  = -2;
    /**
     * 服务器请求返回:参数类型错误
     */
    public static final int RET_PARAM_FORMATE_ERROR  = -3;
    /**
     * Read and written only inside synchronized (LOCK), so a cancel from one thread is seen by the
     * thread running the task.
     */
    private boolean isCancel = false;

    /**
     * 请求成功的数据解析器
     */
    protected JSONParser Parser = new JSONParser();

    /**
     * Null until setListener is called, and subclasses call it directly, so set it before the task
     * can report.
     */
    protected ResponseListener Listener = null;
    /**
     * A zero-length array used only as a private monitor, so outside code cannot lock on it.
     */
    private byte[] LOCK = new byte[0];

    public void setListener(ResponseListener listener) {
        Listener = listener;
    }

    @Override
    public void run() {

    }

    protected void resetTaskStatus() {
        synchronized (LOCK) {
            isCancel = false;
        }
    }

    public boolean isCancel() {
        synchronized (LOCK) {
            return isCancel;
        }
    }

    /**
     * Returns this so a caller can cancel and keep the reference in one expression.
     */
    public AbsRequest cancel() {
        synchronized (LOCK) {
            isCancel = true;
            return this;
        }
    }

    protected abstract String getMethodName();

    /**
     * 返回执行任务需要的数据
     */
    protected abstract JSONObject getRequestData();

    /**
     * 处理服务端返回的数据
     * @param ret
     */
    protected abstract void onResult(JSONObject ret);

    /**
     * 请求失败
     * @param errorcode
     * @param e
     */
    protected abstract void onFail(int errorcode, Exception e);

    /**
     * 30 * 1000 milliseconds, that is 30 seconds.
     */
    protected static final int MY_SOCKET_TIMEOUT_MS   = 30 * 1000;

}
