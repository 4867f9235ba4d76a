/*
 * Builds the decode request for a scanned code and sends it through the nanogrid HTTP client,
 * either to the nanogrid decoders call or, after conversion, to the datagrid decode call. The
 * constructors fill different subsets of the scan state, and any field they skip stays 0 or null.
 * setOpenCVDetectResult and setQrCodeText must be called before doNanoGridDecoder or
 * doDataGridDecoder, because getDecodeData reads those fields only when a request is sent.
 * getDecodeData merges this object's fields with global configuration, location and client-init
 * data into one model. getDetectResult formats the same detection values into a readable one-line
 * summary.
 */
package com.selvara.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.selvara.main.S2iClientManager;
import com.selvara.okhttp.base.HttpClientCallbackForAndroid;
import com.selvara.okhttp.datagrid.model.DatagridDecodersRequestModel;
import com.selvara.okhttp.nanogrid.NanogridHttpClient;
import com.selvara.okhttp.nanogrid.model.NanoGridQRRequestModel;
import com.selvara.okhttp.nanogrid.model.NanogridDecodersRequestModel;
import com.selvara.okhttp.nanogrid.model.ShootingMode;
import com.selvara.okhttp.nanogrid.model.SoftwareVersion;
import com.selvara.okhttp.nanogrid.model.UniqueDevice;
import com.selvara.s2idetect.SlaviDetectResult;
import com.selvara.s2iopencv.OpenCVDetectResult;
import com.selvara.util.Constants;
import com.selvara.util.GlobInfo;
import com.selvara.util.NumberUtil;
import com.selvara.util.RLog;

import java.util.List;

/**
 * 特征码、防伪码解码请求
 */
public class ProductDecryptNewRequest extends AbsVolleyNewPostRequest {
    /**
     * Base64 image data, sent as the model's base64String and returned unchanged by
     * getBase64String.
     */
    private final String mData;
    private final int mScanModel;
    /**
     * May be null, and getDecodeData then skips every Slavi field; getDetectResult reads it
     * without a check, so it needs a value there.
     */
    private final SlaviDetectResult s2iSlaviDetect;
    /**
     * Set only through setOpenCVDetectResult and null until then, which leaves out the OpenCV
     * fields and makes lowPercentUpload false.
     */
    private OpenCVDetectResult result;
    /**
     * Sent twice: divided by 10 as focusLength and unchanged as opencvFocusLength, so 120 goes out
     * as 12.0 and 120.0.
     */
    private float focusDistance;
    private long uploadTime;
    private String qrCodeText;
    /**
     * getDetectResult reads indexes 0 and 1 whenever the list is non-null, so a non-null list
     * needs at least two entries.
     */
    private List<Float> evList;
    /**
     * A non-empty id is wrapped in a NanoGridQRRequestModel; null or empty sends no QR decode
     * object.
     */
    private String qrId;
    private int zoom;
    private int focusBoxWidth;
    private boolean isShowFailResult;
    /**
     * Used only by doDataGridDecoder and set only by the overload that takes codeType and
     * overSampling; it stays 0 with any other constructor.
     */
    private int codeType;
    private String thumbnailImageBase64;
    private int overSampling;

    /**
     * Minimal form: every optional field keeps its default, so focus length, zoom and frame width
     * go out as 0.
     */
    public ProductDecryptNewRequest(String data, SlaviDetectResult result, int scanModel) {
        mData = data;
        s2iSlaviDetect = result;
        mScanModel = scanModel;
    }

    public ProductDecryptNewRequest(String data, SlaviDetectResult result, int scanModel, float focusDistance) {
        mData = data;
        s2iSlaviDetect = result;
        mScanModel = scanModel;
        this.focusDistance = focusDistance;
    }

