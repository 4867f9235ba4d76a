/*
 * Sends the scan app's main backend requests relative to the base URL, each method fixing the path
 * and answer type and handing the work to the inherited post. Most calls pass null as the last
 * post argument; only the two decode calls pass the caller's request object, and it reaches the
 * caller only through the HttpClientCallbackForAndroid constructor. nanogridClientInit also sets
 * the inherited withUser flag before posting.
 */
package com.selvara.okhttp.nanogrid;

import com.selvara.okhttp.base.BaseHttpClient;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.base.HttpClientCallbackForAndroid;
import com.selvara.okhttp.datagrid.model.DatagridDecodersRequestModel;
import com.selvara.okhttp.nanogrid.model.ClientinitResponseModel;
import com.selvara.okhttp.nanogrid.model.DatagridDecoder;
import com.selvara.okhttp.nanogrid.model.Inspection;
import com.selvara.okhttp.nanogrid.model.Login;
import com.selvara.okhttp.nanogrid.model.NanogridDecodersRequestModel;
import com.selvara.okhttp.nanogrid.model.NanogridDecodersResponseModel;
import com.selvara.okhttp.nanogrid.model.QRCodeDecode;
import com.selvara.okhttp.nanogrid.model.S2iScanHistoryListRequestModel;

/**
 * Client of the backend at the web service URL: client init, sign-in, decodes, inspection, QR
 * upload and scan history.
 */
public class NanogridHttpClient extends BaseHttpClient {

    public NanogridHttpClient(String baseUrl, HttpClientCallback callback) {
        super(baseUrl, callback);
    }

    /**
     * Needed for nanoGridDecodersForAndroid and datagridDecode, because
     * HttpClientCallback.onSuccess has no parameter that could carry the request object back.
     */
    public NanogridHttpClient(String baseUrl, HttpClientCallbackForAndroid callback) {
        super(baseUrl, callback);
    }

    /**
     * Registers the device; the answer is the device's configuration.
     *
     * @param withUser whether the stored user name and password go along in the header
     */
    public void nanogridClientInit(ClientinitResponseModel clientInit, boolean withUser) {
        // The flag lives on the instance, so it keeps the value set here until the next
        // nanogridClientInit changes it.
        this.withUser = withUser;
        // The same type serves as the request body and as the answer.
        post("/clientinit", clientInit, ClientinitResponseModel.class, null);
    }

    /**
     * Sign-in (answer: the token and the user), or, with only a mobile number, the request of a
     * verification code.
     */
    public void nanogridLogin(Login login) {
        post("/login", login, Login.class, null);
    }

    /**
     * @param request handed back to the callback with the answer
     */
    public void nanoGridDecodersForAndroid(Object request, NanogridDecodersRequestModel model) {
        post("/nanogriddecoders", model, NanogridDecodersResponseModel.class, request);
    }

    /**
     * The argument order is model then request, the reverse of nanoGridDecodersForAndroid, though
     * both end up in the same post slots.
     */
    public void datagridDecode(DatagridDecodersRequestModel model, Object request) {
        post("/datagriddecoders", model, DatagridDecoder.class, request);
    }

    public void nanogridUniqueDeviceInspection(Inspection inspection) {
        post("/inspections", inspection, Object.class, null);
    }

    /**
     * Answer: {"total", "list": the decode records of the serial number, newest first}.
     */
    public void getScanHistoryList(S2iScanHistoryListRequestModel model) {
        post("/scanhistory/list", model, Object.class, null);
    }

    public void nanogridUpoadQrcodeRequest(QRCodeDecode qrCodeDecode) {
        post("/qrcodedecodes", qrCodeDecode, Object.class, null);
    }
}
