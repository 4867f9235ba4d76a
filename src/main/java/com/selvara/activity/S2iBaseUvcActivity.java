/*
 * Runs a USB (UVC) camera scanning screen: a USBMonitor listener accepts only listed products,
 * asks for USB permission and, on connect, opens the camera, which streams preview to a texture
 * view and passes every frame to a callback. Each frame is copied and, while skipDetect is false,
 * handed to one background detection task at a time; a successful detection is encoded to base64
 * and sent by callPdt. The response drives either this screen's result panel or the host app
 * callback, and CountDownAsync later re-enables detection. mUVCCamera and mPreviewSurface are
 * shared across threads under mSync, and permissions are requested in a fixed chain ending in
 * client init.
 */
package com.selvara.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.hardware.usb.UsbDevice;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.S2i.Camera.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selvara.callback.SelvaRaResult;
import com.selvara.callback.SelvaRaResultBase;
import com.selvara.callback.S2iDecodeResultType;
import com.selvara.eventbus.message.DecodeBaseMessage;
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
import com.selvara.okhttp.nanogrid.model.SoftwareShootingMode;
import com.selvara.presenter.S2iHistoryPresenter;
import com.selvara.s2idetect.SlaviDetectParam;
import com.selvara.s2idetect.SlaviDetectResult;
import com.selvara.s2idetect.SlaviDetectState;
import com.selvara.s2iopencv.OpenCVDetectParam;
import com.selvara.s2iopencv.OpenCVDetectResult;
import com.selvara.s2iopencv.OpenCVUtils;
import com.selvara.s2iopencv.Rect;
import com.selvara.util.Constants;
import com.selvara.util.GlobInfo;
import com.selvara.util.MediaUtil;
import com.selvara.util.NetUtil;
import com.selvara.util.RLog;
import com.selvara.util.ToastUtil;
import com.selvara.view.ReboundScrollView;
import com.selvara.widget.SimpleUVCCameraTextureView;
import com.serenegiant.common.BaseActivity;
import com.serenegiant.usb.CameraDialog;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.IStatusCallback;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;


/**
 * PermissionsDispatcher builds S2iBaseUvcActivityPermissionsDispatcher from the annotations below.
 * onCreate starts the chain through it and onRequestPermissionsResult must forward results to it,
 * or the annotated methods never run.
 */
@RuntimePermissions
public class S2iBaseUvcActivity extends BaseActivity implements CameraDialog.CameraDialogParent {
    private static final String TAG = S2iBaseUvcActivity.class.getSimpleName();

    protected SimpleDraweeView decImageBg;
    protected RelativeLayout decodeButtonLayout;
    protected Button decResultDetail;
    protected Button decContinueBtn;
    protected ReboundScrollView reboundScrollView;
    protected TextView tipTextView;
    protected ImageView settingImageView;
    protected TextView m_ctlSystemText;
    protected LinearLayout m_ctlSystemMessage;
    protected SimpleUVCCameraTextureView mUVCCameraView;
    protected String m_strTakePicPath;


    protected ImageView previewImageView;
    protected ImageView frameImageView;
    protected TextView countDownTextView;

    /**
     * Static, so one instance serves every activity instance, the frame callback and the static
     * S2iDetectAsyncTask. A detection task recreates it if it is ever null.
     */
    static OpenCVUtils openCVUtils = new OpenCVUtils();

    protected ImageView locateStateImageView;
    protected ImageView backImageView;
    protected TextView mDebugTextView;
    protected TextView mZhiShu;

    protected USBMonitor mUSBMonitor;

    protected Activity currentActivity;

    /**
     * Read and cleared in onResume. The first resume that needs a forced login opens the login
     * screen; a later resume that still lacks auto-login finishes this activity.
     */
    private boolean mFirst = true;  //是否第一次打开

    /**
     * Product names accepted in onAttach. When it is null or empty, every attached device gets the
     * "no device" toast and no USB permission request is made.
     */
    protected List<String> deviceNameList;

    /**
     * Set by checkShowPermissionDialog from showNoPermission. While true, skipDetect is kept true,
     * preview is not started and detection tasks return at once.
     */
    public boolean mNoLocationPermission = false;

    /**
     * Guards mUVCCamera and mPreviewSurface, which the UI thread, the USB listener and the event
     * queue all touch.
     */
    private final Object mSync = new Object();

    // for accessing USB
    private USBMonitor.UsbControlBlock mCtrlBlock;
    /**
     * Non-null only after initCamera has finished configuring a camera. initCamera does nothing
     * while this is set, so a new device needs releaseCamera first.
     */
    private UVCCamera mUVCCamera;
    private Surface mPreviewSurface;


    /**
     * Image of the answered request, recovered in decodeCallback from the requests list. It is
     * reused for the host callback result, the debug intent extra and the saved picture in
     * gotoDecodeDetail.
     */
    private String base64String;
    private String detectResult;
    private Bitmap copyBitmap;
    protected NanogridDecodersResponseModel mNanogridDecoderDto;
    /**
     * Pending delay before detection resumes. It is cancelled on resume, on disconnect and by both
     * result buttons; a cancelled task skips onPostExecute, so detection stays paused until
     * something else clears skipDetect.
     */
    private CountDownAsync countDownAsync;

    private S2iDetectAsyncTask s2iDetectAsyncTask;


    /**
     * Gate read by the frame callback and by each detection task. It is true while a decode
     * request is in flight, a result is on screen, login is needed or permissions are missing.
     */
    private boolean skipDetect = false;


    protected LinearLayout mLlayoutLocationTip;
    protected Button mBtnOk;
    protected TextView mTvLocTitle;
    protected TextView mTvLocMsg;
    protected LinearLayout mGpsLinearLayout;
    protected Button mGpsSettings;
    protected LocationManager mLocationManager;
    protected S2iHistoryPresenter mPresenter;


    /**
     * Computed once, when the instance is constructed and before onCreate runs, then passed to
     * every detection task and to showDetectResult.
     */
    OpenCVDetectParam openCVDetectParam = getOpenCVDetectParam();

