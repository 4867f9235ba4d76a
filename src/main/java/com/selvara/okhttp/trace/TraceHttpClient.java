/*
 * Thin client for the trace server. The constructor hands the base URL and callback to
 * BaseHttpClient, and each method posts one request through it.
 */
package com.selvara.okhttp.trace;

import com.selvara.okhttp.base.BaseHttpClient;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.trace.model.TraceNumberSharingRequest;

/**
 * Client of the trace server (NetUtil.getTraceServer).
 */
public class TraceHttpClient extends BaseHttpClient {

    public TraceHttpClient(String baseUrl, HttpClientCallback callback) {
        super(baseUrl, callback);
    }

    /**
     * Records the sharing of a trace number. Answer: {"traceNumber": the trace number with its
     * records, "transregional": whether the place lies outside its sales territory}.
     */
    public void traceNumberWeb(TraceNumberSharingRequest request) {
        // The answer is typed only as Object, so no model class maps it and callers must read its
        // fields themselves; the last argument is null.
        post("/tracenumbers/web", request, Object.class, null);
    }
}
