/*
 * Connects a UVC camera SDK to on-device code detection and server-side decoding, and reports
 * progress to the capture screen through a Handler. doDetect crops a square around a point and
 * runs S2iDetectAsyncTask, whose background step getDetectResult fills resultData and, on the S2I
 * success state, encodes it as base64StrUpload. callPdt then uploads that image: code type 25 goes
 * through getPdtDec to datagrid decoding answered by decodeDocCallback, and other types go to
 * nanogrid decoding answered by this class's own onSuccess and onFailure. hasRequest keeps to one
 * upload at a time, requests pairs each uploaded image with its detect text, and the static
 * runningRequestQueue is drained once a response arrives. setDecodeHandler must supply a handler
 * before detection or decoding, because nearly every path sends messages to it.
 */
package com.selvara.Listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.S2i.s2i.R;
import com.selvara.activity.S2iNewDecBaseActivity;
import com.selvara.activity.S2iNewDecFailureActivity;
import com.selvara.activity.S2iNewDecSuccessActivity;
import com.selvara.activity.S2iDocFailureActivity;
import com.selvara.activity.S2iDocSuccessActivity;
import com.selvara.activity.S2iGuomiSuccessActivity;
import com.selvara.activity.S2iLoginActivity;
import com.selvara.activity.S2iNewDecIdentityCardActivity;
import com.selvara.activity.S2iSettingActivity;
import com.selvara.callback.SelvaRaResult;
import com.selvara.callback.SelvaRaResultBase;
import com.selvara.callback.S2iDecodeResultType;
import com.selvara.eventbus.message.DecodeBaseMessage;
import com.selvara.eventbus.message.DocResultMessage;
import com.selvara.location.model.LocateStateChangeMessage;
import com.selvara.location.model.S2iLocation;
import com.selvara.main.S2iClientManager;
import com.selvara.main.SelvaRaModule;
import com.selvara.net.AbsVolleyNewPostRequest;
import com.selvara.net.ClientInitNewRequest;
import com.selvara.net.GsonParser;
import com.selvara.net.ProductDecryptNewRequest;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.base.HttpClientCallbackForAndroid;
import com.selvara.okhttp.nanogrid.model.ClientinitResponseModel;
import com.selvara.okhttp.nanogrid.model.DatagridDecoder;
import com.selvara.okhttp.nanogrid.model.NanogridDecodersResponseModel;
import com.selvara.okhttp.nanogrid.model.SoftwareShootingMode;
import com.selvara.presenter.S2iHistoryPresenter;
import com.selvara.s2idetect.SlaviDetectParam;
import com.selvara.s2idetect.SlaviDetectResult;
import com.selvara.s2idetect.SlaviDetectState;
import com.selvara.s2iopencv.OpenCVDetectParam;
import com.selvara.s2iopencv.OpenCVDetectResult;
import com.selvara.s2iopencv.OpenCVUtils;
import com.selvara.s2iopencv.Rect;
import com.selvara.s2iuvc.model.S2iUvcModel;
import com.selvara.s2iuvc.uvccallback.UvcSDKInterface;
import com.selvara.util.Constants;
import com.selvara.util.GlobInfo;
import com.selvara.util.ImageUtil;
import com.selvara.util.MediaUtil;
import com.selvara.util.NetUtil;
import com.selvara.util.NumberUtil;
import com.selvara.util.RLog;
import com.selvara.util.ToastUtil;
import com.selvara.util.UIHandler;

import java.lang.ref.WeakReference;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as both the SDK interface and the nanogrid response callback, so callPdt passes this
 * instance to the request and the response arrives in onSuccess or onFailure below.
 */
public class UvcSDKCallback implements UvcSDKInterface, HttpClientCallbackForAndroid<NanogridDecodersResponseModel> {
    /**
     * Static, so one queue is shared by every instance. Requests are added on start, and
     * cancelAllRequest or a successful client init cancels each queued client and empties the
     * queue.
     */
    public static ArrayDeque<AbsVolleyNewPostRequest> runningRequestQueue = new ArrayDeque<>();

    private Context context;
    private OpenCVDetectResult openCVDetectResult;
    /**
     * The detect parameters, and openCVUtils below, are static, so each instance overwrites the
     * same objects on every frame, and getDetectResultInfo reads whatever the latest frame left.
     */
    private static OpenCVDetectParam openCVDetectParam;
    private SlaviDetectResult slaviDetectResult;
    private static SlaviDetectParam slaviDetectParam;
    /**
     * Output buffer for the detector's cropped and resized image. It is reused between frames and
     * later encoded for upload.
     */
    private byte[] resultData;
    private static OpenCVUtils openCVUtils;
    protected S2iHistoryPresenter mPresenter;
    private S2iUvcModel s2iUvcModel;
    private boolean default1200 = true;    // 是否使用1200dpi参数
    private Handler decodeHandler;
    protected NanogridDecodersResponseModel mNanogridDecoderDto;
    private S2iDetectAsyncTask s2iDetectAsyncTask;
    /**
     * Holds the image part of the last requests entry the lookup loop examined. It feeds result
     * messages and gotoDecodeDetail.
     */
    private String base64String;
    /**
     * Set when a frame reaches the S2I success state, and cleared after every response, so each
     * upload uses a fresh frame.
     */
    private String base64StrUpload;
    private DatagridDecoder mDatagridDecoder;
    /**
     * Error count passed to the latest callPdt. onSuccess compares it with the maximum decode
     * error number for result code 0.
     */
    private int mRecordErrorCount;
    protected List<String> deviceNameList;
    private String detectResult;//图片检测结果
    /**
     * Each entry is "<image base64> slaviDetectResult <detect text>". Responses split on that
     * separator to find the entry for the image they answer, then clear the list.
     */
    private final List<String> requests = new ArrayList<>();