    /**
     * Adds the camera state that getDecodeData copies into the model; uploadTime is only read back
     * through getUploadTime.
     */
    public ProductDecryptNewRequest(String data, SlaviDetectResult result, int scanModel, float focusDistance, long uploadTime,
                                    List<Float> evList, String qrId, int zoom, int focusBoxWidth) {
        mData = data;
        s2iSlaviDetect = result;
        mScanModel = scanModel;
        this.focusDistance = focusDistance;
        this.uploadTime = uploadTime;
        this.evList = evList;
        this.qrId = qrId;
        this.zoom = zoom;
        this.focusBoxWidth = focusBoxWidth;
    }

    public ProductDecryptNewRequest(String data, SlaviDetectResult result, int scanModel, float focusDistance, long uploadTime,
                                    List<Float> evList, String qrId, int zoom, int focusBoxWidth, boolean isShowFailResult) {
        mData = data;
        s2iSlaviDetect = result;
        mScanModel = scanModel;
        this.focusDistance = focusDistance;
        this.uploadTime = uploadTime;
        this.evList = evList;
        this.qrId = qrId;
        this.zoom = zoom;
        this.focusBoxWidth = focusBoxWidth;
        this.isShowFailResult = isShowFailResult;

    }

    public ProductDecryptNewRequest(String data, SlaviDetectResult result, int scanModel, float focusDistance, long uploadTime,
                                    List<Float> evList, String qrId, int zoom, int focusBoxWidth, boolean isShowFailResult, String thumbnailImageBase64) {
        mData = data;
        s2iSlaviDetect = result;
        mScanModel = scanModel;
        this.focusDistance = focusDistance;
        this.uploadTime = uploadTime;
        this.evList = evList;
        this.qrId = qrId;
        this.zoom = zoom;
        this.focusBoxWidth = focusBoxWidth;
        this.isShowFailResult = isShowFailResult;
        this.thumbnailImageBase64 = thumbnailImageBase64;
    }

    /**
     * The one overload that sets codeType and overSampling, which doDataGridDecoder writes into
     * the datagrid model.
     */
    public ProductDecryptNewRequest(String data, SlaviDetectResult result, int scanModel, float focusDistance, long uploadTime,
                                    List<Float> evList, String qrId, int zoom, int focusBoxWidth, int codeType, int overSampling) {
        mData = data;
        s2iSlaviDetect = result;
        mScanModel = scanModel;
        this.focusDistance = focusDistance;
        this.uploadTime = uploadTime;
        this.evList = evList;
        this.qrId = qrId;
        this.zoom = zoom;
        this.focusBoxWidth = focusBoxWidth;
        this.codeType = codeType;
        this.overSampling = overSampling;
    }

    /**
     * The client is stored in the inherited field first, so getNanogridHttpClient returns it once
     * this has run. If getDecodeData fails, its null result is still handed to the client.
     */
    public void doNanoGridDecoder(ProductDecryptNewRequest decryptRequest, HttpClientCallbackForAndroid callback) {
        nanogridHttpClient = getNanogridHttpClient(callback);
        NanogridDecodersRequestModel decodersRequestModel = getDecodeData();
        nanogridHttpClient.nanoGridDecodersForAndroid(decryptRequest, decodersRequestModel);
    }

    public void doDataGridDecoder(ProductDecryptNewRequest decryptRequest, HttpClientCallbackForAndroid callback) {
        nanogridHttpClient = getNanogridHttpClient(callback);
        // The Gson round trip copies each field whose JSON name matches into the datagrid model.
        // Fields the datagrid model lacks are dropped. A null model (getDecodeData failed) is sent
        // as it is, as doNanoGridDecoder does, and the server's refusal reaches the callback.
        DatagridDecodersRequestModel decodersDataGridRequestModel = new Gson().fromJson(new Gson().toJson(getDecodeData()), DatagridDecodersRequestModel.class);
        // Gson turns a null model into the JSON text null and back into null, so this guard stops
        // the two setters from throwing on that path.
        if (decodersDataGridRequestModel != null) {
            decodersDataGridRequestModel.setCodeType(codeType);
            decodersDataGridRequestModel.setOversampling(overSampling);
        }
        nanogridHttpClient.datagridDecode(decodersDataGridRequestModel, decryptRequest);
    }


