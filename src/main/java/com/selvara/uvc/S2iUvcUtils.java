/*
 * Runs a USB UVC camera preview and a per-frame detection loop that looks for a QR code and a
 * printed pattern, sends the found image as a decode request and reports the outcome through
 * SelvaRaModule.selvaRaResultInterface. One shared instance (getInstance) keeps the camera,
 * control block, detect task and skipDetect flag in static fields. initUsbMonitor must run first:
 * it stores the context and surface texture and registers the USB monitor, whose connect listener
 * supplies the control block that initCamera needs. Frames from mIFrameCallback go to doDetect,
 * which starts an AsyncTask only when none is pending or running. skipDetect starts true, is set
 * by a successful detection and cleared by setSkipDetect(false) or onDecodeError.
 */
package com.selvara.uvc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.selvara.callback.SelvaRaResult;
import com.selvara.callback.SelvaRaResultBase;
import com.selvara.callback.S2iDecodeResultType;
import com.selvara.location.model.S2iLocation;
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
import com.selvara.s2iopencv.OpenCVDetectParam;
import com.selvara.s2iopencv.OpenCVDetectResult;
import com.selvara.s2iopencv.OpenCVUtils;
import com.selvara.s2iopencv.Rect;
import com.selvara.util.Constants;
import com.selvara.util.GlobInfo;
import com.selvara.util.ImageUtil;
import com.selvara.util.QrCodeUtils;
import com.selvara.util.RLog;
import com.selvara.util.ToastUtil;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.IStatusCallback;
import com.serenegiant.usb.Size;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;
import com.serenegiant.utils.ThreadPool;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements HttpClientCallback only for the client-init reply; decode replies go to
 * decodeCallback instead.
 */
public class S2iUvcUtils implements HttpClientCallback {
    private static final String TAG = S2iUvcUtils.class.getSimpleName();
    /**
     * Texture handed to initUsbMonitor; initCamera wraps it in a Surface for the preview display,
     * and sets no display while it is null.
     */
    private static SurfaceTexture st = null;
    // These fields are used to process UVC buffer and detect QRCode image
    private final Object mSync = new Object();
    public static final int PREVIEW_WIDTH = 640;
    public static final int PREVIEW_HEIGHT = 480;
    /**
     * Sized for 640x480 frames at 4 bytes per pixel, 640*480*4 = 1,228,800 bytes. Each detect
     * task gets a copy of it (doDetect), so later frames cannot change the frame that it reads.
     */
    private byte[] bytes = new byte[PREVIEW_WIDTH * PREVIEW_HEIGHT * 4];
    /**
     * Non-null only after initCamera has opened the camera and started its preview; releaseCamera
     * sets it back to null.
     */
    private static UVCCamera mUVCCamera;
    /**
     * Stored by onConnect on a pool thread and cleared by onDettach and onDestroy; initCamera does
     * nothing while it is null.
     */
    private static USBMonitor.UsbControlBlock mCtrlBlock;
    private Context context;
    //for detect thread
    private static S2iDetectAsyncTask s2iDetectAsyncTask;
    /**
     * Starts true, so no frame is analysed until setSkipDetect(false) is called; callPdt and a
     * successful detection set it true again.
     */
    private static boolean skipDetect = true;
    private int cropWidth;
    private int cropHeight;
    /**
     * Shared native helper; doInBackground creates a new one if it has become null.
     */
    static OpenCVUtils openCVUtils = new OpenCVUtils();
    private com.google.zxing.Result zxingResult;
    /**
     * Built once when the singleton is created. doInBackground writes several of its fields on
     * every run, so those values carry over to all later tasks.
     */
    OpenCVDetectParam openCVDetectParam = getOpenCVDetectParam();
    /**
     * Image of the last decode request, copied into the result by setCallbackResult.
     */
    private String base64String;
    private List<String> requests = new ArrayList<>();
    /**
     * In online scan mode, onPostExecute sets this to false after a successful detection instead
     * of sending a decode request.
     */
    private boolean doDecode = true;
    private boolean onlineScanMode;
    /**
     * Text read by the most recent detect task; null when no QR code was decoded.
     */
    private String qrData;
    protected List<String> deviceNameList;
    protected USBMonitor mUSBMonitor;
    /**
     * Eager singleton; the constructor is private, so getInstance is the only way to reach it.
     */
    private static final S2iUvcUtils s2iUvcUtils = new S2iUvcUtils();
    /**
     * Receives every processed image from doDetectQR, which calls it without a null check, so it
     * must be set before detection is turned on.
     */
    private S2iUvcUtilsCallback s2IUvcUtilsCallback;