    // 文档类型的解码回调
    private final HttpClientCallbackForAndroid decodeDocCallback = new HttpClientCallbackForAndroid<DatagridDecoder>() {
        @Override
        public void onSuccess(Object request, DatagridDecoder datagridDecoder) {
            // Once any response arrives, the other queued requests are cancelled and hasRequest is
            // released so callPdt can send again.
            cancelAllRequest();
            base64StrUpload = null;
            hasRequest = false;
            // A response counts only when it carries datagrid text. Anything less falls through to
            // the poor-image toast and message 7.
            if (datagridDecoder != null && datagridDecoder.getDatagrid() != null && datagridDecoder.getDatagrid().getDataText() != null) {
                ProductDecryptNewRequest decryptRequest = (ProductDecryptNewRequest) request;
                try {
                    // When no key matches, base64String still holds the image of the last key
                    // checked. For example, keys "A slaviDetectResult r1" and "B slaviDetectResult
                    // r2" with a request image of A give base64String A and detectResult r1.
                    for (String key : requests) {
                        base64String = key.split(" slaviDetectResult ")[0];
                        if (base64String.equals(decryptRequest.getBase64String())) {
                            detectResult = key.split(" slaviDetectResult ")[1];
                            break;
                        }
                    }
                    // Cleared after each response, so stale pairs cannot match a later request.
                    requests.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mDatagridDecoder = datagridDecoder;
                Intent intent = new Intent();
                DocResultMessage message = new DocResultMessage();
                message.setCreateTime(datagridDecoder.getCreateTime().getTime());
                message.setProvince(datagridDecoder.getProvince());
                message.setCity(datagridDecoder.getCity());
                message.setContentType(datagridDecoder.getDatagrid().getContentType());
                message.setGlobalSerialNumber(Constants.getGlobalSerialNumber(datagridDecoder.getDatagrid().getClientId(), datagridDecoder.getDatagrid().getSerialNumber(), datagridDecoder.getDatagrid().getProductId()));
                message.setBrandOwnerName(datagridDecoder.getDatagrid().getBrandOwnerName());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                message.setStrSubDate(sdf.format(datagridDecoder.getDatagrid().getTimestamp()));
                message.setDataText(datagridDecoder.getDatagrid().getDataText());
                message.setId(datagridDecoder.getId());
                message.setImageBase64String(base64String);
                message.setDetectResult(detectResult);
                message.setGuoMiCertificate(datagridDecoder.getGuoMiCertificate());
                message.setLdBlockchain(datagridDecoder.getLdBlockchain());
                // Joins quality and count with an underscore; for example, a quality of 3 and a
                // nano count of 12 give "3_12".
                String decodeInfo = datagridDecoder.getImageQuality() + "_" + datagridDecoder.getNanoCount();
                message.setDecodeInfo(TextUtils.isEmpty(decodeInfo) ? "0_0" : decodeInfo);
                // In auto-decode mode the capture screen stays open. It gets message 2 with the
                // image, message 3 with arg1 1 only for result code 2 (which also vibrates),
                // message 4, and then message 0 through autoDecode.
                if (Constants.isUVCModeAutoDecode()) {
                    Message imageMsg = new Message();
                    imageMsg.obj = base64String;
                    imageMsg.what = 2;
                    decodeHandler.sendMessage(imageMsg);
                    Message msg = new Message();
                    msg.what = 3;
                    if (datagridDecoder.getResultCode() == 2) {
                        msg.arg1 = 1;
                        new MediaUtil(context).setVibrator();
                    } else {
                        msg.arg1 = 0;
                    }
                    decodeHandler.sendMessage(msg);
                    decodeHandler.sendEmptyMessage(4);
                    autoDecode(Constants.isUVCModeAutoDecode());
                } else {
                    if (datagridDecoder.getResultCode() == 2) {
                        intent.setClass(context, S2iDocSuccessActivity.class);
                        // A present GuoMi certificate overrides the plain document success screen.
                        if (datagridDecoder.getGuoMiCertificate() != null) {
                            intent.setClass(context, S2iGuomiSuccessActivity.class);
                        }
                    } else {
                        intent.setClass(context, S2iDocFailureActivity.class);
                    }
                    // Posted sticky so the activity started on the next line can pick the message
                    // up after it subscribes.
                    EventBus.getDefault().postSticky(message);
                    context.startActivity(intent);
                }
                return;
            }
            // Reached when the response has no datagrid text: the image was too poor to read.
            ToastUtil.showToast(context.getString(R.string.s2i_msg_image_poor));
            decodeHandler.sendEmptyMessage(7);
        }

        @Override
        public void onFailure(int statusCode, String error_msg) {
            // The dialog is posted to the UI handler because a network failure callback may run
            // off the main thread. Message 0 follows, and the upload state is reset.
            UIHandler.getInstance().post(() -> GlobInfo.createLoupeTipDialog(context, context.getString(R.string.s2i_detect_permission_title), NetUtil.getHttpStatusCodePromptInfo(statusCode)));
            decodeHandler.sendEmptyMessage(0);
            requests.clear();
            hasRequest = false;
            base64StrUpload = null;
        }
    };

    /**
     * Builds the model once, creates the shared OpenCVUtils only if no instance has done so, and
     * registers for EventBus so setLocateState receives location state changes.
     */
    public UvcSDKCallback(Context context) {
        this.context = context;
        setS2iUvcModel();
        if (mPresenter == null)
            mPresenter = new S2iHistoryPresenter();
        if (openCVUtils == null)
            openCVUtils = new OpenCVUtils();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Takes a snapshot of configuration values. It runs only in the constructor, so later
     * configuration changes reach the model only through a new instance.
     */
    private void setS2iUvcModel() {
        s2iUvcModel = new S2iUvcModel();
        s2iUvcModel.setShowSettings(Constants.isShowSettings());
        s2iUvcModel.setIntervalTime(GlobInfo.getIntervalTime(context));
        // Login is forced only when the forced-login flag is set and auto-login is off.
        s2iUvcModel.setToLogin(Constants.isForceLogin() && !GlobInfo.getConfigValue(GlobInfo.USER_AUTO_LOGIN, false));
        s2iUvcModel.setSupportDevices(getSupportDevices(context));
        s2iUvcModel.setCheckNeedLogin(checkNeedLogin());
        s2iUvcModel.setUuid(GlobInfo.getUUID(context, false));
        s2iUvcModel.setOpenGpsSetting(isOpenGpsSetting());
        // Color.parseColor throws IllegalArgumentException if the stored theme colour is not a
        // format it accepts.
        s2iUvcModel.setThemeColor(Color.parseColor(GlobInfo.getThemeColor(context)));
        s2iUvcModel.setDebug(GlobInfo.isDebug());
        s2iUvcModel.setMaxDecodeErrorNum(Constants.getMaxDecodeErrorNum());
    }

    @Override
    public S2iUvcModel getUvcModel() {
        return s2iUvcModel;
    }

    @Override
    public void setActivityContext(Context context) {
        // Replaces the context used for toasts, dialogs and starting activities, so it should be
        // the current foreground activity.
        this.context = context;
    }

    @Override
    public void doClientRequest(Context context) {
        // The client init request is queued like decode requests. A successful response cancels
        // and removes every queued request, this one included, before its data is applied.
        ClientInitNewRequest clientInitRequest = new ClientInitNewRequest();
        runningRequestQueue.add(clientInitRequest);
        clientInitRequest.doClientInit(new HttpClientCallback<ClientinitResponseModel>() {
            @Override
            public void onSuccess(ClientinitResponseModel responseModel) {
                // iterator().hasNext() stays true while the deque is non-empty. Each pass cancels
                // the head's HTTP client, if it has one, and removes the head.
                while (runningRequestQueue.iterator().hasNext()) {
                    if (runningRequestQueue.getFirst().getNanogridHttpClient() != null) {
                        runningRequestQueue.getFirst().getNanogridHttpClient().cancelAll();
                    }
                    runningRequestQueue.removeFirst();
                }
                Constants.isCameraUploaded(responseModel.getUniqueDevice().getDevice().getCamera1Feature(), responseModel.getUniqueDevice().getDevice().getCamera2Feature());
                GsonParser gsonParser = new GsonParser();
                gsonParser.parserResponse(responseModel);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                UIHandler.getInstance().post(() -> GlobInfo.recordErrorMessage(context, statusCode, error_msg));
            }
        }, false);
    }

    public List<String> getSupportDevices(Context context) {
        // Falls back to the names stored through GlobInfo when the constant list is empty. The
        // result is also kept in deviceNameList.
        deviceNameList = Constants.getDeviceNames();
        if (deviceNameList.size() == 0)
            deviceNameList = GlobInfo.getDeviceNames(context);
        return deviceNameList;
    }

    @Override
    public void addActivityToSDKManager(Activity activity) {
        S2iClientManager.addActivity(activity);
    }

    /**
     * 检查当前是否需要登陆
     */
    public boolean checkNeedLogin() {
        if (!GlobInfo.getConfigValue(GlobInfo.USER_AUTO_LOGIN, false))
            if (S2iClientManager.mClientInit != null && S2iClientManager.mClientInit.getSoftware() != null && S2iClientManager.mClientInit.getSoftware().getSoftwareShootingMode().size() > 0) {
                for (SoftwareShootingMode model : S2iClientManager.mClientInit.getSoftware().getSoftwareShootingMode()) {
                    RLog.i("shootMode", model.getShootingMode().getName());
                    if (model.getShootingMode().getName().contains("OTG")) {
                        return false;
                    }
                }
                return true;
            } else {
                if (Constants.getAllowLogin() && Constants.getOtgMode() == Constants.otgMode.ONLY_OTG_MODE) {
                    return true;
                }
            }
        return false;
    }

    @Override
    public void toLogin(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, S2iLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void cancelAllRequest() {
        while (runningRequestQueue.iterator().hasNext()) {
            if (runningRequestQueue.getFirst().getNanogridHttpClient() != null) {
                runningRequestQueue.getFirst().getNanogridHttpClient().cancelAll();
            }
            runningRequestQueue.removeFirst();
        }
    }

    @Override
    public void setCurrentDpi(boolean currentDpi) {
        this.default1200 = currentDpi;
    }

    /**
     * Starts from the configured default and builds a fallback when there is none or its
     * min_sharpness is 0. Fixed overrides then apply in either case, so min_sharpness always
     * leaves as 90, or as 30 for code type 25.
     */
    public OpenCVDetectParam getOpenCVDetectParam() {
        OpenCVDetectParam ret = Constants.getOpenCvDefaultParam();
        if (ret == null || ret.min_sharpness == 0) {
            ret = new OpenCVDetectParam();
            ret.border_size = Constants.getS2iPicBorder();          // 检测结果边框大小
            ret.max_brightness = 240;                               // 最大亮度, 只有当最小亮度大于0时生效. 取值范围: 1-255
            ret.max_size_ratio = 1.5f;                               // 检测最大缩放比例, 为负数时不限定缩放比例
            ret.min_brightness = 30;                                // 最小亮度, 只有当最小亮度大于0时生效. 取值范围: 1-255
            ret.max_reflection = 50;
            ret.min_size_ratio = 0.8f;                               // 检测最小缩放比例, 为负数时不限定缩放比例
            ret.rescale_factor = 0.01f;                             // 检测最小缩放比例, 为负数时不限定缩放比例
            ret.min_sharpness = 350;                                // 最小清晰度, 清晰度越高, 码的噪声越小. 清晰度检查最快. 1像素的灰度变化, 清晰度为100. 取值范围: 1-0xFFFF
            ret.min_sharpness = 200;                                // 最小清晰度, 清晰度越高, 码的噪声越小. 清晰度检查最快. 1像素的灰度变化, 清晰度为100. 取值范围: 1-0xFFFF
            ret.resize_width = Constants.getS2iPicWidth();         // 结果图片缩放宽度, 使用原图宽度: 0
            ret.resize_height = Constants.getS2iPicHeight();        // 结果图片缩放高度, 使用原图高度: 0
            ret.auto_zoom = 0.8f;                                   // 自动缩放比例
            ret.focus_length = 0;
            ret.is_auto_zoomed = 0;
        }
        // These overrides apply to both the configured default and the fallback, replacing
        // whatever either held.
        ret.double_pixel = 0;
        ret.image_color = 0;
        ret.validate_size_ratio = 0;
        ret.detect_rotate = 0;
        ret.detect_block = 0;
        ret.is_auto_zoomed = 1;
        ret.min_sharpness = 90;
        ret.max_size_ratio = 1.3f;

        // Code type 25 sets no_opencv, which makes getDetectResultInfo use the Slavi-only info
        // text. It also widens the size ratio range to 0.7 to 1.85.
        if (getCodeType() == 25) {
            ret.no_opencv = 1;
            ret.detect_mseq = 1;
            ret.border_size = 52;                                    // 检测结果边框大小
            ret.resize_width = 320;                                // 结果图片缩放宽度, 使用原图宽度: 0
            ret.resize_height = 320;                               // 结果图片缩放高度, 使用原图高度: 0
            ret.min_sharpness = 30;                                // 最小清晰度, 清晰度越高, 码的噪声越小. 清晰度检查最快. 1像素的灰度变化, 清晰度为100. 取值范围: 1-0xFFFF
            ret.max_reflection = 1200;
            ret.min_brightness = 50;                                // 最小亮度, 只有当最小亮度大于0时生效. 取值范围: 1-255
            ret.min_size_ratio = 0.7f;
            ret.max_size_ratio = 1.85f;
        }
        return ret;
    }

    /**
     * Rebuilt from the configured parameters for the given frame on every call, and stored in the
     * static field that getDetectResultInfo reads.
     */
    private SlaviDetectParam getSlaviDetectParam(Rect frame) {
        slaviDetectParam = Constants.getSlaviDetectParam(frame);
        if (getCodeType() == 25) {
            slaviDetectParam.crop_width = 480;
            slaviDetectParam.crop_height = 480;
        }
        // code_type is always copied from the stored setting, so a setCodeType call takes effect
        // on the next frame.
        slaviDetectParam.code_type = getCodeType();
        slaviDetectParam.rescale_factor = 0.015f;                       // 检测的最小缩放比例. 取值范围 (0,1). 0 为使用默认值
        slaviDetectParam.detect_rotate = 1;                             // 是否允许反转检测. 需要反转检测时有黑底白码, 白底黑码
        slaviDetectParam.image_rotate = 0;                              // 图像倒置.
        slaviDetectParam.improve_histogram = 0;                         // 是否对输入图像使用局部直方图均衡化. 对于照度不均匀的图像, 能够有效的提高识别率. 使用该项必须使用灰度图像
        slaviDetectParam.color_channel = 0;                             // 输入图像使用的对应色彩通道. 0: 自动选择, 1:蓝色, 2:绿色, 4:红色
        if (getCodeType() == 25) {
            slaviDetectParam.resize_width = 320;                                // 结果图片缩放宽度, 使用原图宽度: 0
            slaviDetectParam.resize_height = 320;                               // 结果图片缩放高度, 使用原图高度: 0
            slaviDetectParam.border_size = 52;                                    // 检测结果边框大小
            slaviDetectParam.no_mseq = 0;                                      //  是否使用均值快速定位
            slaviDetectParam.no_detect = 0;
            slaviDetectParam.rescale_factor = 0.02f;                       // 检测的最小缩放比例. 取值范围 (0,1). 0 为使用默认值
            // Scales the configured threshold by 0.8; for example, 10 becomes 8.
            slaviDetectParam.min_mseq_snr *= 0.8;
            slaviDetectParam.min_rescale_factor = 0.7f;
            slaviDetectParam.max_rescale_factor = 1.85f;
            slaviDetectParam.min_brightness = 50;                                // 最小亮度, 只有当最小亮度大于0时生效. 取值范围: 1-255
            // Raises min_sharpness to at least 30 but keeps a higher configured value; for
            // example, 20 becomes 30 and 45 stays 45.
            slaviDetectParam.min_sharpness = Math.max(slaviDetectParam.min_sharpness, 30);
        }
        return slaviDetectParam;
    }

    /**
     * A square of the image's short side around the point (x, y), kept inside the image.
     */
    public Rect getCropArea(int imgWidth, int imgHeight, int x, int y) {
        int size = Math.min(imgWidth, imgHeight);
        // For a 640x480 image at point (600, 100), size is 480. left is max(0, min(360, 160)) =
        // 160 and top is max(0, min(-140, 0)) = 0, which gives Rect(160, 0, 640, 480).
        int left = Math.max(0, Math.min(x - size / 2, imgWidth - size));
        int top = Math.max(0, Math.min(y - size / 2, imgHeight - size));
        return new Rect(left, top, left + size, top + size);
    }

    /**
     * Runs on the background thread of S2iDetectAsyncTask. resultData is sized resize_height *
     * resize_width, for example 320 * 320 = 102400 bytes for code type 25, and allocated again
     * when the code type changes that size.
     */
    public boolean getDetectResult(Rect frame, byte[] data, int imgWidth, int imgHeight, int imgType) {
        // Result objects are created once and reused for every later frame.
        if (slaviDetectResult == null)
            slaviDetectResult = new SlaviDetectResult();
        if (openCVDetectResult == null)
            openCVDetectResult = new OpenCVDetectResult();
        if (openCVUtils == null)
            openCVUtils = new OpenCVUtils();
        slaviDetectParam = getSlaviDetectParam(frame);
        openCVDetectParam = getOpenCVDetectParam();
        // Overrides focus_length after getOpenCVDetectParam, for detection runs only.
        openCVDetectParam.focus_length = -1.0f;
        if (resultData == null || resultData.length != slaviDetectParam.resize_height * slaviDetectParam.resize_width)
            resultData = new byte[slaviDetectParam.resize_height * slaviDetectParam.resize_width];

        // Fills both result objects and resultData in one call, using the crop frame carried
        // inside slaviDetectParam.
        openCVUtils.s2iOpencvSlaviDetect(data, imgWidth, imgHeight, imgType, slaviDetectParam, slaviDetectResult, openCVDetectParam, openCVDetectResult, resultData, "");

        try {
            // In debug mode a small bitmap of resultData goes to the handler as message 10.
            // Conversion errors are caught, so the detect result is still returned.
            if (GlobInfo.isDebug()) {
                String imageBase64 = ImageUtil.BitmapToBase64(ImageUtil.convertDataToBitmapSmall(resultData, slaviDetectParam.resize_width, slaviDetectParam.resize_height));
                Message message = new Message();
                message.what = 10;
                message.obj = imageBase64;
                decodeHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The JPEG base64 of resultData, at the configured compression, becomes the image callPdt
        // uploads for non-25 code types.
        if (slaviDetectResult.detectState == SlaviDetectState.DetectState.ENUM_DETECT_S2I_SUCCESS.ordinal()) {
            base64StrUpload = openCVUtils.convertImagePixelBase64(resultData, slaviDetectParam.resize_width, slaviDetectParam.resize_height, Constants.getJpegCompress(), 1);
        }
        // Only the S2I success state counts as a hit. getDetectResultInfo colours that same state green.
        return slaviDetectResult.detectState == SlaviDetectState.DetectState.ENUM_DETECT_S2I_SUCCESS.ordinal();
    }

    @Override
    public SpannableStringBuilder getDetectResultInfo() {
        // Returns null before the first detection has set these fields, and also whenever debug
        // mode is off.
        if (slaviDetectResult == null || slaviDetectParam == null || openCVDetectResult == null || openCVDetectParam == null)
            return null;
        if (!GlobInfo.isDebug())
            return null;
        SpannableStringBuilder builder = new SpannableStringBuilder();

        if (openCVDetectParam.no_opencv == 0) {
            builder.append(Constants.getDetectInfo(openCVDetectParam, openCVDetectResult, slaviDetectResult));
        } else {
            builder.append(Constants.getDetectInfo(slaviDetectResult, slaviDetectParam));
        }

        // start marks where the " state:N" suffix begins, so only that suffix is coloured: red for
        // any state other than S2I success, green for success.
        int start = builder.length();
        builder.append(" state:").append(String.valueOf(slaviDetectResult.detectState));
        if (slaviDetectResult.detectState != SlaviDetectState.DetectState.ENUM_DETECT_S2I_SUCCESS.ordinal()) {
            builder.setSpan(new ForegroundColorSpan(Color.RED), start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            builder.setSpan(new ForegroundColorSpan(Color.GREEN), start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    private boolean isOpenGpsSetting() {
        return Constants.getForceGPSStatus() && Constants.getNativeGpsStatus();
    }

    @Override
    public void callPdt(int recordErrorCount) {
        mRecordErrorCount = recordErrorCount;
        if (isOpenGpsSetting()) {
            if (GlobInfo.getLatitude() < -90 || GlobInfo.getLatitude() > 90 || GlobInfo.getLongitude() < -180 || GlobInfo.getLongitude() > 180) {
                S2iClientManager.getInstance().restartLocation(1000);
                return;
            }
        }
        // Drops the call while an upload is pending; every response path of both callbacks clears
        // the flag again.
        if (hasRequest)
            return;
        hasRequest = true;
        // Code type 25 uploads resultData even if the last frame missed success, encoding it here
        // when no encoded image is waiting. With no detection yet, it toasts and releases
        // hasRequest.
        if (getCodeType() == 25) {
            if (resultData != null) {
                if (TextUtils.isEmpty(base64StrUpload)) {
                    base64StrUpload = openCVUtils.convertImagePixelBase64(resultData, slaviDetectParam.resize_width, slaviDetectParam.resize_height, Constants.getJpegCompress(), 1);
                }
                ToastUtil.showToast(context.getString(R.string.s2i_msg_image_processing));
                getPdtDec(base64StrUpload, slaviDetectResult, openCVDetectResult);
            } else {
                ToastUtil.showToast("没有识别到图片，请再次尝试");
                hasRequest = false;
            }
            return;
        }
        // Non-25 types upload the stored image to nanogrid decoding, with this instance as the
        // callback.
        ProductDecryptNewRequest decryptRequest = new ProductDecryptNewRequest(base64StrUpload, slaviDetectResult, 4, 0.0f);
        runningRequestQueue.add(decryptRequest);
        decryptRequest.setOpenCVDetectResult(openCVDetectResult);
        decryptRequest.doNanoGridDecoder(decryptRequest, this);
        try {
            String detectResult = decryptRequest.getDetectResult();
            // The image and detect text pair is stored after the request starts, so a response
            // finds it through the request's own base64 string.
            String key = base64StrUpload + " slaviDetectResult " + detectResult;
            requests.add(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and sends the datagrid request on a new thread with the current code type. Its
     * response is handled by decodeDocCallback.
     */
    protected void getPdtDec(String srcImgBase64, SlaviDetectResult srcSlaviDecResult, OpenCVDetectResult srcOpenCVDecResult) {
        new Thread(() -> {
            ProductDecryptNewRequest decryptRequest = new ProductDecryptNewRequest(srcImgBase64, srcSlaviDecResult, 4, -1.0f, System.currentTimeMillis(), null, "", 0, 640, getCodeType(), 4);
            decryptRequest.setOpenCVDetectResult(srcOpenCVDecResult);
            runningRequestQueue.add(decryptRequest);
            decryptRequest.doDataGridDecoder(decryptRequest, decodeDocCallback);
            try {
                String detectResult = decryptRequest.getDetectResult();
                String key = srcImgBase64 + " slaviDetectResult " + detectResult;
                requests.add(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Set by callPdt, and cleared by each success and failure path and by the no-image branch of
     * callPdt.
     */
    private boolean hasRequest = false;//防止重复请求

    @Override
    public void onSuccess(Object request, NanogridDecodersResponseModel nanogridDecoderDto) {
        cancelAllRequest();
        hasRequest = false;
        base64StrUpload = null;
        ProductDecryptNewRequest decryptRequest = (ProductDecryptNewRequest) request;
        if (nanogridDecoderDto != null) {
            RLog.i("LResultPic", "onResult");
            UIHandler.getInstance().post(() -> {
                for (String key : requests) {
                    base64String = key.split(" slaviDetectResult ")[0];
                    if (base64String.equals(decryptRequest.getBase64String())) {
                        detectResult = key.split(" slaviDetectResult ")[1];
                        break;
                    }
                }
                requests.clear();
                // Result code 0 is shown when the condition text contains the expected phrase.
                // Otherwise it gets the poor-image toast with message 7 until mRecordErrorCount
                // reaches the maximum; with a maximum of 3, a count of 2 toasts and a count of 3
                // shows the result. Code 1 toasts and sends message 8, and any other code is
                // shown.
                if (Constants.isShowHandleResult()) {// 对结果进行处理返回
                    switch (nanogridDecoderDto.getResultCode()) {
                        case 0:
                            if (!TextUtils.isEmpty(nanogridDecoderDto.getResultCondition()) && nanogridDecoderDto.getResultCondition().contains("解码成功")) {
                                showNewSendResult(context, nanogridDecoderDto);
                            } else {
                                if (mRecordErrorCount < Constants.getMaxDecodeErrorNum()) {
                                    decodeHandler.sendEmptyMessage(7);
                                    ToastUtil.showToast(context.getString(R.string.s2i_msg_image_poor));
                                } else {
                                    showNewSendResult(context, nanogridDecoderDto);
                                }
                            }
                            break;
                        case 1:
                            ToastUtil.showToast(context.getString(R.string.s2i_msg_image_poor));
                            decodeHandler.sendEmptyMessage(8);
                            break;
                        default:
                            showNewSendResult(context, nanogridDecoderDto);

                            break;
                    }
                } else {// 返回结果，本层无任何处理
                    try {
                        // Any exception while building or delivering the result is reported
                        // through onSelvaRaError with only the location, followed by message 0.
                        setCallbackResult(nanogridDecoderDto, base64String);
                    } catch (Exception e) {
                        SelvaRaResultBase selvaRaResultBase = new SelvaRaResultBase();
                        selvaRaResultBase.setS2iLocation(S2iClientManager.getInstance().getS2iLocation());
                        SelvaRaModule.selvaRaResultInterface.onSelvaRaError(selvaRaResultBase);
                        decodeHandler.sendEmptyMessage(0);
                        Log.i("S2iCodeModule", "ErrorCode:0005");
                    }
                }
                RLog.i("NEWS2I", "s2i_result=" + nanogridDecoderDto.getResultCode());
            });
        }
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        hasRequest = false;
        base64StrUpload = null;
        // When the host handles results, it receives the status code through onSelvaRaError and
        // message 1 is sent. An exception there falls back to a toast and message 0.
        if (!Constants.isShowHandleResult()) {
            try {
                S2iLocation tmpLocation = S2iClientManager.getInstance().getS2iLocation();
                SelvaRaResult resultBase = new SelvaRaResult();
                if (tmpLocation != null)
                    resultBase.setS2iLocation(tmpLocation);
                resultBase.statusCode = statusCode;
                SelvaRaModule.selvaRaResultInterface.onSelvaRaError(resultBase);
                decodeHandler.sendEmptyMessage(1);
            } catch (Exception e) {
                ToastUtil.showToast(context.getResources().getString(R.string.s2i_uvc_callback_not_set_exception_android));
                decodeHandler.sendEmptyMessage(0);
            }
        } else {
            UIHandler.getInstance().post(() -> GlobInfo.createLoupeTipDialog(context, context.getString(R.string.s2i_detect_permission_title), NetUtil.getHttpStatusCodePromptInfo(statusCode)));
            decodeHandler.sendEmptyMessage(0);
        }
        // Cleared on both branches, so keys from a failed upload cannot match a later response.
        requests.clear();
    }

    /**
     * Keeps the response for gotoDecodeDetail, then sends message 2 with the image, message 3 and
     * message 4. Debug text follows, and message 0 is sent when auto-decode is on.
     */
    protected void showNewSendResult(Context context, NanogridDecodersResponseModel nanogridDecoderDto) {
        mNanogridDecoderDto = nanogridDecoderDto;
        Message imageMsg = new Message();
        imageMsg.obj = base64String;
        imageMsg.what = 2;
        decodeHandler.sendMessage(imageMsg);
        Message msg = new Message();
        msg.what = 3;
        // arg1 is 1, with vibration, only for result code 2. Every other code sends arg1 0.
        if (mNanogridDecoderDto.getResultCode() == 2) {
            msg.arg1 = 1;
            new MediaUtil(context).setVibrator();
        } else {
            msg.arg1 = 0;
        }
        decodeHandler.sendMessage(msg);
        decodeHandler.sendEmptyMessage(4);

        showDebugWenli();
        autoDecode(Constants.isUVCModeAutoDecode());
    }

    /**
     * 是否开启自动解码功能
     */
    private void autoDecode(Boolean decoding) {
        // Sends message 0 only when auto-decode is enabled; otherwise nothing is sent.
        if (decoding) {
            decodeHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 收到sdk的回调信息，并发送SDK解码结果到该APP的回调
     */
    private void setCallbackResult(NanogridDecodersResponseModel nanogridDecodersResponseModel, String imageStr) {
        SelvaRaResult selvaRaResult = new SelvaRaResult();
        selvaRaResult.codeType = 2;
        if (nanogridDecodersResponseModel.getNanogrid() != null) {
            Integer serialNumber = nanogridDecodersResponseModel.getNanogrid().getSerialNumber();
            // A missing serial number gives an empty string rather than a composed global serial
            // number.
            if (serialNumber != null) {
                selvaRaResult.serialNumber = Constants.getGlobalSerialNumber(nanogridDecodersResponseModel.getNanogrid().getClientId(), serialNumber, nanogridDecodersResponseModel.getNanogrid().getProductId());
            } else {
                selvaRaResult.serialNumber = "";
            }
            selvaRaResult.nId = nanogridDecodersResponseModel.getId();
            selvaRaResult.data = nanogridDecodersResponseModel.getNanogrid().getData();
            Timestamp s2ITimestamp = nanogridDecodersResponseModel.getNanogrid().getTimestamp();
            if (s2ITimestamp != null) {
                selvaRaResult.timestamp = s2ITimestamp.getTime();
            }
            selvaRaResult.nanoCount = String.valueOf(nanogridDecodersResponseModel.getNanoCount());
            selvaRaResult.imgQlt = String.valueOf(nanogridDecodersResponseModel.getImageQuality());
            selvaRaResult.base64String = imageStr;
            selvaRaResult.epicPath = nanogridDecodersResponseModel.getEpicPath();

            switch (nanogridDecodersResponseModel.getResultCode()) {
                case 1:
                    selvaRaResult.resultCode = S2iDecodeResultType.ENUM_RESULT_SUSPICION;
                    break;
                case 2:
                    selvaRaResult.resultCode = S2iDecodeResultType.ENUM_RESULT_SUCCESS;
                    break;
                default:
                    selvaRaResult.resultCode = S2iDecodeResultType.ENUM_RESULT_FAILURE;
                    break;
            }

            // Product name, brand owner and marketing URL are filled only when the nanogrid has a
            // product.
            if (nanogridDecodersResponseModel.getNanogrid() != null && nanogridDecodersResponseModel.getNanogrid().getNanogridProduct() != null) {
                selvaRaResult.productName = nanogridDecodersResponseModel.getNanogrid().getNanogridProduct().getName();
                selvaRaResult.productCompanyName = nanogridDecodersResponseModel.getNanogrid().getNanogridProduct().getBrandOwnerName();
                selvaRaResult.marketingUrl = nanogridDecodersResponseModel.getNanogrid().getNanogridProduct().getMarketingUrl();
            }
        }
        selvaRaResult.setS2iLocation(S2iClientManager.getInstance().getS2iLocation());
        SelvaRaModule.selvaRaResultInterface.onSelvaRaResult(selvaRaResult);
    }

    /**
     * Joins debug fields with underscores: the quality with two decimals, the nano count, then the
     * epic value, the sample name and serial number when present, and an epic flag of W0, W1, null
     * or "no epic". For example, with no epic and no sample fields the text is the quality, the
     * count and "no epic".
     */
    protected void showDebugWenli() {
        String strWenli = NumberUtil.formatNumber(mNanogridDecoderDto.getImageQuality(), "#0.00", true) + "_";
        strWenli += mNanogridDecoderDto.getNanoCount() + "_";

        if (mNanogridDecoderDto.getEpicSuccess() != null) {
            strWenli += NumberUtil.formatNumber(mNanogridDecoderDto.getEpicValue(), "#0.000", true) + "_";
        }
        if (!TextUtils.isEmpty(mNanogridDecoderDto.getDebugEpicSampleName())) {
            strWenli += mNanogridDecoderDto.getDebugEpicSampleName() + "_";
        }
        if (!TextUtils.isEmpty(mNanogridDecoderDto.getDebugEpicSampleSerialNumber())) {
            strWenli += mNanogridDecoderDto.getDebugEpicSampleSerialNumber() + "_";
        }
        if (mNanogridDecoderDto.getEpicSuccess() != null) {
            if (mNanogridDecoderDto.getEpicSuccess() == 0) {
                strWenli += "W0_";
            } else if (mNanogridDecoderDto.getEpicSuccess() == 1) {
                strWenli += "W1_";
            } else {
                strWenli += "null_";
            }
        } else {
            strWenli += "no epic_";
        }
        if (GlobInfo.isDebug()) {
            // The text always ends with an underscore, so dropping the last character removes only
            // that separator. The trimmed text is logged and sent as message 5.
            RLog.i("DebugInfo~" + strWenli.substring(0, strWenli.length() - 1));

            Message message = new Message();
            message.obj = strWenli.substring(0, strWenli.length() - 1);
            message.what = 5;
            decodeHandler.sendMessage(message);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setLocateState(LocateStateChangeMessage eventBusMessage) {
        if (decodeHandler != null) {
            Message message = new Message();
            message.arg1 = eventBusMessage.getState().ordinal();
            message.what = 6;
            decodeHandler.sendMessage(message);
        }
    }

    @Override
    public void setToastUtilString(String key) {
        ToastUtil.showToast(key);
    }

    @Override
    public void gotoSetting() {
        if (s2iDetectAsyncTask != null)
            s2iDetectAsyncTask.cancel(true);
        Intent intent = new Intent();
        intent.setClass(context, S2iSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void setDecodeHandler(Handler decodeHandler) {
        this.decodeHandler = decodeHandler;
        // Registration happens only in the constructor, so setting a handler again after passing
        // null does not subscribe this instance again.
        if (decodeHandler == null && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Code type 25 rebuilds the document message from mDatagridDecoder, so a document decode must
     * have succeeded first. Other types post a message and open a screen only when a nanogrid
     * result exists. The image and detect result go with it only in debug mode.
     */
    @Override
    public void gotoDecodeDetail() {
        Intent intent = new Intent();

        if (getCodeType() == 25) {
            DocResultMessage message = new DocResultMessage();
            // Rebuilds the same DocResultMessage as decodeDocCallback from the last stored
            // datagrid response.
            message.setCreateTime(mDatagridDecoder.getCreateTime().getTime());
            message.setProvince(mDatagridDecoder.getProvince());
            message.setCity(mDatagridDecoder.getCity());
            message.setContentType(mDatagridDecoder.getDatagrid().getContentType());
            message.setGlobalSerialNumber(Constants.getGlobalSerialNumber(mDatagridDecoder.getDatagrid().getClientId(), mDatagridDecoder.getDatagrid().getSerialNumber(), mDatagridDecoder.getDatagrid().getProductId()));
            message.setBrandOwnerName(mDatagridDecoder.getDatagrid().getBrandOwnerName());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            message.setStrSubDate(sdf.format(mDatagridDecoder.getDatagrid().getTimestamp()));
            message.setDataText(mDatagridDecoder.getDatagrid().getDataText());
            message.setId(mDatagridDecoder.getId());
            message.setImageBase64String(base64String);
            message.setDetectResult(detectResult);
            message.setGuoMiCertificate(mDatagridDecoder.getGuoMiCertificate());
            message.setLdBlockchain(mDatagridDecoder.getLdBlockchain());
            String decodeInfo = mDatagridDecoder.getImageQuality() + "_" + mDatagridDecoder.getNanoCount();
            message.setDecodeInfo(TextUtils.isEmpty(decodeInfo) ? "0_0" : decodeInfo);
            if (mDatagridDecoder.getResultCode() == 2) {
                intent.setClass(context, S2iDocSuccessActivity.class);
                if (mDatagridDecoder.getGuoMiCertificate() != null) {
                    intent.setClass(context, S2iGuomiSuccessActivity.class);
                }
            } else {
                intent.setClass(context, S2iDocFailureActivity.class);
            }
            EventBus.getDefault().postSticky(message);
        } else {
            if (mNanogridDecoderDto != null) {
                if (mNanogridDecoderDto.getResultCode() == 2) {
                    intent.putExtra("fromCapture", true);
                    //针对不同的产品使用不同的产品详情页
                    if ((mNanogridDecoderDto.getNanogrid() != null) && (mNanogridDecoderDto.getNanogrid().getNanogridProduct() != null)) {
                        // A product whose decode result type is 1 opens the identity card screen;
                        // other products, or a missing product, open the standard success screen.
                        if (mNanogridDecoderDto.getNanogrid().getNanogridProduct().getDecodeResultType() == 1) {
                            intent.setClass(context, S2iNewDecIdentityCardActivity.class);
                        } else {
                            intent.setClass(context, S2iNewDecSuccessActivity.class);
                        }

                    } else {
                        intent.setClass(context, S2iNewDecSuccessActivity.class);
                    }
                } else {
                    intent.setClass(context, S2iNewDecFailureActivity.class);
                    // Failure opens the failure screen with scan_mode_name set to 2.
                    intent.putExtra("scan_mode_name", 2);
                }
                DecodeBaseMessage message = new DecodeBaseMessage();
                if (GlobInfo.isDebug()) {
                    if (!TextUtils.isEmpty(base64String))
                        message.setImageBase64String(base64String);
                    if (!TextUtils.isEmpty(detectResult))
                        message.setDetectResult(detectResult);
                }
                message.setDecodersResponseModel(mNanogridDecoderDto);
                // Each nanogrid detail screen is told it was opened from capture.
                intent.putExtra(S2iNewDecBaseActivity.STR_RESULTVIEWSTATE_KEY, S2iNewDecBaseActivity.ResultViewState.VIEWSTATE_FROMCAPTURE);
                EventBus.getDefault().postSticky(message);
            } else {
                return;
            }
        }
        context.startActivity(intent);
    }

    @Override
    public void doDetect(Context context, byte[] data, int imgWidth, int imgHeight, int x, int y) {
        // A new detection task starts only when none exists or the last one has finished. Frames
        // that arrive while a task runs are dropped.
        Rect rect = getCropArea(imgWidth, imgHeight, x, y);
        if (s2iDetectAsyncTask == null || s2iDetectAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
            s2iDetectAsyncTask = new S2iDetectAsyncTask(this, data, rect, imgWidth, imgHeight, 0);
            s2iDetectAsyncTask.execute();
        }
    }

    /**
     * Holds the callback through a WeakReference, so a pending task does not keep the callback
     * alive. Detection runs in the background and its result is reported on the UI thread.
     */
    private static class S2iDetectAsyncTask extends AsyncTask<String, Void, Boolean> {
        private final WeakReference<UvcSDKCallback> uvcCallback;
        private final byte[] data;
        private final Rect frame;
        private final int imageWidth;
        private final int imageHeight;
        private final int imageType;


        S2iDetectAsyncTask(UvcSDKCallback uvcCallback, byte[] data, Rect frame, int imageWidth, int imageHeight, int imageType) {
            this.uvcCallback = new WeakReference<>(uvcCallback);
            this.data = data;
            this.frame = frame;
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            this.imageType = imageType;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Runs off the main thread and returns true only for the S2I success state.
            return uvcCallback.get().getDetectResult(frame, data, imageWidth, imageHeight, imageType);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Sends message 9 with the debug info text, which is null outside debug mode.
            // Exceptions, such as a cleared reference or a missing handler, are caught and
            // printed.
            try {
                Message message = new Message();
                message.what = 9;
                message.obj = uvcCallback.get().getDetectResultInfo();
                // arg1 is 1 when getDetectResult saw the S2I success state.
                message.arg1 = result ? 1 : 0;
                uvcCallback.get().decodeHandler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setCodeType(int codeType) {
        // Persisted under "code_type". getCodeType defaults to 24, and the value 25 switches
        // detection parameters, uploads and the detail screen to the document path.
        GlobInfo.setConfigValue("code_type", codeType);
    }

    @Override
    public int getCodeType() {
        return GlobInfo.getConfigValue("code_type", 24);
    }
}
