/*
 * Outcome callback whose onSuccess also gets back the caller's request object, so one callback can
 * match each answer to its request.
 */
package com.selvara.okhttp.base;

/**
 * Like HttpClientCallback, with the request object that the caller handed to the client given
 * back beside the answer (the decode requests use it to find the image that was answered).
 */
public interface HttpClientCallbackForAndroid<T> {

    void onSuccess(Object request, T response);

    void onFailure(int statusCode, String error);
}