    private S2iUvcUtils() {

    }

    public static S2iUvcUtils getInstance() {
        return s2iUvcUtils;
    }

    public S2iUvcUtilsCallback getS2IUvcUtilsCallback() {
        return s2IUvcUtilsCallback;
    }

    public void setS2IUvcUtilsCallback(S2iUvcUtilsCallback callback) {
        this.s2IUvcUtilsCallback = callback;
    }

    /**
     * Sends client init and keeps the surface texture for initCamera. The monitor is registered
     * (it reports cameras attached later too); the camera is opened and previewed at once when a
     * device is listed at this point.
     */
    public void initUsbMonitor(Context context,SurfaceTexture surfaceTexture) {
        // The client-init request goes out first, and its reply arrives later in onSuccess or
        // onFailure without holding up the camera setup.
        this.context = context;
        doClientInitRequest();
        // The name list must exist before the monitor is registered, because onAttach reads it.
        getDeviceNameList();
        // st must be set before initCamera runs, or the preview gets no display surface.
        st = surfaceTexture;
        mUSBMonitor = new USBMonitor(context, mOnDeviceConnectListener);
        synchronized (mSync){
            mUSBMonitor.register();
            // initCamera opens a camera here only if mCtrlBlock is already set; otherwise the
            // camera comes later through onConnect.
            if (mUSBMonitor.getDevices().hasNext()) {
                initCamera();
                if (mUVCCamera != null && mUSBMonitor.getDevices().hasNext()) {
                    // initCamera already starts the preview of a camera it opens; this call also
                    // covers a camera that was already held.
                    mUVCCamera.startPreview();
                }
            }
        }
    }

    /**
     * The request is added to runningRequestQueue before it is sent, so that onSuccess and
     * onDestroy can cancel it along with the rest.
     */
    public void doClientInitRequest() {
        ClientInitNewRequest clientInitNewRequest = new ClientInitNewRequest();
        S2iClientManager.runningRequestQueue.add(clientInitNewRequest);
        clientInitNewRequest.doClientInit(this);
    }

    /**
     * Empties runningRequestQueue from the front and cancels each request's HTTP client when it
     * has one. It then parses the reply, which must be a ClientinitResponseModel whose unique
     * device and device are non-null.
     */
    @Override
    public void onSuccess(Object response) {
        while (S2iClientManager.runningRequestQueue.iterator().hasNext()) {
            if (S2iClientManager.runningRequestQueue.getFirst().getNanogridHttpClient() != null) {
                S2iClientManager.runningRequestQueue.getFirst().getNanogridHttpClient().cancelAll();
            }
            S2iClientManager.runningRequestQueue.removeFirst();
        }
        ClientinitResponseModel clientinitResponseModel = (ClientinitResponseModel) response;
        // Both camera feature values of the device are passed to Constants.isCameraUploaded before
        // the full reply is parsed.
        Constants.isCameraUploaded(clientinitResponseModel.getUniqueDevice().getDevice().getCamera1Feature(),
                clientinitResponseModel.getUniqueDevice().getDevice().getCamera2Feature());
        new GsonParser().parserResponse(clientinitResponseModel);
        Constants.GetReponse = false;
        GlobInfo.setConfigValue("REALNAME", false);
        RLog.e("UVC utils", "第一次发送clientInit成功");
    }

    /**
     * Only logs the status code; there is no retry, and camera setup goes on as usual.
     */
    @Override
    public void onFailure(int statusCode, String message) {
        RLog.e("UVC utils","第一次发送clientInit失败 "+ statusCode);
    }

