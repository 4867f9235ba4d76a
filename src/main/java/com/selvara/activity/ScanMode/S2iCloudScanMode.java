/*
 * Runs frames supplied by the host app through the native detector and posts at most one decode
 * request at a time for a frame whose code was found. The single shared instance is itself the
 * request's callback, so the answer returns to onSuccess or onFailure here and is passed on to
 * SelvaRaModule's result interface. The decoding flag and S2iClientManager.runningRequestQueue are
 * the shared state: decode sets the flag and queues the request, and either callback clears the
 * flag and takes the request off the queue. startClient is separate and only posts the client-init
 * request.
 */
package com.selvara.activity.ScanMode;

import com.selvara.activity.BaseS2iCameraActivity;
import com.selvara.callback.SelvaRaResult;
import com.selvara.main.S2iClientManager;
import com.selvara.main.SelvaRaModule;
import com.selvara.net.ClientInitNewRequest;
import com.selvara.net.GsonParser;
import com.selvara.net.ProductDecryptNewRequest;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.base.HttpClientCallbackForAndroid;
import com.selvara.okhttp.nanogrid.model.ClientinitResponseModel;
import com.selvara.okhttp.nanogrid.model.NanogridDecodersResponseModel;
import com.selvara.s2idetect.SlaviDetectParam;
import com.selvara.s2idetect.SlaviDetectResult;
import com.selvara.s2idetect.SlaviDetectState;
import com.selvara.s2iopencv.OpenCVDetectResult;
import com.selvara.s2iopencv.OpenCVUtils;
import com.selvara.s2iopencv.Rect;
import com.selvara.util.Constants;
import com.selvara.util.GlobInfo;
import com.selvara.util.RLog;

/**
 * Decoding for a host app that brings its own frames (SelvaRaModule.startS2iDecode): the frame is
 * run through the detector like a frame of the code-scanning mode, and a detected code is sent for
 * decoding; the answer (or the error) reaches SelvaRaModule's result interface.
 */
public class S2iCloudScanMode implements HttpClientCallbackForAndroid<NanogridDecodersResponseModel> {
    private static final String TAG = "S2iCloudScanMode";
    /**
     * Created eagerly, so every caller shares one detector helper and one decoding flag.
     */
    private static final S2iCloudScanMode INSTANCE = new S2iCloudScanMode();
    private final OpenCVUtils openCVUtils = new OpenCVUtils();
    /**
     * True from the moment a request is posted until one of the two callbacks runs, which keeps a
     * second request from being sent meanwhile.
     */
    private boolean decoding;

    public static S2iCloudScanMode getInstance() {
        return INSTANCE;
    }

    /**
     * Detects the code in a frame (its luma plane first, width x height, image type format). When
     * automatic, a detected code is sent for decoding unless an earlier one is still being
     * decoded. Returns the detection state (a SlaviDetectState ordinal; 9 is a code found).
     */
    public int decode(byte[] data, int width, int height, int format, boolean automatic) {
        // The frame's height is passed before its width; the resulting rectangle feeds the detect
        // parameters on the next line.
        Rect crop = openCVUtils.getCropArea(height, width, GlobInfo.M_NSCREENHEIGHT, Constants.getFocusBoxWidth(), 0, 0, new Rect());
        SlaviDetectParam param = Constants.getSlaviDetectParam(crop);
        SlaviDetectResult result = new SlaviDetectResult();
        OpenCVDetectResult openCVResult = new OpenCVDetectResult();
        // Sized at one byte per pixel of the resized code image, e.g. 100 x 100 gives 10000 bytes,
        // which the detector fills and which is later base64-encoded for the request.
        byte[] code = new byte[param.resize_width * param.resize_height];
        openCVUtils.s2iOpencvSlaviDetect(data, width, height, format, param, result, Constants.getOpenCvDefaultParam(),
                openCVResult, code, "");
        // Detection always runs, but a frame is sent only if all three hold, so frames arriving
        // while a request is pending still return their state and are otherwise dropped.
        if (automatic && !decoding && result.detectState == SlaviDetectState.DetectState.ENUM_DETECT_S2I_SUCCESS.ordinal()) {
            // Set before the request goes out so that any later frame sees a pending decode and is
            // not sent.
            decoding = true;
            ProductDecryptNewRequest request = new ProductDecryptNewRequest(openCVUtils.convertImagePixelBase64(code,
                    param.resize_width, param.resize_height, Constants.getJpegCompress(), 0), result, 1, 0f,
                    System.currentTimeMillis(), null, null, Constants.getDeviceDefaultZoom(), Constants.getFocusBoxWidth());
            request.setOpenCVDetectResult(openCVResult);
            // onSuccess removes just this request from the queue, while onFailure clears the whole
            // queue.
            S2iClientManager.runningRequestQueue.add(request);
            // Passing this makes the two callback methods below receive the answer.
            request.doNanoGridDecoder(request, this);
        }
        // Returned whether or not a request was sent.
        return result.detectState;
    }

    /**
     * Registers the device with the backend (client init), as the app does before scanning.
     */
    public void startClient() {
        ClientInitNewRequest request = new ClientInitNewRequest();
        request.doClientInit(new HttpClientCallback<ClientinitResponseModel>() {
            @Override
            public void onSuccess(ClientinitResponseModel response) {
                // The camera features are handed over before the rest of the response is parsed.
                Constants.isCameraUploaded(response.getUniqueDevice().getDevice().getCamera1Feature(),
                        response.getUniqueDevice().getDevice().getCamera2Feature());
                new GsonParser().parserResponse(response);
                // The flag is set only on success; a failure below logs just the status code and
                // leaves the flag as it was.
                GlobInfo.setConfigValue("isInit", true);
            }

            @Override
            public void onFailure(int code, String msg) {
                RLog.e(TAG, "client init failed: " + code);
            }
        });
    }

    @Override
    public void onSuccess(Object request, NanogridDecodersResponseModel response) {
        // Cleared first, so the next detected frame can be sent.
        decoding = false;
        S2iClientManager.runningRequestQueue.remove(request);
        // The cast holds because decode posts only ProductDecryptNewRequest objects with this
        // callback; the request's base64 image goes into the result alongside the response.
        SelvaRaModule.selvaRaResultInterface.onSelvaRaResult(BaseS2iCameraActivity.toSelvaRaResult(response,
                ((ProductDecryptNewRequest) request).getBase64String()));
    }

    @Override
    public void onFailure(int statusCode, String error) {
        decoding = false;
        // No request reaches this method, so the whole queue is emptied rather than a single
        // entry.
        S2iClientManager.runningRequestQueue.clear();
        SelvaRaResult result = new SelvaRaResult();
        // The error result carries only the current location and the status code.
        result.setS2iLocation(S2iClientManager.getInstance().getS2iLocation());
        result.statusCode = statusCode;
        SelvaRaModule.selvaRaResultInterface.onSelvaRaError(result);
    }
}