    /**
     * Any exception while assembling the model is logged and turned into a null return, so callers
     * get null instead of a throw.
     */
    private NanogridDecodersRequestModel getDecodeData() {
        NanogridDecodersRequestModel decodersRequestModel = null;
        try {
            decodersRequestModel = new NanogridDecodersRequestModel();
            decodersRequestModel.setLatitude(GlobInfo.getLatitude());
            decodersRequestModel.setLongitude(GlobInfo.getLongitude());
            decodersRequestModel.setErrorCode(GlobInfo.getErrorCode());
            // Keeps only the text before a fixed marker phrase, so any hint that follows the
            // marker is not sent.
            if (!TextUtils.isEmpty(GlobInfo.getErrorInfo()))
                decodersRequestModel.setErrorInfo(GlobInfo.getErrorInfo().split(" 请到http://lbs")[0]);
            // Runs after the split and reads the untrimmed error text, so a 300-character message
            // is sent as its first 100 characters even if the marker would have shortened it.
            if (GlobInfo.getErrorInfo().length() >= 255) {
                decodersRequestModel.setErrorInfo(GlobInfo.getErrorInfo().substring(0, 100));
            }
            if (!TextUtils.isEmpty(qrId)) {
                NanoGridQRRequestModel nanoGridQRRequestModel = new NanoGridQRRequestModel();
                nanoGridQRRequestModel.setId(qrId);
                decodersRequestModel.setQrCodeDecode(nanoGridQRRequestModel);
            }
            if (S2iClientManager.getInstance().getS2iLocation() != null) {
                decodersRequestModel.setCity(S2iClientManager.getInstance().getS2iLocation().getCity());
                decodersRequestModel.setCountry(S2iClientManager.getInstance().getS2iLocation().getCountry());
                decodersRequestModel.setProvince(S2iClientManager.getInstance().getS2iLocation().getProvince());
                decodersRequestModel.setAddress(S2iClientManager.getInstance().getS2iLocation().getAddress());
                decodersRequestModel.setDistrict(S2iClientManager.getInstance().getS2iLocation().getDistrict());
            }
            //1-软件版本信息
            SoftwareVersion softwareVersion = new SoftwareVersion();
            // The same fixed module version string is sent again at the top level of the model
            // further down.
            softwareVersion.setSelvaraModuleVersion("5.2.0");
            softwareVersion.setVersion(GlobInfo.getNativeVersionName(S2iClientManager.ThisApplication));
            softwareVersion.setVersionCode(GlobInfo.getNativeVersionCode(S2iClientManager.ThisApplication));
            softwareVersion.setSoftware(S2iClientManager.mClientInit.getSoftware());
            decodersRequestModel.setSoftwareVersion(softwareVersion);
            //2-拍摄模式
            ShootingMode shootingMode = new ShootingMode();
            // The scan mode integer from the constructor becomes the shooting mode id.
            shootingMode.setId(mScanModel);
            //3-设备数据
            UniqueDevice uniqueDevice = new UniqueDevice();
            uniqueDevice.setUdid(GlobInfo.getUUID(S2iClientManager.ThisApplication, false));
            uniqueDevice.setDevice(S2iClientManager.mClientInit.getUniqueDevice().getDevice());
            decodersRequestModel.setShootingMode(shootingMode);
            decodersRequestModel.setUniqueDevice(uniqueDevice);
            //4.其他信息
            decodersRequestModel.setFocusLength(focusDistance / 10);
            decodersRequestModel.setZoom(zoom);
            decodersRequestModel.setFrameWidth(focusBoxWidth);
            //5.拼装Slavi的数据
            if (s2iSlaviDetect != null) {
                decodersRequestModel.setSlaviDetectedColorChannel(s2iSlaviDetect.detected_color_channel);
                decodersRequestModel.setSlaviX1(s2iSlaviDetect.x1);
                decodersRequestModel.setSlaviY1(s2iSlaviDetect.y1);
                decodersRequestModel.setSlaviX2(s2iSlaviDetect.x2);
                decodersRequestModel.setSlaviY2(s2iSlaviDetect.y2);
                decodersRequestModel.setDistanceBlackWhite(s2iSlaviDetect.dist_bw);
                decodersRequestModel.setBrightness(s2iSlaviDetect.brightness);
                decodersRequestModel.setSharpness(s2iSlaviDetect.sharpness);
                decodersRequestModel.setLeftIntensitive(s2iSlaviDetect.mseq_x1_intensitive);
                decodersRequestModel.setRightIntensitive(s2iSlaviDetect.mseq_x2_intensitive);
                decodersRequestModel.setLeftSignalNoiseRate(s2iSlaviDetect.mseq_x1_snr);
                decodersRequestModel.setRightSignalNoiseRate(s2iSlaviDetect.mseq_x2_snr);
                decodersRequestModel.setFirstRescaleFactor(s2iSlaviDetect.rescale_factor_first);
                decodersRequestModel.setS2iSymbolSize(s2iSlaviDetect.symbol_size);
                // Joins the three native version numbers with dots, so major 1, minor 4, revision
                // 2 becomes "1.4.2".
                decodersRequestModel.setS2iDetectVersion(s2iSlaviDetect.major_version + "." + s2iSlaviDetect.minor_version + "." + s2iSlaviDetect.revision_number);
                decodersRequestModel.setDetectedState(s2iSlaviDetect.detectState);
            }
            if (result != null) {
                decodersRequestModel.setOpencvX(result.x);
                decodersRequestModel.setOpencvY(result.y);
                decodersRequestModel.setOpencvWidth(result.width);
                decodersRequestModel.setOpencvHeight(result.height);
                decodersRequestModel.setOpencvValidSize(result.valid_size);
                decodersRequestModel.setOpencvSharpness(result.sharpness);
                decodersRequestModel.setOpencvDar(result.dar);
                decodersRequestModel.setOpencvSymbolSize(result.symbol_size);
                decodersRequestModel.setOpencvReflectionDiff(result.reflection_diff);
                decodersRequestModel.setOpencvBrightness(result.brightness);
                decodersRequestModel.setOpencvRescaleFactor(result.rescale_factor);
                decodersRequestModel.setOpencvFocusLength(focusDistance);
                // Falls back to 0 when no OpenCV default parameters are loaded.
                decodersRequestModel.setOpencvFrameWidth(Constants.getOpenCvDefaultParam() != null ? Constants.getOpenCvDefaultParam().frame_width : 0);
                // The zoom comes from getOpenCvConfigZoom, but it is sent only when the default
                // parameters exist; otherwise it is 0.
                decodersRequestModel.setOpencvZoom(Constants.getOpenCvDefaultParam() != null ? Constants.getOpenCvConfigZoom() : 0);
                decodersRequestModel.setRotateDegree(result.rotate_degree);
                decodersRequestModel.setS2iOpencvVersion(result.major_version + "." + result.minor_version + "." + result.revision_number);
            }
            decodersRequestModel.setBase64String(mData);
            decodersRequestModel.setDebug(GlobInfo.isDebug());
            decodersRequestModel.setQrcodeText(qrCodeText);
            decodersRequestModel.setCameraId(GlobInfo.getConfigValue("camera_id", 0));
            // The configured DPI is stored as text and parsed here. A non-numeric value throws, so
            // the catch makes the whole method return null.
            decodersRequestModel.setClientShootingDpi(Integer.parseInt(GlobInfo.getConfigValue(GlobInfo.DPI, String.valueOf(Constants.getDpi()))));
            // True only when an OpenCV result has been set and its is_90_upload flag equals 1.
            decodersRequestModel.setLowPercentUpload(result != null && result.is_90_upload == 1);
            decodersRequestModel.setSelvaraModuleVersion("5.2.0");
            decodersRequestModel.setThumbnailImageBase64(thumbnailImageBase64);
            return decodersRequestModel;
        } catch (Exception ex) {
            RLog.e("LNet", "解码接口e" + ex);
            return null;
        }

    }