    public void getDeviceNameList() {
        // Splitting on ';' gives four product names. onAttach compares them by exact equality, so
        // the entry "USB" matches only a device whose product is exactly "USB". Arrays.asList
        // returns a fixed-size list.
        deviceNameList = Arrays.asList(("USB PC Camera" + ";" + "Venus USB2.0 Camera" + ";" + "USB2.0 UVC PC Camera"+";"+"USB").split(";"));
    }

    public USBMonitor getUsbMonitor() {
        return mUSBMonitor;
    }

    /**
     * Opens a camera from mCtrlBlock, sets a 640x480 preview, attaches the display surface and
     * frame callback, starts the preview and only then stores the camera. It does nothing when a
     * camera is already held or no control block is stored. If open throws
     * UnsupportedOperationException it returns with nothing stored; if the size is rejected it
     * destroys the camera.
     */
    public void initCamera() {
        RLog.i(TAG, "initCamera");
        if (mUVCCamera == null && mCtrlBlock != null) {

            final UVCCamera camera = new UVCCamera();
            try {
                camera.open(mCtrlBlock);
            } catch (UnsupportedOperationException e) {
                RLog.e(TAG, e.getMessage());
                return;
            }
            // Status events are received and ignored.
            camera.setStatusCallback(new IStatusCallback() {
                @Override
                public void onStatus(int statusClass, int event, int selector, int status, ByteBuffer data) {
                }
            });
            try {
                // The supported sizes are only logged; the requested size stays fixed whatever
                // they are.
                List<Size> previewSizes = camera.getSupportedSizeList();
                RLog.i(TAG, "previewSizes " + previewSizes.size());
                for (Size size : previewSizes) {
                    RLog.i(TAG, "size: " + size.width + "-" + size.height + " fps: " + size.fps + " type: " + size.type + " frame_type: " + size.frame_type);
                }
                // Throws IllegalArgumentException when the camera cannot give this size; the
                // camera is then destroyed and mUVCCamera stays null.
                camera.setPreviewSize(PREVIEW_WIDTH, PREVIEW_HEIGHT, 0);
            } catch (final IllegalArgumentException e) {
                RLog.e(TAG, e.getMessage());
                camera.destroy();
                return;
            }

            if (st != null) {
                final Surface surface = new Surface(st);
                camera.setPreviewDisplay(surface);
            }
            // frames are delivered as 4 bytes per pixel, matching the size of bytes
            camera.setFrameCallback(mIFrameCallback, 3);

            camera.startPreview();

            // mUVCCamera is assigned only here, after the preview has started.
            synchronized (mSync) {
                mUVCCamera = camera;
            }
        }
    }

    public String getQRData() {
        return qrData;
    }

    private void setQRData(String data) {
        qrData = data;
    }

    public boolean isDoDecode() {
        return doDecode;
    }

    public void setDoDecode(boolean doDecode) {
        this.doDecode = doDecode;
    }

    /**
     * @param data preview frame of PREVIEW_WIDTH x PREVIEW_HEIGHT
     */
    public void doDetect(byte[] data) {
        // The crop rectangle is computed again for every frame and given to the new task, which
        // builds its detect parameters from it.
        Rect frame = openCVUtils.getCropArea(PREVIEW_WIDTH, PREVIEW_HEIGHT, 120, 120 ,0,740, new Rect());
        // A task that is PENDING or RUNNING blocks new ones, so at most one task started here is
        // in flight at a time.
        if (s2iDetectAsyncTask == null || s2iDetectAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
            s2iDetectAsyncTask = new S2iDetectAsyncTask(data.clone(), frame, PREVIEW_WIDTH, PREVIEW_HEIGHT, 0);
            s2iDetectAsyncTask.execute();
        }
    }

    public void setCropAreaSize(int width, int height) {
        this.cropWidth = width;
        this.cropHeight = height;
    }

