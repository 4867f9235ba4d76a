package com.selvara.okhttp.base;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.selvara.main.S2iClientManager;
import com.selvara.net.HeaderInitRequest;
import com.selvara.util.RLog;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base of the HTTP clients of the backend. Each request goes through Volley with the headers that
 * HeaderInitRequest builds (Authorization: apiKey:package[:userName:userPwd]); the JSON answer is
 * read with Gson (dates as epoch milliseconds) and handed to the client's callback on the main
 * thread. A failure hands over the HTTP status (0 when the server was not reached) and the body.
 * cancelAll drops what this client has sent and not yet answered.
 */
public abstract class BaseHttpClient {
    private static final String TAG = "LNet";
    private static final int SOCKET_TIMEOUT_MS = 30 * 1000;
    private static RequestQueue sRequestQueue;
    private static Object sQueueOwner;

    protected static final Gson GSON = new GsonBuilder()
            .registerTypeHierarchyAdapter(Date.class, new MillisDateAdapter()).create();

    protected final String baseUrl;
    private final HttpClientCallback callback;
    private final HttpClientCallbackForAndroid androidCallback;
    /**
     * false: the Authorization header carries no user name and password.
     */
    protected boolean withUser = true;

    protected BaseHttpClient(String baseUrl, HttpClientCallback callback) {
        this.baseUrl = baseUrl;
        this.callback = callback;
        this.androidCallback = null;
    }

    protected BaseHttpClient(String baseUrl, HttpClientCallbackForAndroid callback) {
        this.baseUrl = baseUrl;
        this.callback = null;
        this.androidCallback = callback;
    }

    /**
     * One queue for the application (a new one when the application changes).
     */
    private static synchronized RequestQueue getRequestQueue() {
        if (sRequestQueue == null || sQueueOwner != S2iClientManager.ThisApplication) {
            if (sRequestQueue != null) {
                sRequestQueue.stop();
            }
            sRequestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            sRequestQueue.start();
            sQueueOwner = S2iClientManager.ThisApplication;
        }
        return sRequestQueue;
    }

    public void cancelAll() {
        getRequestQueue().cancelAll(this);
    }

    protected void get(String path, Type responseType) {
        send(Request.Method.GET, path, null, null, responseType, null);
    }

    protected void post(String path, Object body, Type responseType, Object request) {
        send(Request.Method.POST, path, GSON.toJson(body).getBytes(StandardCharsets.UTF_8), null, responseType, request);
    }

    protected void put(String path, Object body, Type responseType) {
        send(Request.Method.PUT, path, GSON.toJson(body).getBytes(StandardCharsets.UTF_8), null, responseType, null);
    }

    /**
     * @param path        appended to baseUrl; an absolute URL is used as it is
     * @param contentType null for JSON
     * @param request     handed back to an HttpClientCallbackForAndroid
     */
    protected void send(int method, String path, final byte[] body, final String contentType,
                        final Type responseType, final Object request) {
        String url = path.startsWith("http") ? path : baseUrl + path;
        RLog.i(TAG, "request " + url);
        HeaderInitRequest volleyRequest = new HeaderInitRequest(method, url, null, null, null) {
            private Object result;

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                if (!withUser) {
                    String[] auth = headers.get("Authorization").split(":");
                    headers.put("Authorization", auth[0] + ":" + auth[1]);
                }
                return headers;
            }

            @Override
            public byte[] getBody() {
                return body;
            }

            @Override
            public String getBodyContentType() {
                return contentType != null ? contentType : super.getBodyContentType();
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                    result = GSON.fromJson(json, responseType);
                    return Response.success(null, null);
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(JSONObject response) {
                if (callback != null) {
                    callback.onSuccess(result);
                } else if (androidCallback != null) {
                    androidCallback.onSuccess(request, result);
                }
            }

            @Override
            public void deliverError(VolleyError error) {
                int code = error.networkResponse != null ? error.networkResponse.statusCode : 0;
                String msg = error.networkResponse != null && error.networkResponse.data != null
                        ? new String(error.networkResponse.data, StandardCharsets.UTF_8) : String.valueOf(error);
                RLog.e(TAG, "failure " + code + " " + msg);
                if (callback != null) {
                    callback.onFailure(code, msg);
                } else if (androidCallback != null) {
                    androidCallback.onFailure(code, msg);
                }
            }
        };
        volleyRequest.setTag(this);
        volleyRequest.setShouldCache(false);
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT_MS, 0, 1f));
        getRequestQueue().add(volleyRequest);
    }

    /**
     * Dates and timestamps travel as epoch milliseconds.
     */
    private static class MillisDateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getTime());
        }

        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            long time = json.getAsLong();
            return typeOfT == Timestamp.class ? new Timestamp(time) : new Date(time);
        }
    }
}