    public String getBase64String() {
        return mData;
    }

    /**
     * Builds one of two layouts depending on Constants.isDetectShape. The shape layout reads the
     * OpenCV result, and the Slavi m-sequence values only when that option is on. The other layout
     * uses only Slavi values. Both end with focus length, colour channel and, if present, the
     * first two exposure values.
     */
    public String getDetectResult() {
        StringBuilder stringBuilder = new StringBuilder();

        if (Constants.isDetectShape()) {
            // 形态  sharp: 清晰度 symbol_size :码大小 reflection：反光 brightness：亮度   valid_size：有效数据 rescale：放大系数
            stringBuilder.append("sharp : " + result.sharpness + " symbol_size : " + result.symbol_size + " reflection: " + result.reflection_diff);
            stringBuilder.append("\n");
            // Both rescale factors are rounded to two decimals by NumberUtil before they are
            // appended.
            stringBuilder.append(" brightness : " + result.brightness + " valid_size : " + result.valid_size + " rescale: " + NumberUtil.keepDecimalPlaces(result.rescale_factor,2));
            stringBuilder.append("\n");
            // 序列
            if(Constants.getOpencvDetectMseq()) {
                stringBuilder.append(" m1_x: " + s2iSlaviDetect.mseq_x1 + " m2_x: " + s2iSlaviDetect.mseq_x2);
                stringBuilder.append(" m1: " + s2iSlaviDetect.mseq_x1_intensitive + " m2: " + s2iSlaviDetect.mseq_x2_intensitive + " snr1: " + s2iSlaviDetect.mseq_x1_snr + " snr2: " + s2iSlaviDetect.mseq_x2_snr);
            }
        } else {
            stringBuilder.append("dist_bw: " + s2iSlaviDetect.dist_bw + " brightness: " + s2iSlaviDetect.brightness + " sharpness: " + s2iSlaviDetect.sharpness);
            stringBuilder.append(" m1: " + s2iSlaviDetect.mseq_x1_intensitive + " m2: " + s2iSlaviDetect.mseq_x2_intensitive + " snr1: " + s2iSlaviDetect.mseq_x1_snr + " snr2: " + s2iSlaviDetect.mseq_x2_snr +
                    " rescale_factor: "+ NumberUtil.keepDecimalPlaces(s2iSlaviDetect.rescale_factor,2));
        }
        stringBuilder.append(" focusLength: " + focusDistance);
        stringBuilder.append(" color channel: " + s2iSlaviDetect.detected_color_channel);
        if (evList != null) {
            stringBuilder.append(" Light: " + evList.get(0));
            stringBuilder.append(" EVLevel: " + evList.get(1));
        }
        return stringBuilder.toString();
    }

    /**
     * Must be called before doNanoGridDecoder or doDataGridDecoder for the OpenCV values to be
     * part of the request.
     */
    public void setOpenCVDetectResult(OpenCVDetectResult opencvResult) {
        result = opencvResult;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    /**
     * Returns the client stored by the most recent doNanoGridDecoder or doDataGridDecoder call.
     */
    @Override
    public NanogridHttpClient getNanogridHttpClient() {
        return nanogridHttpClient;
    }

    /**
     * Must be set before a decoder call, since getDecodeData copies it into the model at send
     * time.
     */
    public void setQrCodeText(String qrCodeText) {
        this.qrCodeText = qrCodeText;
    }
}