    /**
     * Scales and processes the detected image into a grayscale buffer, shows it through the
     * callback and tries to decode it. The scale depends on the QR 3-times mode: off gives 0.35
     * and size 5, on gives 0.25 and size 7. For a 740x740 input, 0.35 gives round(259.0) = 259, a
     * buffer of 259*259 = 67,081 bytes; 0.25 gives 185, a buffer of 34,225 bytes.
     */
    private String doDetectQR(byte[] bytes, int qrWidth, int qrHeight) {
        float qrScale;
        int qrSize;
        if (!GlobInfo.isQrCode3Times()) {
            qrScale = 0.35f;
            qrSize = 5;
        } else {
            qrScale = 0.25f;
            qrSize = 7;
        }
        int newWidth = Math.round(qrWidth * qrScale);
        int newHeight = Math.round(qrHeight * qrScale);
        // One byte per pixel of the scaled size; the native call fills it.
        byte[] grayData = new byte[newHeight * newWidth];
        openCVUtils.selvaraInQrcodeImageProcess(bytes, qrWidth, qrHeight, 0, qrScale, qrSize, grayData, "");
        Bitmap dstBmp = ImageUtil.convertDataToBitmap(grayData, newWidth, newHeight);
        s2IUvcUtilsCallback.updatePreviewImage(dstBmp);
        try {
            // A Throwable from the first attempt leads to one more attempt on the same bitmap; a
            // Throwable from that attempt goes up to doInBackground.
            zxingResult = QrCodeUtils.decodeQR(dstBmp, true);
            if (null != zxingResult) {
                return zxingResult.getText();
            }
        } catch (Throwable e) {
            zxingResult = QrCodeUtils.decodeQR(dstBmp, true);
            if (null != zxingResult) {
                return zxingResult.getText();
            }
        }
        // null means no QR text was found; doInBackground then returns false.
        return null;
    }

    /**
     * Turns detection off before sending, so no new frames are analysed while the decode is
     * pending. The request is queued in runningRequestQueue so that a reply or onDestroy can
     * cancel it. The OpenCV result is attached only when Constants.isDetectShape() is true, and
     * the reply goes to decodeCallback.
     */
    private void callPdt(String base64StrUpload, SlaviDetectResult slaviDetectResult, OpenCVDetectResult openCVDetectResult) {
        setSkipDetect(true);
        base64String = base64StrUpload;
        ProductDecryptNewRequest productDecryptNewRequest = new ProductDecryptNewRequest(base64StrUpload, slaviDetectResult, 4, 0f);
        S2iClientManager.runningRequestQueue.add(productDecryptNewRequest);
        if (Constants.isDetectShape()) {
            productDecryptNewRequest.setOpenCVDetectResult(openCVDetectResult);
        }
        productDecryptNewRequest.doNanoGridDecoder(productDecryptNewRequest, decodeCallback);
    }

