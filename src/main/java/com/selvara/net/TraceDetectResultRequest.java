/*
 * Sends a trace number together with the caller's IP, province, city and detail text to the trace
 * server. The reply goes to the given callback.
 */
package com.selvara.net;

import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.trace.TraceHttpClient;
import com.selvara.okhttp.trace.model.TraceNumberSharingRequest;
import com.selvara.util.NetUtil;

public class TraceDetectResultRequest extends AbsVolleyNewPostRequest {
    private final String traceNumber;
    private final String ip;
    private final String province;
    private final String city;
    private final String detail;

    public TraceDetectResultRequest(String traceNumber, String ip, String province, String city, String detail) {
        this.traceNumber = traceNumber;
        this.ip = ip;
        this.province = province;
        this.city = city;
        this.detail = detail;
    }

    public void request(HttpClientCallback callback) {
        TraceNumberSharingRequest traceNumberSharingRequest = new TraceNumberSharingRequest();
        traceNumberSharingRequest.setTraceNumber(traceNumber);
        traceNumberSharingRequest.setIp(ip);
        traceNumberSharingRequest.setProvince(province);
        traceNumberSharingRequest.setCity(city);
        traceNumberSharingRequest.setDetail(detail);
        // A new client is built for each call, aimed at the trace server address NetUtil returns
        // at that moment.
        TraceHttpClient httpClient = new TraceHttpClient(NetUtil.getTraceServer(), callback);
        httpClient.traceNumberWeb(traceNumberSharingRequest);

    }
}