    /**
     * Counts result-code-0 responses that lack the success condition; reset on every resume. With
     * a maximum of 2, the first and second such responses retry detection and the third is shown
     * as a result.
     */
    protected int mRecordErrorCount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        S2iClientManager.addActivity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  //保持屏幕长亮
        // Fresco has to be initialized before the layout with SimpleDraweeView is inflated on the
        // next line; the check keeps it from being initialized twice.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this);
        }
        setContentView(R.layout.activity_s2i_base_uvc);
        // Starts the permission chain: storage, then location, then phone state, and finally the
        // client init request in getReadPhoneStatePermission.
        S2iBaseUvcActivityPermissionsDispatcher.getSDCardPermissionWithPermissionCheck(this);
        mPresenter = new S2iHistoryPresenter();

    }


    /**
     * Each entry is the uploaded base64 string, the separator " slaviDetectResult " and the
     * request's detect result. decodeCallback splits on the same separator to match a response to
     * its image.
     */
    private List<String> requests = new ArrayList<>();

    private final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
        @Override
        public void onAttach(final UsbDevice device) {

            // The device is accepted only if its product name exactly equals an entry in
            // deviceNameList.
            USBMonitor.UsbDeviceInfo usbDeviceInfo = mUSBMonitor.getDeviceInfo(device);
            String deviceName = usbDeviceInfo.product;
            boolean deviceAvailable=false;
            if (deviceNameList!=null&&deviceNameList.size()>0){
                for (String name : deviceNameList) {
                    if (name.equals(deviceName)){
                        deviceAvailable=true;
                        break;
                    }
                }
                if (!deviceAvailable){
                    ToastUtil.showToast(getResources().getString(R.string.s2i_uvc_device_unsupported_tip_android));
                    return;
                }
                // Permission is asked only while the monitor lists at least one device; once
                // granted, the library calls onConnect. With no devices listed the activity
                // closes.
                if (mUSBMonitor != null && mUSBMonitor.getDevices().hasNext()) {
                    mUSBMonitor.requestPermission(device);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!mNoLocationPermission) { //PermissionsDispatcher兼容问题，多一次判断
                                mUVCCameraView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {
                    finish();
                }
            }
            else{
                ToastUtil.showToast(getResources().getString(R.string.s2i_uvc_no_device_tip_android));
            }

        }

        @Override
        public void onConnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock, final boolean createNew) {
            try {
                // The previous camera is released first because initCamera opens a camera only
                // when mUVCCamera is null.
                releaseCamera();
                // The camera is opened on BaseActivity's event queue, with no delay, rather than
                // inside the USB callback.
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        if (mCtrlBlock != ctrlBlock) {
                            mCtrlBlock = ctrlBlock;
                        }
                        initCamera();
                    }
                }, 0);
            } catch (Exception e) {
                // If releasing or queueing throws, the camera that is still held, if any, resumes
                // preview, provided permissions allow it.
                if (null != mUVCCamera && !mNoLocationPermission) {
                    mUVCCamera.startPreview();
                }
            }
        }

        @Override
        public void onDisconnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock) {

            // The disconnected UI is shown only when no device remains; if another device is still
            // listed, nothing changes.
            if (mUSBMonitor == null) return;
            if (!mUSBMonitor.getDevices().hasNext()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setDisconnectDeviceUI(false);
                    }
                });
            }
        }

        @Override
        public void onDettach(final UsbDevice device) {
            // Clearing the control block keeps initCamera from opening a camera with a detached
            // device's block.
            mCtrlBlock = null;
            if (!mUSBMonitor.getDevices().hasNext()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setDisconnectDeviceUI(false);
                    }
                });
            }
        }

        @Override
        public void onCancel(final UsbDevice device) {
        }
    };
    /**
     * Holds one copied frame. 640 * 480 * 4 = 1,228,800 bytes, enough for a frame at the 640x480
     * preview size set in initCamera at up to 4 bytes per pixel. The same array is reused for
     * every frame; each detection task gets a copy of it, so later frames cannot change the frame
     * that a task reads.
     */
    private byte[] bytes = new byte[640 * 480 * 4];

    /**
     * to access from CameraDialog
     */
    @Override
    public USBMonitor getUSBMonitor() {
        return mUSBMonitor;
    }

    private boolean isSkipDetect() {
        return skipDetect;
    }

    private void setSkipDetect(boolean skipDetect) {
        this.skipDetect = skipDetect;
    }

    @Override
    public void onDialogResult(boolean canceled) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new monitor with the same listener is made on every resume; onPause unregisters it and
        // onDestroy destroys the last one.
        mUSBMonitor = new USBMonitor(this, mOnDeviceConnectListener);
        if (mNoLocationPermission) {
            setSkipDetect(true);
        } else {
            setSkipDetect(false);
            synchronized (mSync) {
                if (mUSBMonitor != null) {
                    mUSBMonitor.register();
                    // Opens a camera only if a control block from an earlier onConnect is still
                    // held; on the first resume it is null, so the camera opens after USB
                    // permission arrives.
                    initCamera();
                    if (mUVCCamera != null && mUSBMonitor.getDevices().hasNext()) {
                        mUVCCamera.startPreview();
                        mUVCCameraView.setVisibility(View.VISIBLE);
                    }
                } else {
                    setDisconnectDeviceUI(true);
                }
            }
        }
        //需要登录时提示并退出
        if (checkNeedLogin()) {
            // The dialog cannot be cancelled and its only button finishes the activity; the return
            // skips the rest of the resume setup.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog_uvc);
            builder.setCancelable(false);
            builder.setMessage(Html.fromHtml("<font color='#000000'>"
                    + getResources().getString(R.string.s2i_uvc_need_login_tip_android) + "</font>"))
                    .setPositiveButton(getResources().getString(R.string.exit_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).show();
            return;
        }
        mRecordErrorCount = 0;
        if (GlobInfo.isDebug()) {
            mDebugTextView.setVisibility(View.VISIBLE);
            mZhiShu.setVisibility(View.VISIBLE);
        } else {
            mDebugTextView.setVisibility(View.INVISIBLE);
            mZhiShu.setVisibility(View.INVISIBLE);
        }
        // Any pending countdown from before the pause is dropped and its digit hidden.
        if (countDownAsync != null) {
            countDownAsync.cancel(true);
            countDownTextView.setVisibility(View.GONE);
        }
        // onResume runs on the UI thread, so the posted check runs at once and
        // mNoLocationPermission is up to date for the login test below.
        checkShowPermissionDialog();
        // For example, with forced login and auto-login off: the first resume sets mFirst false
        // and opens login; if the user comes back still without auto-login, the second branch
        // finishes this activity.
        if (!mNoLocationPermission && mFirst && Constants.isForceLogin()
                && !GlobInfo.getConfigValue(GlobInfo.USER_AUTO_LOGIN, false)) {
            mFirst = false;
            Intent intent = new Intent();
            intent.setClass(this, S2iLoginActivity.class);
            startActivity(intent);
        } else if (!mFirst && Constants.isForceLogin() && !GlobInfo.getConfigValue(GlobInfo.USER_AUTO_LOGIN, false)) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Only preview is stopped; the camera stays open so the next resume can restart it.
        super.onPause();
        synchronized (mSync) {
            stopUvcCamera();
            if (mUSBMonitor != null) {
                mUSBMonitor.unregister();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The camera is released and the monitor destroyed under the lock so no USB callback sees
        // a half-torn-down camera.
        synchronized (mSync) {
            releaseCamera();
            if (mUSBMonitor != null) {
                mUSBMonitor.destroy();
                mUSBMonitor = null;
            }
        }
        mUVCCameraView = null;
        mCtrlBlock = null;
        //取消并移除所有正在进行的请求
        while (S2iClientManager.runningRequestQueue.iterator().hasNext()){
            if(S2iClientManager.runningRequestQueue.getFirst().getNanogridHttpClient()!= null){
                S2iClientManager.runningRequestQueue.getFirst().getNanogridHttpClient().cancelAll();
            }
            S2iClientManager.runningRequestQueue.removeFirst();
        }
        super.onDestroy();
    }

    /**
     * 初始化相机显示UI
     * 断开连接界面
     */
    private void setDisconnectDeviceUI(boolean isInit) {
        //如果是初始化，不显示
        if (!isInit) {
            // Cancelling with interruption stops the countdown; AsyncTask then skips
            // onPostExecute, so the camera is not reopened.
            if (null != countDownAsync) {
                countDownTextView.setVisibility(View.GONE);
                countDownAsync.cancel(true);
            }
            ToastUtil.showToast(getResources().getString(R.string.s2i_uvc_device_connect_tip_android));
        }
        // A multiply colour of 0 zeroes each RGB channel and the add colour replaces it, so every
        // pixel takes the grey word colour while keeping its alpha.
        final ColorFilter colorfilter = new LightingColorFilter(0x000000, getResources().getColor(R.color.gray_word));
        Drawable disconnectIcon = getResources().getDrawable(R.drawable.otg_disconnect);
        disconnectIcon.setColorFilter(colorfilter);
        findViewById(R.id.tipImage).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.tipImage)).setImageDrawable(disconnectIcon);
        tipTextView.setText(this.getText(R.string.s2i_uvc_tip_text_android));
        previewImageView.setVisibility(View.GONE);
        mUVCCameraView.setVisibility(View.GONE);
        Drawable frameDrawable = getResources().getDrawable(R.drawable.focus_frame);
        frameDrawable.setColorFilter(colorfilter);
        frameImageView.setImageDrawable(frameDrawable);
        reboundScrollView.setVisibility(View.GONE);
        decodeButtonLayout.setVisibility(View.GONE);
        tipTextView.setVisibility(View.VISIBLE);
    }

    private void initCamera() {

        // Opens a camera only when none is held and a control block exists; the camera is
        // configured in a local and published at the end.
        if (mUVCCamera == null && mCtrlBlock != null) {

            UVCCamera temp_camera = new UVCCamera();
            try {
                // If open throws UnsupportedOperationException, the method returns and mUVCCamera
                // stays null.
                temp_camera.open(mCtrlBlock);
            } catch (UnsupportedOperationException e) {
                return;
            }
            temp_camera.setStatusCallback(new IStatusCallback() {
                @Override
                public void onStatus(final int statusClass, final int event, final int selector, final int statusAttribute, final ByteBuffer data) {

                }
            });


            // A surface from an earlier camera is released before a new one is wrapped around the
            // texture.
            if (mPreviewSurface != null) {
                mPreviewSurface.release();
                mPreviewSurface = null;
            }
            try {
                //最经典640*480 mjpeg格式
                temp_camera.setPreviewSize(640, 480, 1);
            } catch (IllegalArgumentException e1) {
                try {
                    //失败的话再试试最经典640*480 0(yuv格式)
                    temp_camera.setPreviewSize(640, 480, 0);
                } catch (IllegalArgumentException e2) {
                    //失败的话基本上就是该设备的接口协议有问题
                    temp_camera.destroy();
                    // Both preview formats were rejected, so the camera is destroyed and nothing
                    // is stored.
                    return;
                }
            }

            // If the texture is not yet available, the camera is still stored, but with no display
            // surface and no frame callback; later calls return early because mUVCCamera is set,
            // until releaseCamera clears it.
            final SurfaceTexture st = mUVCCameraView.getSurfaceTexture();
            if (st != null) {
                mPreviewSurface = new Surface(st);
                temp_camera.setPreviewDisplay(mPreviewSurface);
                temp_camera.setFrameCallback(mIFrameCallback, 3);
                //若没权限则不开启预览
                if (!mNoLocationPermission) {
                    temp_camera.startPreview();
                    runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Tints the "connected" icon with the theme colour using the
                                    // same zero-multiply filter as the disconnected icon.
                                    ColorFilter filter = new LightingColorFilter(0x000000,
                                            Color.parseColor(GlobInfo.getThemeColor(S2iClientManager.ThisApplication)));
                                    Drawable drawable = getResources().getDrawable(R.drawable.otg_connected);
                                    drawable.setColorFilter(filter);
                                    ((ImageView) findViewById(R.id.tipImage)).setImageDrawable(drawable);
                                    tipTextView.setText(getResources().getText(R.string.s2i_uvc_tip_connect_text_android));
                                    mUVCCameraView.setVisibility(View.VISIBLE);
                                }
                            });
                }
            }
            synchronized (mSync) {
                // Assigned last and under the lock, so other threads only see a camera that has
                // finished configuration.
                mUVCCamera = temp_camera;
            }
        }
    }

    /**
     * Status and button callbacks are cleared before close so none fire during teardown.
     * Exceptions are ignored so the field and the surface are always cleared.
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
            if (mPreviewSurface != null) {
                mPreviewSurface.release();
                mPreviewSurface = null;
            }
        }
    }

    /**
     * Uses the configured default unless it is null or its min_sharpness is 0; in that case a
     * fixed fallback is built from the values below and from the picture border and size in
     * Constants.
     */
    public OpenCVDetectParam getOpenCVDetectParam() {
        OpenCVDetectParam params = Constants.getOpenCvDefaultParam();
        if (params == null || params.min_sharpness == 0) {
            params = new OpenCVDetectParam();
            //1.边界大小
            params.border_size = Constants.getS2iPicBorder();
            //2.检测最大亮度
            params.max_brightness = 240;
            //3.检测最大图像占比
            params.max_size_ratio = 1.5f;
            //4.检测最小亮度(图像中白色像素占比)
            params.min_brightness = 30;
            //5.检测反光
            params.max_reflection = 50;
            //6.检测最小图像占比
            params.min_size_ratio = 0.8f;
            //7.处理时图像缩小比例
            params.rescale_factor = 0.01f;
            //8.最小清晰度
            params.min_sharpness = 350;
            // This second assignment replaces the 350 above, so the fallback sharpness threshold
            // is 200.
            params.min_sharpness = 200;
            //9图像处理宽高
            params.resize_width = Constants.getS2iPicWidth();
            params.resize_height = Constants.getS2iPicHeight();
            //10图像自动放大
            params.auto_zoom = 0.8f;
            params.focus_length = 0.0f;
            //11是否自动放大
            params.is_auto_zoomed = 0;
        }
        return params;
    }


    /**
     * 发送识码请求
     */
    private void callPdt(String base64StrUpload, SlaviDetectResult result, OpenCVDetectResult openResult) {
        if (isOpenGpsSetting()) {
            //坐标无效时弹出提示框，重新定位，不继续识码
            if (GlobInfo.getLatitude() < -90 || GlobInfo.getLatitude() > 90 || GlobInfo.getLongitude() < -180 || GlobInfo.getLongitude() > 180) {
                BaseS2iCameraActivity.createLoupeTipDialog(this, R.string.s2i_no_valid_gps_text);
                S2iClientManager.getInstance().restartLocation(1000);
                return;
            }
        }

        // Set before sending so the frame callback starts no new detection until the response
        // handler re-enables it.
        setSkipDetect(true);
        // The image, its detect result, 4 and 0.0f go to the request; the request is then queued
        // so it can be cancelled in bulk.
        ProductDecryptNewRequest request = new ProductDecryptNewRequest(base64StrUpload, result, 4, 0.0f);
        S2iClientManager.runningRequestQueue.add(request);
        if (Constants.isDetectShape()) {
            request.setOpenCVDetectResult(openResult);
        }
        request.doNanoGridDecoder(request, decodeCallback);
        try {
            // Recorded after the request is sent so decodeCallback can map the response back to
            // this image and its detect result.
            String id = base64StrUpload + " slaviDetectResult " + request.getDetectResult();
            requests.add(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 显示检测结果
     */
    protected void showDetectResult(SlaviDetectResult slaviDetectResult, SlaviDetectParam slaviDetectParam,
                                    OpenCVDetectParam params, OpenCVDetectResult resultP) {
        // Debug only; the detect info overload follows the shape detection flag, and the current
        // address, or an unknown marker, is appended.
        if (GlobInfo.isDebug() && slaviDetectResult != null) {
            SpannableStringBuilder spannedStr = new SpannableStringBuilder();
            spannedStr.append(Constants.isDetectShape() ? Constants.getDetectInfo(params, resultP, slaviDetectResult) :
                    Constants.getDetectInfo(slaviDetectResult, slaviDetectParam));
            if (S2iClientManager.getInstance().getS2iLocation() != null) {
                spannedStr.append("当前位置:").append(S2iClientManager.getInstance().getS2iLocation().getAddress());
            } else {
                spannedStr.append("当前位置:").append("未知");
            }
            this.setDetectResult(spannedStr);
        }
    }
    /**
     * Receives the decode response. Success cancels and removes every queued request, then routes
     * the result on the UI thread; failure is reported and detection is resumed.
     */
    HttpClientCallbackForAndroid decodeCallback=new HttpClientCallbackForAndroid() {
        @Override
        public void onSuccess(final Object request, final Object response) {
            //取消并移除所有正在进行的请求
            while (S2iClientManager.runningRequestQueue.iterator().hasNext()){
                if(S2iClientManager.runningRequestQueue.getFirst().getNanogridHttpClient()!= null){
                    S2iClientManager.runningRequestQueue.getFirst().getNanogridHttpClient().cancelAll();
                }
                S2iClientManager.runningRequestQueue.removeFirst();
            }
            final ProductDecryptNewRequest productDecryptNewRequest= (ProductDecryptNewRequest) request;
            final NanogridDecodersResponseModel result = (NanogridDecodersResponseModel) response;
            if (result != null) {
                RLog.i("LResultPic","onResult");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Split on the same separator callPdt joined with: index 0 is the uploaded
                        // image and index 1 its detect result.
                        for (String id:requests) {
                            base64String = id.split(" slaviDetectResult ")[0];
                            if (base64String.equals(productDecryptNewRequest.getBase64String())){
                                detectResult = id.split(" slaviDetectResult ")[1];
                                break;
                            }
                        }


                        // When true, this screen shows or retries the result itself; otherwise the
                        // result goes to the host app through setCallbackResult.
                        if (Constants.isShowHandleResult()){
                            // Code 0 with the success condition is shown; code 0 without it
                            // retries until the error limit is passed; code 1 always retries; any
                            // other code is shown.
                            switch (result.getResultCode()) {
                                case 0:
                                    if(!TextUtils.isEmpty(result.getResultCondition())&&result.getResultCondition().contains("解码成功")){
                                        showNewSendResult(result);
                                    }else{
                                        mRecordErrorCount++;
                                        if(mRecordErrorCount<=Constants.getMaxDecodeErrorNum()){
                                            //当前错误次数未超过最大可失败数量，再来一次
                                            onDecodeError();
                                        }else{
                                            //当前错误次数超过最大可失败数量
                                            showNewSendResult(result);
                                        }
                                    }
                                    break;
                                case 1:
                                    onDecodeError();
                                    break;
                                default:
                                    showNewSendResult(result);
                                    break;
                            }
                        }else{
                            try{
                                // If building or delivering the result throws, the host gets an
                                // error result that carries only the location, and a countdown
                                // resumes detection.
                                setCallbackResult(result);
                            }catch (Exception e){
                                SelvaRaResultBase selvaRaResultBase = new SelvaRaResultBase();
                                selvaRaResultBase.setS2iLocation(S2iClientManager.getInstance().getS2iLocation());
                                SelvaRaModule.selvaRaResultInterface.onSelvaRaError(selvaRaResultBase);
                                countDownAsync = new CountDownAsync();
                                countDownAsync.execute();
                                Log.i("S2iCodeModule","ErrorCode:0005");
                            }
                        }
                        RLog.i("NEWS2I","s2i_result="+result.getResultCode());
                    }
                });
            }


        }

        @Override
        public void onFailure(final int statusCode, final String error) {
            if(!Constants.isShowHandleResult()){
                try{
                    S2iLocation location = S2iClientManager.getInstance().getS2iLocation();
                    SelvaRaResult selvaRaResult=new SelvaRaResult();
                    if (location != null) {
                        selvaRaResult.country = location.getCountry();
                        selvaRaResult.province = location.getProvince();
                        selvaRaResult.city = location.getCity();
                        selvaRaResult.district = location.getDistrict();
                        selvaRaResult.address = location.getAddress();
                        selvaRaResult.latitude = location.getLatitude();
                        selvaRaResult.longitude = location.getLongitude();
                    }
                    selvaRaResult.statusCode = statusCode;
                    SelvaRaModule.selvaRaResultInterface.onSelvaRaError(selvaRaResult);
                    initCamera();
                }catch (Exception e){
                    // Reached when reporting to the host throws; the toast and the countdown take
                    // the place of the normal resume.
                    ToastUtil.showToast(getResources().getString(R.string.s2i_uvc_callback_not_set_exception_android));
                    countDownAsync = new CountDownAsync();
                    countDownAsync.execute();
                }
            }else{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GlobInfo.createLoupeTipDialog(S2iBaseUvcActivity.this,
                                getString(R.string.s2i_detect_permission_title), NetUtil.getHttpStatusCodePromptInfo(statusCode));
                    }
                });
                //失败提示后倒计时恢复检测
                countDownAsync = new CountDownAsync();
                countDownAsync.execute();
            }
        }
    };
    /**
     * Pauses detection, shows the preview image and the result panel, and starts the countdown
     * that resumes scanning only when UVC auto-decode mode is on.
     */
    protected void showNewSendResult(NanogridDecodersResponseModel dto) {
        mNanogridDecoderDto= dto;
        skipDetect=true;
        previewImageView.setImageBitmap(copyBitmap);
        previewImageView.setVisibility(View.VISIBLE);
        copyBitmap=null;
              findViewById(R.id.tipImage).setVisibility(View.GONE);
        showDebugWenli();
        showDecodeResult();
        autoDecode(Constants.isUVCModeAutoDecode());
    }

    //Java端回调结果给宿主App
    private void setCallbackResult(NanogridDecodersResponseModel dto) {
        SelvaRaResult selvaRaResult=new SelvaRaResult();
        selvaRaResult.codeType = 2;
        //设置S2iCode码串
        if (dto.getNanogrid()!=null){
            Integer serialNumber = dto.getNanogrid().getSerialNumber();
            if (serialNumber != null) {
                // Client id, then serial, then product id, zero padded to 4, 8 and 4 digits. For
                // example, 12, 123 and 7 give "0012000001230007".
                selvaRaResult.serialNumber = Constants.getGlobalSerialNumber(dto.getNanogrid().getClientId(),
                        serialNumber, dto.getNanogrid().getProductId());
            } else {
                selvaRaResult.serialNumber = "";
            }
            selvaRaResult.nId = dto.getId();
            selvaRaResult.data = dto.getNanogrid().getData();
            if (dto.getNanogrid().getTimestamp() != null) {
                selvaRaResult.timestamp = dto.getNanogrid().getTimestamp().getTime();
            }
            selvaRaResult.nanoCount = String.valueOf(dto.getNanoCount());
            selvaRaResult.imgQlt = String.valueOf(dto.getImageQuality());
            selvaRaResult.base64String = base64String;
            selvaRaResult.epicPath = dto.getEpicPath();
            //判断识码回调结果类型
            switch (dto.getResultCode()) {
                case 1:
                    // 可疑
                    selvaRaResult.resultCode = S2iDecodeResultType.ENUM_RESULT_SUSPICION;
                    break;
                case 2:
                    // 验证成功
                    selvaRaResult.resultCode = S2iDecodeResultType.ENUM_RESULT_SUCCESS;
                    break;
                default:
                    // 失败
                    selvaRaResult.resultCode = S2iDecodeResultType.ENUM_RESULT_FAILURE;
                    break;
            }
            //设置产品真伪信息
            if (dto.getNanogrid()!=null){
                if (dto.getNanogrid().getNanogridProduct()!=null){
                    selvaRaResult.productName = dto.getNanogrid().getNanogridProduct().getName();
                    selvaRaResult.productCompanyName = dto.getNanogrid().getNanogridProduct().getBrandOwnerName();
                    selvaRaResult.marketingUrl = dto.getNanogrid().getNanogridProduct().getMarketingUrl();
                }
            }
        }
        // The location is attached in every case, even when the nanogrid is missing.
        selvaRaResult.setS2iLocation(S2iClientManager.getInstance().getS2iLocation());

        SelvaRaModule.selvaRaResultInterface.onSelvaRaResult(selvaRaResult);
    }

    /**
     * Reopens the camera if it was released, which is a no-op when one is held, and lets the next
     * frame start a new detection.
     */
    protected void onDecodeError() {
        initCamera();
        skipDetect = false;
    }

    protected void setDetectResult(Spanned spanned) {
        if (GlobInfo.isDebug()) {
            mDebugTextView.setTextColor(getResources().getColor(R.color.black));
            mDebugTextView.setText(spanned);
        }
    }

    /**
     * Waits for the configured interval, shows a 3, 2, 1 countdown, then reopens the camera, hides
     * the result and re-enables detection.
     */
    protected class CountDownAsync extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                int seconds = 0;
                int intervalTime = GlobInfo.getIntervalTime(S2iBaseUvcActivity.this);
                // With an interval of 5: the loop sleeps while seconds goes 5, 4, 3, so 3 s pass,
                // then the countdown takes 3 s, 6 s in all. An interval of 3 or less skips the
                // wait, giving 3 s.
                for (int i = 0; i <= intervalTime; i++) {
                    if (intervalTime <= 3) {
                        seconds = 3;
                        break;
                    }
                    if (seconds == 3) {
                        break;
                    }
                    Thread.sleep(1000);
                    seconds = intervalTime - i;
                }
                // seconds is 3 unless an interrupt ended the wait early, and that throws straight
                // to the catch anyway.
                if (3 == seconds) {
                    for (int i = seconds; i > 0; i--) {
                        final int second=i;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (previewImageView.getVisibility() == View.VISIBLE) {
                                    previewImageView.setVisibility(View.GONE);
                                }
                                // Each tick posts its own digit; the copy in second fixes the
                                // value each posted runnable shows.
                                countDownTextView.setText(String.format(Locale.CHINA, "%d", second));
                                countDownTextView.setVisibility(View.VISIBLE);
                            }
                        });
                        Thread.sleep(1000);
                    }
                }

            } catch (InterruptedException e) {
                // Reached when cancel(true) interrupts a sleep; onPostExecute is then skipped, so
                // detection stays paused.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread after the countdown and restores the scanning state in full.
            initCamera();
            findViewById(R.id.tipImage).setVisibility(View.VISIBLE);
            tipTextView.setVisibility(View.VISIBLE);
            countDownTextView.setVisibility(View.GONE);
            setSkipDetect(false);
            hideDecodeInfo();
        }
    }

    /**
     * 异步检测并且画出对焦框
     */
    private static class S2iDetectAsyncTask extends AsyncTask<String, Void, Boolean> {
        private WeakReference<S2iBaseUvcActivity> uvcActivity;
        private byte[] data;
        private Rect frame;
        private int imageWidth;
        private int imageHeight;
        private int imageType;
        private SlaviDetectResult slaviDetectResult;
        private SlaviDetectParam slaviDetectParam;
        private OpenCVDetectResult openCVDetectResult;
        private byte[] resultData;
        private String base64StrUpload;

        S2iDetectAsyncTask(S2iBaseUvcActivity uvcActivity, byte[] data, Rect frame,
                                  int imageWidth, int imageHeight, int imageType) {
            this.uvcActivity = new WeakReference<>(uvcActivity);
            this.data = data;
            this.frame = frame;
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            this.imageType = imageType;
        }

        String saveFolder ="";

        @Override
        protected Boolean doInBackground(String... params) {
            // When skipped, slaviDetectResult stays null, so onPostExecute returns at its first
            // check and nothing is drawn.
            if (uvcActivity.get().skipDetect) {
                //跳过检测
                return false;
            }
            if (uvcActivity.get().mNoLocationPermission) {
                //无位置权限，直接返回
                return false;
            }
            // Each task is a new instance, so these fields start null and are built for every
            // frame.
            if (slaviDetectResult == null) {
                slaviDetectResult = new SlaviDetectResult();
            }
            if (slaviDetectParam == null) {
                // The detection parameters are derived from the crop rectangle, then rotation,
                // scaling and histogram options are overridden.
                slaviDetectParam = Constants.getSlaviDetectParam(frame);
                slaviDetectParam.rescale_factor = 1f;
                slaviDetectParam.detect_rotate = 1;
                slaviDetectParam.image_rotate = 0;
                slaviDetectParam.improve_histogram = 0;
            }
            if (resultData == null) {
                // One byte per pixel of the resized image; for example, a 256 by 256 resize needs
                // 65,536 bytes.
                resultData = new byte[slaviDetectParam.resize_height * slaviDetectParam.resize_width];
            }
            openCVDetectResult = new OpenCVDetectResult();
            openCVDetectResult.focus_length = -1;
            if (openCVUtils == null) {
                openCVUtils = new OpenCVUtils();
            }
            boolean canDecode=false;

            // Fills slaviDetectResult, openCVDetectResult and, on success, resultData with the
            // resized image.
            openCVUtils.s2iOpencvSlaviDetect(data, imageWidth, imageHeight, imageType,
                    slaviDetectParam, slaviDetectResult, uvcActivity.get().openCVDetectParam, openCVDetectResult,
                    resultData, saveFolder);

            // base64StrUpload is produced only on success and otherwise stays null; canDecode
            // guards the send.
            if (slaviDetectResult.detectState== SlaviDetectState.DetectState.ENUM_DETECT_S2I_SUCCESS.ordinal()){
                base64StrUpload = openCVUtils.convertImagePixelBase64(resultData, slaviDetectParam.resize_width,
                        slaviDetectParam.resize_height, Constants.getJpegCompress(), 0);
            }

            if (slaviDetectResult!=null){
                if (slaviDetectResult.detectState == SlaviDetectState.DetectState.ENUM_DETECT_S2I_SUCCESS.ordinal()) {
                    canDecode=true;
                }
            }
            return canDecode;

        }

        @Override
        protected void onPostExecute(Boolean canDecode) {
            try {
                // 显示相关信息
                if (slaviDetectResult==null||slaviDetectParam==null||openCVDetectResult==null||
                        uvcActivity.get().openCVDetectParam==null){
                    return;
                }
                uvcActivity.get().showDetectResult(slaviDetectResult, slaviDetectParam,
                        uvcActivity.get().openCVDetectParam, openCVDetectResult);
                Drawable frameDrawable = uvcActivity.get().getResources().getDrawable(R.drawable.focus_frame);
                //识码成功后回调
                if (slaviDetectResult.detectState == SlaviDetectState.DetectState.ENUM_DETECT_S2I_SUCCESS.ordinal()) {
                    frameDrawable.setColorFilter(new LightingColorFilter(0, uvcActivity.get().getResources().getColor(R.color.s2igreen)));
                    frameDrawable.setAlpha(255);
                    uvcActivity.get().frameImageView.setImageDrawable(frameDrawable);
                    // 如果没有UUID，并且权限获取完成，提示电话权限
                    if (null == GlobInfo.getUUID(S2iClientManager.ThisApplication) &&
                            uvcActivity.get().checkPermission(Manifest.permission.CAMERA) &&
                            uvcActivity.get().checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                            uvcActivity.get().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            // Already on the UI thread here, so the runnable runs at once.
                            uvcActivity.get().runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            uvcActivity.get().mTvLocTitle.setText(uvcActivity.get().getResources().getString(R.string.s2i_permission_title_phone_android));
                                            uvcActivity.get().mTvLocMsg.setText(uvcActivity.get().getResources().getString(R.string.s2i_permission_phone_state_android));
                                            uvcActivity.get().mLlayoutLocationTip.setVisibility(View.VISIBLE);
                                        }
                                    });
                    } else {
                        if (canDecode){
                            uvcActivity.get().callPdt(base64StrUpload, slaviDetectResult, openCVDetectResult);
                        }
                    }
                } else {
                    frameDrawable.setColorFilter(new LightingColorFilter(0, Color.parseColor("#ff0101")));
                    frameDrawable.setAlpha(127);
                    uvcActivity.get().frameImageView.setImageDrawable(frameDrawable);
                    if (uvcActivity.get().previewImageView.getVisibility() == View.VISIBLE) {
                        uvcActivity.get().previewImageView.setVisibility(View.GONE);
                    }
                }
            }catch (Exception e){
                // Any exception, including from a collected activity, is logged and the frame is
                // dropped.
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only while the result panel is visible; it then also hides the buttons and the preview
     * image.
     */
    private void hideDecodeInfo() {
        if (reboundScrollView != null) {
            if (reboundScrollView.isShown()) {
                reboundScrollView.setVisibility(View.GONE);
                decodeButtonLayout.setVisibility(View.GONE);
                previewImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called for each preview frame. It copies the frame into the shared array at once, pauses
     * detection when login is needed, and starts a detection task on a clone of the array.
     */
    private final IFrameCallback mIFrameCallback = new IFrameCallback() {
        @Override
        public void onFrame(final ByteBuffer frame) {
                RLog.i(TAG,"onFrame");
                //这里是原始数据
                frame.get(bytes, 0, frame.limit());//数据要被别的地方处理，此处必须copy数据
                ((Buffer) frame).clear();

                // Checked on every frame, so detection pauses as soon as login becomes necessary.
                if (checkNeedLogin()) {
                    setSkipDetect(true);
                }
                //判断是否要跳过本次
                if (!isSkipDetect()) {
                    //获取图片截取的区域
                    Rect rect = openCVUtils.getCropArea(640, 480,
                            mUVCCameraView.getWidth(), mUVCCameraView.getHeight(),
                            Constants.getS2iPicBorder(), Constants.getS2iPicWidth(), new Rect());
                    // Only one detection task runs at a time, so frames that arrive while a task
                    // is still running are dropped.
                    if (s2iDetectAsyncTask == null || s2iDetectAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
                        s2iDetectAsyncTask = new S2iDetectAsyncTask(S2iBaseUvcActivity.this,
                                bytes.clone(), rect, 640, 480, 0);
                        s2iDetectAsyncTask.execute();
                    }
                }
            }

    };


    /**
     * Joins image quality (2 decimals), nano count, epic value (3 decimals) when epic success is
     * set, sample name and serial when present, and an epic tag with "_". For example, 0.956, 12,
     * success 1 and value 0.8 give "0.96_12_0.800_W1".
     */
    protected void showDebugWenli() {
        DecimalFormat df = new DecimalFormat("#0.00");
        DecimalFormat df2 = new DecimalFormat("#0.000");
        String wenliInfo = df.format(mNanogridDecoderDto.getImageQuality()) + "_";
        wenliInfo += mNanogridDecoderDto.getNanoCount() + "_";
        if (mNanogridDecoderDto.getEpicSuccess()!=null){
            wenliInfo+=df2.format(mNanogridDecoderDto.getEpicValue())+"_";
        }
        if (!TextUtils.isEmpty(mNanogridDecoderDto.getDebugEpicSampleName())){
            wenliInfo+=mNanogridDecoderDto.getDebugEpicSampleName()+"_";
        }
        if (!TextUtils.isEmpty(mNanogridDecoderDto.getDebugEpicSampleSerialNumber())){
            wenliInfo+=mNanogridDecoderDto.getDebugEpicSampleSerialNumber()+"_";
        }
        if (mNanogridDecoderDto.getEpicSuccess()!=null){
            if (mNanogridDecoderDto.getEpicSuccess()==0){
                wenliInfo+= "W0_";
            }else if (mNanogridDecoderDto.getEpicSuccess()==1){
                wenliInfo+= "W1_";
            }else{
                wenliInfo+= "null_";
            }
        }else{
            wenliInfo += "no epic_";
        }

        if (GlobInfo.isDebug()){
            // The last character is always the trailing "_" added above, so removing it leaves the
            // joined fields.
            RLog.i("DebugInfo~"+wenliInfo.substring(0, wenliInfo.length() - 1));
            mZhiShu.setText(wenliInfo.substring(0, wenliInfo.length() - 1));
        }
    }

    /**
     * Shows the result panel and prepares one intent for the detail button. Code 2 picks a success
     * screen and plays feedback; any other code picks the failure screen.
     */
    private void showDecodeResult() {
        // 显示识码结果
        tipTextView.setVisibility(View.GONE);
        reboundScrollView.setVisibility(View.VISIBLE);
        findViewById(R.id.tipImage).setVisibility(View.GONE);
        decodeButtonLayout.setVisibility(View.VISIBLE);
        final Intent objIntent = new Intent();
        // 假如解码成功了，显示“验证成功”图标
        if (mNanogridDecoderDto.getResultCode() == 2) {
            objIntent.putExtra("fromCapture", true);
            ColorFilter filter = new LightingColorFilter(0x000000, Color.parseColor(GlobInfo.getThemeColor(S2iClientManager.ThisApplication)));
            Drawable drawable = getResources().getDrawable(R.drawable.s2i_seg_otg_verified);
            drawable.setColorFilter(filter);
            if (GlobInfo.isDebug()) {
                objIntent.putExtra("uploadImage", base64String);
            }
            // 设置个背景为“验证成功”
            int resultIcon = R.drawable.s2i_seg_otg_verified;
            Drawable dr = getResources().getDrawable(resultIcon);
            if (dr != null) {
                // The drawee's aspect ratio follows the icon's own size; for example, a 300 by 100
                // icon gives 3.0.
                float width = dr.getIntrinsicWidth();
                float height = dr.getIntrinsicHeight();
                float ratio = width / height;
                decImageBg.setAspectRatio(ratio);
                decImageBg.setImageResource(resultIcon);
            }
            decImageBg.setBackgroundColor(getResources().getColor(R.color.WHITE));
            MediaUtil audioUtil = new MediaUtil(this);
            //调用音频播放
            audioUtil.setVibrator();

            // 防伪状态，用简略页面（身份证、电话）
            if (mNanogridDecoderDto.getNanogrid() != null) {
                if (mNanogridDecoderDto.getNanogrid().getNanogridProduct() != null) {
                    // Decode result type 1 opens the identity card screen; everything else,
                    // including a missing product or nanogrid, opens the general success screen.
                    if (mNanogridDecoderDto.getNanogrid().getNanogridProduct().getDecodeResultType() == 1) {
                        objIntent.setClass(this, S2iNewDecIdentityCardActivity.class);
                    } else {
                        objIntent.setClass(S2iBaseUvcActivity.this, S2iNewDecSuccessActivity.class);
                    }
                } else {
                    objIntent.setClass(S2iBaseUvcActivity.this, S2iNewDecSuccessActivity.class);
                }
            } else {
                objIntent.setClass(S2iBaseUvcActivity.this, S2iNewDecSuccessActivity.class);
            }
        } else {
            int resultIcon = R.drawable.s2i_seg_otg_failed;
            Drawable drawable = getResources().getDrawable(resultIcon);
            if (drawable != null) {
                float width = drawable.getIntrinsicWidth();
                float height = drawable.getIntrinsicHeight();
                float ratio = width / height;
                decImageBg.setAspectRatio(ratio);
                decImageBg.setImageResource(resultIcon);
            }
            objIntent.setClass(S2iBaseUvcActivity.this, S2iNewDecFailureActivity.class);
            int isMacroScanMode = 2;
            objIntent.putExtra("scan_mode_name", isMacroScanMode);
        }
        //拿出去跳转的时候也用上
        objIntent.putExtra("loadMusic", true);
        // Both listeners are set again for each result so they capture this result's intent.
        decResultDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDecodeInfo();
                gotoDecodeDetail(objIntent);
                countDownTextView.setVisibility(View.GONE);
                // Detection stays paused behind the detail screen; resume or the continue button
                // starts it again.
                setSkipDetect(true);
                if (countDownAsync != null) {
                    countDownAsync.cancel(true);
                }
            }
        });
        decContinueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue reopens the camera if needed, resumes detection at once and drops any
                // pending countdown.
                initCamera();
                setSkipDetect(false);
                tipTextView.setVisibility(View.VISIBLE);
                countDownTextView.setVisibility(View.GONE);
                findViewById(R.id.tipImage).setVisibility(View.VISIBLE);
                if (countDownAsync != null) {
                    countDownAsync.cancel(true);
                }
                hideDecodeInfo();
            }
        });
    }

    /**
     * Only preview stops; any exception is logged so the pause path continues, and the camera
     * stays open.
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
     * The result goes out as a sticky EventBus event, so the started activity can still receive it
     * after it registers.
     */
    private void gotoDecodeDetail(Intent objIntent) {
        DecodeBaseMessage baseMessage = new DecodeBaseMessage();
        if (GlobInfo.isDebug()) {
            if (!TextUtils.isEmpty(base64String)) {
                baseMessage.setImageBase64String(base64String);
            }
            if (!TextUtils.isEmpty(detectResult)) {
                baseMessage.setDetectResult(detectResult);
            }
        }
        baseMessage.setDecodersResponseModel(mNanogridDecoderDto);
        objIntent.putExtra(S2iNewDecBaseActivity.STR_RESULTVIEWSTATE_KEY, S2iNewDecBaseActivity.ResultViewState.VIEWSTATE_FROMCAPTURE);
        // The base64 image is saved to a file first, and its path is passed in the intent.
        m_strTakePicPath = BaseS2iCameraActivity.saveTakePic(base64String);
        objIntent.putExtra(S2iNewDecBaseActivity.STR_PARAM_BMPDATA, m_strTakePicPath);
        objIntent.putExtra(S2iNewDecBaseActivity.STR_PARAM_DECODE, true);
        EventBus.getDefault().postSticky(baseMessage);
        startActivity(objIntent);
    }
    /**
     * Auto mode counts down and then resumes scanning; without it the user must press a result
     * button.
     */
    private void autoDecode(Boolean flag) {
        if (flag) {
            countDownAsync = new CountDownAsync();
            countDownAsync.execute();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first press counts; repeats from holding the key return false.
                if (event.getRepeatCount() == 0) {
                    //判断UVC设备连接， 如果连接了，提示用户拔出UVC设备
                    if (mUSBMonitor.getDevices().hasNext() && Constants.getOtgMode() != Constants.otgMode.ONLY_OTG_MODE) {
                        ToastUtil.showToast(getResources().getString(R.string.s2i_uvc_disconnect_tip_android));
                        return false;
                    } else {
                        finish();
                        return true;
                    }
                }
                return false;
        }
        return false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length > 0 && permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE)){
            if (isOpenGpsSetting()){
                S2iBaseUvcActivityPermissionsDispatcher.getLocationPermissionWithPermissionCheck(this);
            }
        }
        S2iBaseUvcActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 判断是否拥有权限
     */
    public boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求SDCard权限
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    public void getSDCardPermission() {
        S2iBaseUvcActivityPermissionsDispatcher.getLocationPermissionWithPermissionCheck(this);
    }

    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    public void getLocationPermission() {
        S2iBaseUvcActivityPermissionsDispatcher.getReadPhoneStatePermissionWithPermissionCheck(this);
    }


    /**
     * 有了GPS权限和SDcard权限，请求初始化
     */
    @NeedsPermission({Manifest.permission.READ_PHONE_STATE})
    public void getReadPhoneStatePermission() {
        ClientInitNewRequest clientInitRequest = new ClientInitNewRequest();
        //添加当前进行请求的对象
        S2iClientManager.runningRequestQueue.add(clientInitRequest);
        clientInitRequest.doClientInit(new HttpClientCallback() {
            /**
             * http请求成功后的回调
             */
            @Override
            public void onSuccess(final Object response) {
                //取消并移除所有正在进行的请求
                while (S2iClientManager.runningRequestQueue.iterator().hasNext()){
                    if(S2iClientManager.runningRequestQueue.getFirst().getNanogridHttpClient()!= null){
                        S2iClientManager.runningRequestQueue.getFirst().getNanogridHttpClient().cancelAll();
                    }
                    S2iClientManager.runningRequestQueue.removeFirst();
                }
                ClientinitResponseModel model= (ClientinitResponseModel) response;
                Constants.isCameraUploaded(model.getUniqueDevice().getDevice().getCamera1Feature(),
                        model.getUniqueDevice().getDevice().getCamera2Feature());
                GsonParser gsonParser=new GsonParser();
                gsonParser.parserResponse(model);
                Constants.GetReponse=false;
                GlobInfo.setConfigValue("REALNAME", false);
            }

            @Override
            public void onFailure(final int statusCode, final String error) {
                // Failures are recorded on the UI thread because the callback may arrive on
                // another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        GlobInfo.recordErrorMessage(S2iBaseUvcActivity.this, statusCode, error);
                    }
                });
            }
        });

    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION})
    void showRationaleForLocation(PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.READ_PHONE_STATE})
    public void showPhoneStateDenied() {
        checkShowPermissionDialog();
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION})
    void showLocationDenied() {
        checkShowPermissionDialog();
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION})
    void onLocationNeverAskAgain() {
        checkShowPermissionDialog();
    }

    /**
     * Posted to the UI thread because it touches views; from the UI thread it runs at once. It
     * sets both mNoLocationPermission and the detection gate.
     */
    private void checkShowPermissionDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mLocationManager is not assigned in this class, so it must be set before the
                // first call.
                boolean gpsStatus = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                mNoLocationPermission = showNoPermission(mLlayoutLocationTip,
                        mGpsLinearLayout,
                        mTvLocTitle,
                        mTvLocMsg,
                        gpsStatus, isOpenGpsSetting());
                if (mNoLocationPermission) { //无权限不进行条码处理,不显示特效
                    setSkipDetect(true);
                } else {
                    setSkipDetect(false);
                }
            }
        });
    }

    /**
     * Fills the tip with the first missing permission, in the order storage, location, phone
     * state; the last two count only when isForceGpsStatus is true. It returns true when any
     * required permission is missing.
     */
    public boolean showNoPermission(LinearLayout mTipLayout, LinearLayout mGpsLayout,
                                    TextView mTvLocTitle, TextView mTvLocMsg, boolean isOpenGPS, boolean isForceGpsStatus) {
        boolean isEmpty = true;

        boolean storageGranted = checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean locationGranted = checkPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        boolean phoneStateGranted = checkPermission(Manifest.permission.READ_PHONE_STATE);
        if (!storageGranted) {//缺少SD卡权限
            mTvLocTitle.setText(getString(R.string.s2i_permission_title_storage_android));
            mTvLocMsg.setText(getString(R.string.s2i_permission_storage_android));
        } else if (!locationGranted && isForceGpsStatus) {//缺少GPS且开启使用GPS
            mTvLocTitle.setText(getString(R.string.s2i_permission_title_gps_android));
            mTvLocMsg.setText(getString(R.string.s2i_permission_location_android));
        } else if (!phoneStateGranted && isForceGpsStatus) {//缺少电话权限且开启使用GPS
            mTvLocTitle.setText(getString(R.string.s2i_permission_title_phone_android));
            mTvLocMsg.setText(getString(R.string.s2i_permission_phone_state_android));
        } else {//不缺少需要的权限
            isEmpty = false;
        }

        //不显示申请权限状况
        if (!isEmpty) {
            mTipLayout.setVisibility(View.GONE);


            if (isOpenGpsSetting()) { //开启GPS
                if (isOpenGPS) { //有GPS
                    mGpsLayout.setVisibility(View.GONE);
                } else { //没GPS
                    mGpsLayout.setVisibility(View.VISIBLE);
                }
            } else {  //关闭GPS
                mGpsLayout.setVisibility(View.GONE);
            }
        } else {//显示申请权限状况
            //注意PermissionsDispatcher兼容问题 ，请求多次回调该方法，只显示1次
            if (!mTipLayout.isShown()) {// mTipLayout可能被PermissionsDispatcher绕过,所以不动态获取mTipLayout
                mTipLayout.setVisibility(View.VISIBLE);
                mTipLayout.bringToFront();
                mBtnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Builds a "package:" URI with this app's package name, which the details
                        // settings screen needs.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
            }

            if (isOpenGpsSetting() && !isOpenGPS) { //注意PermissionsDispatcher兼容问题 ，请求多次回调该方法(请求三次),只显示一次
                if (mGpsLayout != null) {
                    mGpsLayout.setVisibility(View.GONE);
                }
            }

        }

        // This local shadows the field. It is false only when storage is granted, plus location and
        // phone state when GPS is forced: the permissions whose tip is shown above.
        boolean mNoLocationPermission = true;
        // For example, with storage granted, location denied and forced GPS off, location is not
        // required, so this returns false and detection may run.
        if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                (!isForceGpsStatus || checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) &&
                (!isForceGpsStatus || checkPermission(Manifest.permission.READ_PHONE_STATE))
                ) {
            mNoLocationPermission = false;
        }
        return mNoLocationPermission;
    }

    /**
     * 是否开启GPS强制检测
     */
    private boolean isOpenGpsSetting() {
        return Constants.getForceGPSStatus() && Constants.getNativeGpsStatus();
    }

    /**
     * With auto-login on, no login is needed. Otherwise, when client init lists shooting modes,
     * login is needed unless a mode name contains "OTG"; for example, "Macro" and "OTG Lens" give
     * false.
     */
    private boolean checkNeedLogin() {
        if (!GlobInfo.getConfigValue(GlobInfo.USER_AUTO_LOGIN, false)) {
            if (S2iClientManager.mClientInit != null && S2iClientManager.mClientInit.getSoftware() != null &&
                    S2iClientManager.mClientInit.getSoftware().getSoftwareShootingMode().size() > 0) {
                List<SoftwareShootingMode> shootingModeDtoList = S2iClientManager.mClientInit.getSoftware().getSoftwareShootingMode();
                for (SoftwareShootingMode modeDto : shootingModeDtoList) {
                    RLog.i("shootMode", modeDto.getShootingMode().getName());
                    if (modeDto.getShootingMode().getName().contains("OTG")) {
                        return false;
                    }
                }
                return true;
            } else {
                // Without shooting mode data, login is needed only when login is allowed and the
                // app runs in OTG-only mode.
                return Constants.getAllowLogin() && Constants.getOtgMode() == Constants.otgMode.ONLY_OTG_MODE;
            }
        }
        return false;
    }
}