    private HttpClientCallbackForAndroid decodeCallback = new HttpClientCallbackForAndroid() {

        // Empties the request queue, then reads the result code. Code 0 is reported only when the
        // condition text contains the decode-success phrase; any other code-0 reply goes to
        // onDecodeError so scanning resumes. Every non-zero code is reported. An exception while
        // reporting becomes an error carrying the current location. A null response reports
        // nothing.
        @Override
        public void onSuccess(Object requestObject, Object response) {
            while (S2iClientManager.runningRequestQueue.iterator().hasNext()) {
                if (S2iClientManager.runningRequestQueue.getFirst().getNanogridHttpClient() != null) {
                    S2iClientManager.runningRequestQueue.getFirst().getNanogridHttpClient().cancelAll();
                }
                S2iClientManager.runningRequestQueue.removeFirst();
            }
            ProductDecryptNewRequest productDecryptNewRequest = (ProductDecryptNewRequest) requestObject;
            NanogridDecodersResponseModel nanogridDecoderDto = (NanogridDecodersResponseModel) response;
            if (nanogridDecoderDto != null) {
                RLog.i("LResultPic", "onResult");
                try {
                    if (nanogridDecoderDto.getResultCode() == 0) {
                        if (!TextUtils.isEmpty(nanogridDecoderDto.getResultCondition()) && nanogridDecoderDto.getResultCondition().contains("解码成功")) {
                            setCallbackResult(nanogridDecoderDto);
                        } else {
                            onDecodeError();
                        }
                    } else {
                        // For example, code 2 arrives here and setCallbackResult maps it to
                        // ENUM_RESULT_SUCCESS.
                        setCallbackResult(nanogridDecoderDto);
                    }
                } catch (Exception e) {
                    // The error result carries only the current location.
                    SelvaRaResultBase selvaRaResultBase = new SelvaRaResultBase();
                    selvaRaResultBase.setS2iLocation(S2iClientManager.getInstance().getS2iLocation());
                    SelvaRaModule.selvaRaResultInterface.onSelvaRaError(selvaRaResultBase);
                    Log.i("S2iCodeModule",e.getMessage());
                }
                RLog.i("NEWS2I", "s2i_result=" + nanogridDecoderDto.getResultCode());
            }
        }

        // Reports an error with the HTTP status code and, when a location is known, its country,
        // province, city, district, address and coordinates. The queue is not emptied and scanning
        // is not resumed here. If reporting throws, a toast is shown instead.
        @Override
        public void onFailure(int statusCode, String error) {
            try {
                S2iLocation location = S2iClientManager.getInstance().getS2iLocation();
                SelvaRaResult selvaRaResult = new SelvaRaResult();
                if (location != null) {
                    //获取国家
                    selvaRaResult.country = location.getCountry();
                    //获取省信息
                    selvaRaResult.province = location.getProvince();
                    //获取城市信息
                    selvaRaResult.city = location.getCity();
                    //获取城区信息
                    selvaRaResult.district = location.getDistrict();
                    //获取完整地址
                    selvaRaResult.address = location.getAddress();
                    selvaRaResult.latitude = location.getLatitude();
                    selvaRaResult.longitude = location.getLongitude();
                }
                selvaRaResult.statusCode = statusCode;
                SelvaRaModule.selvaRaResultInterface.onSelvaRaError(selvaRaResult);

            } catch (Exception e) {
                ToastUtil.showToast("请设置回调函数");
            }
        }
    };

