/*
 * Receives the outcome of one backend request: onSuccess with the decoded answer, or onFailure
 * with the status code, 0 meaning no answer arrived.
 */
package com.selvara.okhttp.base;

/**
 * Answer of a request to the backend, handed over on the main thread.
 */
public interface HttpClientCallback<T> {

    void onSuccess(T response);

    /**
     * @param code the HTTP status of the answer, or 0 when no answer came (server not reached)
     * @param msg  the body of the answer, or the reason of the failure
     */
    void onFailure(int code, String msg);
}