    /**
     * Builds the result with codeType 2. The serial number is the code's unique number
     * (Constants.getGlobalSerialNumber): for example, 12, 345 and 6 give "0012000003450006".
     */
    private void setCallbackResult(NanogridDecodersResponseModel nanogridDecoderDto) {
        // Without a nanogrid in the reply, only codeType is set and every other field keeps its
        // default.
        SelvaRaResult selvaRaResult = new SelvaRaResult();
        selvaRaResult.codeType = 2;
        if (nanogridDecoderDto.getNanogrid() != null) {
            Integer serialNumber = nanogridDecoderDto.getNanogrid().getSerialNumber();
            if (serialNumber != null) {
                selvaRaResult.serialNumber = Constants.getGlobalSerialNumber(nanogridDecoderDto.getNanogrid().getClientId(),
                        serialNumber, nanogridDecoderDto.getNanogrid().getProductId());
            } else {
                // A missing serial number becomes an empty string, not null.
                selvaRaResult.serialNumber = "";
            }
            selvaRaResult.nId = nanogridDecoderDto.getId();
            selvaRaResult.data = nanogridDecoderDto.getNanogrid().getData();
            // The timestamp is left at its default when the reply has none.
            if (nanogridDecoderDto.getNanogrid().getTimestamp() != null) {
                selvaRaResult.timestamp = nanogridDecoderDto.getNanogrid().getTimestamp().getTime();
            }
            selvaRaResult.nanoCount = String.valueOf(nanogridDecoderDto.getNanoCount());
            selvaRaResult.imgQlt = String.valueOf(nanogridDecoderDto.getImageQuality());
            selvaRaResult.base64String = this.base64String;
            selvaRaResult.epicPath = nanogridDecoderDto.getEpicPath();
            // 2 maps to success, 1 to suspicion, and 0 or any other value to failure. A code-0
            // reply that passed the success-phrase check in decodeCallback is therefore still
            // reported as ENUM_RESULT_FAILURE.
            switch (nanogridDecoderDto.getResultCode()) {
                case 0:
                    selvaRaResult.resultCode = S2iDecodeResultType.ENUM_RESULT_FAILURE;
                    break;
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
            // Product name, brand owner and marketing link are filled only when the nanogrid has a
            // product.
            if (nanogridDecoderDto.getNanogrid() != null && nanogridDecoderDto.getNanogrid().getNanogridProduct() != null) {
                selvaRaResult.productName = nanogridDecoderDto.getNanogrid().getNanogridProduct().getName();
                selvaRaResult.productCompanyName = nanogridDecoderDto.getNanogrid().getNanogridProduct().getBrandOwnerName();
                selvaRaResult.marketingUrl = nanogridDecoderDto.getNanogrid().getNanogridProduct().getMarketingUrl();
            }
        }
        SelvaRaModule.selvaRaResultInterface.onSelvaRaResult(selvaRaResult);
    }

    /**
     * Scanning goes on: initCamera reopens the camera if it was released (it does nothing while
     * one is held), and detection is turned back on.
     */
    protected void onDecodeError() {
        initCamera();
        setSkipDetect(false);
    }

    /**
     * Stops the preview before releasing the camera, then unregisters and destroys the monitor. It
     * clears mCtrlBlock so a later initCamera does nothing until a new onConnect, and cancels and
     * removes every queued request.
     */
    public void onDestroy() {
        synchronized (mSync) {
            stopUvcCamera();
            releaseCamera();
            if (null != mUSBMonitor) {
                mUSBMonitor.unregister();
                mUSBMonitor.destroy();
                mUSBMonitor = null;
            }
        }
        mCtrlBlock = null;
        while (S2iClientManager.runningRequestQueue.iterator().hasNext()) {
            if (S2iClientManager.runningRequestQueue.getFirst().getNanogridHttpClient() != null) {
                S2iClientManager.runningRequestQueue.getFirst().getNanogridHttpClient().cancelAll();
            }
            S2iClientManager.runningRequestQueue.removeFirst();
        }
    }

    /**
     * Clears the callbacks before close and destroy. Any exception is swallowed, and mUVCCamera is
     * set to null in every case, so initCamera can open a fresh camera afterwards.
     */
    private synchronized void releaseCamera() {
        synchronized (mSync) {
            if (mUVCCamera != null) {
                try {
                    mUVCCamera.setStatusCallback(null);
                    mUVCCamera.setButtonCallback(null);
                    mUVCCamera.close();
                    mUVCCamera.destroy();
                } catch (final Exception e) {
                }
                mUVCCamera = null;
            }
        }
    }

    /**
     * Only stops the preview; the camera stays held until releaseCamera.
     */
    private void stopUvcCamera() {
        synchronized (mSync) {
            try {
                if (mUVCCamera != null) {
                    mUVCCamera.stopPreview();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onAttach asks for permission only for a device whose product name is in the list of
     * getDeviceNameList. A granted permission arrives as onConnect.
     */
    private final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
        // mUSBMonitor is null after onDestroy, and then attached devices are ignored.
        @Override
        public void onAttach(UsbDevice device) {
            if (null != mUSBMonitor) {
                if (deviceNameList.contains(mUSBMonitor.getDeviceInfo(device).product)) {
                    mUSBMonitor.requestPermission(device);
                }
            }
        }

        @Override
        public void onDisconnect(UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock) {

        }

        // Dropping the control block keeps initCamera from reopening a detached device; the toast
        // appears only when no device remains.
        @Override
        public void onDettach(UsbDevice device) {
            mCtrlBlock = null;
            if (mUSBMonitor != null && !mUSBMonitor.getDevices().hasNext())
                ToastUtil.showToast("断开连接");
        }

        // Releases any held camera first, because initCamera does nothing while mUVCCamera is set.
        // It then stores the new control block and opens the camera on a pool thread, off the
        // calling thread.
        @Override
        public void onConnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock, final boolean createNew) {
            try {

                releaseCamera();
                ThreadPool.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        if (mCtrlBlock != ctrlBlock) {
                            mCtrlBlock = ctrlBlock;
                        }
                        initCamera();
                    }
                });
            } catch (Exception e) {
                if (null != mUVCCamera)
                    mUVCCamera.startPreview();
            }
        }

        @Override
        public void onCancel(UsbDevice usbDevice) {

        }
    };


    /**
     * Copies frame.limit() bytes into the start of the shared buffer, then clears the ByteBuffer
     * so it can be filled again. Calling clear through Buffer keeps the call resolvable on
     * runtimes where ByteBuffer does not override it.
     */
    private final IFrameCallback mIFrameCallback = new IFrameCallback() {
        @Override
        public void onFrame(ByteBuffer frame) {
            frame.get(bytes, 0, frame.limit());
            ((Buffer) frame).clear();
            // Frames reach doDetect only while skipDetect is false.
            if (!isSkipDetect()) {
                doDetect(bytes);
            }
        }
    };

    /**
     * Uses the default from Constants unless it is null or its min_sharpness is 0, which counts as
     * unset; in that case a fallback is built. The later min_sharpness assignment, 200, is the
     * value kept. doInBackground then sets min_sharpness to 50 on the shared copy.
     */
    public OpenCVDetectParam getOpenCVDetectParam() {
        OpenCVDetectParam openCVDetectParamDefault = Constants.getOpenCvDefaultParam();
        if (openCVDetectParamDefault == null || openCVDetectParamDefault.min_sharpness == 0) {
            openCVDetectParamDefault = new OpenCVDetectParam();
            openCVDetectParamDefault.border_size = Constants.getS2iPicBorder();
            openCVDetectParamDefault.max_brightness = 240;
            openCVDetectParamDefault.max_size_ratio = 1.5f;
            openCVDetectParamDefault.min_brightness = 30;
            openCVDetectParamDefault.max_reflection = 50;
            openCVDetectParamDefault.min_size_ratio = 0.8f;
            openCVDetectParamDefault.rescale_factor = 0.01f;
            openCVDetectParamDefault.min_sharpness = 350;
            openCVDetectParamDefault.min_sharpness = 200;
            openCVDetectParamDefault.resize_width = Constants.getS2iPicWidth();
            openCVDetectParamDefault.resize_height = Constants.getS2iPicHeight();
            openCVDetectParamDefault.auto_zoom = 0.8f;
            openCVDetectParamDefault.focus_length = 0.0f;
            openCVDetectParamDefault.is_auto_zoomed = 0;
        }
        return openCVDetectParamDefault;
    }


    /***********************
     * Async Task
     ****************************/
    public class S2iDetectAsyncTask extends AsyncTask<String, Void, Boolean> {
        private byte[] data;
        private Rect frame;
        private int previewWidth;
        private int previewHeight;
        private int previewFormat;
        String mDirPath = "";
        private OpenCVDetectResult openCVDetectResult;
        private SlaviDetectResult slaviDetectResult;
        private SlaviDetectParam slaviDetectParam;
        /**
         * One byte per pixel of the resized image: 740*740 = 547,600 bytes, filled by the native
         * detect call and then read by doDetectQR and the base64 step.
         */
        private byte[] resultData;
        private String base64StrUpload;

        S2iDetectAsyncTask(byte[] data, Rect frame, int previewWidth, int previewHeight, int previewFormat) {
            this.data = data;
            this.frame = frame;
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.previewFormat = previewFormat;
        }

        /**
         * Returns false at once if skipDetect has been set since the task was queued, for example
         * by the success of an earlier task.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            RLog.i(TAG, "S2iDetectAsyncTask doInBackground " + skipDetect);
            if (skipDetect) {
                return false;
            }
            if (slaviDetectResult == null) {
                slaviDetectResult = new SlaviDetectResult();
            }
            if (slaviDetectParam == null) {
                // Starts from the Constants parameters for this crop, then sets fixed overrides
                // that include a 740x740 output, no rotation and no border.
                slaviDetectParam = Constants.getSlaviDetectParam(frame);
                slaviDetectParam.rescale_factor = 1.0f;
                slaviDetectParam.detect_rotate = 0;
                slaviDetectParam.image_rotate = 0;
                slaviDetectParam.improve_histogram = 0;
                slaviDetectParam.resize_width = 740;
                slaviDetectParam.resize_height = 740;
                slaviDetectParam.crop_center_x = -1;
                slaviDetectParam.crop_center_y = -1;
                slaviDetectParam.border_size = 0;
            }
            if (resultData == null) {
                resultData = new byte[slaviDetectParam.resize_height * slaviDetectParam.resize_width];
            }
            // A fresh result is created on every run, with focus_length starting at -1.
            openCVDetectResult = new OpenCVDetectResult();
            openCVDetectResult.focus_length = -1.0f;

            if (openCVUtils == null) {
                openCVUtils = new OpenCVUtils();
            }
            // These writes change the shared openCVDetectParam field, so they also hold for every
            // later task and for callPdt.
            openCVDetectParam.qrcode_with_selvara = 1;
            openCVDetectParam.resize_width = slaviDetectParam.resize_width;
            openCVDetectParam.resize_height = slaviDetectParam.resize_height;
            openCVDetectParam.border_size = 0;
            openCVDetectParam.detect_mseq = 1;
            openCVDetectParam.min_sharpness = 50;
            //slaviDetectParam.resize_width & openCVDetectParam.resize_width need same value
            openCVUtils.s2iOpencvSlaviDetect(data, previewWidth, previewHeight, previewFormat, slaviDetectParam, slaviDetectResult, openCVDetectParam, openCVDetectResult, resultData, mDirPath);
            // QR text is read from the processed 740x740 image, not from the raw frame.
            qrData = doDetectQR(resultData, slaviDetectParam.resize_width, slaviDetectParam.resize_height);
            RLog.i(TAG, "qrcode: " + qrData);
            setQRData(qrData);
            // The task returns true only when QR text was read and detection succeeded. The
            // upload image is encoded only on ENUM_DETECT_S2I_SUCCESS, which also turns detection
            // off.
            if (qrData != null && qrData.length() > 0) {
                if (slaviDetectResult.detectState == SlaviDetectState.DetectState.ENUM_DETECT_S2I_SUCCESS.ordinal()) {

                    // From here on onFrame stops passing frames to doDetect; scanning resumes only
                    // through setSkipDetect(false), as onDecodeError does.
                    skipDetect = true;
                    // The upload image is the resized buffer, JPEG-compressed at
                    // Constants.getJpegCompress() and base64-encoded.
                    base64StrUpload = openCVUtils.convertImagePixelBase64(resultData, slaviDetectParam.resize_width, slaviDetectParam.resize_height, Constants.getJpegCompress(), 0);
                }
                if (slaviDetectResult == null)
                    return false;
                if (slaviDetectResult.detectState != SlaviDetectState.DetectState.ENUM_DETECT_S2I_SUCCESS.ordinal()) {
                    return false;
                }
                return true;
            } else {
                return false;
            }
        }

        /**
         * Runs only when detection succeeded. Without a device UUID a toast is shown and nothing
         * is sent. In online scan mode it only clears doDecode and sends no request, so detection
         * stays off. Otherwise callPdt sends the decode request.
         */
        @Override
        protected void onPostExecute(Boolean canDecode) {
            try {
                if (!canDecode) {
                    return;
                }
                if (slaviDetectResult == null || slaviDetectParam == null || openCVDetectResult == null || openCVDetectParam == null) {
                    return;
                }
                if (GlobInfo.getUUID(S2iClientManager.ThisApplication) == null) {
                    ToastUtil.showToast("设备信息无效");
                } else {
                    if (onlineScanMode) {
                        if (isDoDecode())
                            setDoDecode(false);
                    } else {
                        callPdt(base64StrUpload, slaviDetectResult, openCVDetectResult);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * skipDetect is static, so every caller and every task sees the same flag.
     */
    public boolean isSkipDetect() {
        return skipDetect;
    }

    public void setSkipDetect(boolean skipDetect) {
        S2iUvcUtils.skipDetect = skipDetect;
    }

    public boolean isOnlineScanMode() {
        return onlineScanMode;
    }

    /**
     * Decides whether onPostExecute sends a decode request or only clears doDecode.
     */
    public void setOnlineScanMode(boolean onlineScanMode) {
        this.onlineScanMode = onlineScanMode;
    }
}
