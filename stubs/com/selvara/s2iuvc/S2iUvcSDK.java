/*
 * STAND-IN for the in-house UVC SDK com.selvara.s2iuvc (not in the tree, served by no registry):
 * the headless part of its USB camera screen, driving the app's UvcSDKInterface as the SDK does.
 * Its own screen (views) is not rebuilt; the state that it would show can be read here.
 *
 * start(): takes the settings (getUvcModel), has the app run client init, opens the sign-in when
 * the settings ask for it, and watches USB (USBMonitor): a camera whose product name is in the
 * settings' supported devices is opened (UVCCamera, 640x480) and its frames go to doDetect.
 * Messages that the app posts to the handler: 9 detection done (obj: info, arg1 1: send) ->
 * callPdt(number of retries so far); 7 retry (poor image), 8 retry (suspicious), 1 error given to
 * the host -> scanning again; 3 result (arg1 1: verified), 4 show the result; 0 scanning again
 * (after the result's intervalTime seconds when a result is shown). 2 (result image), 5 (debug
 * score), 6 (location state) and 10 (debug frame) only feed the SDK's views. showDetail() and
 * continueScanning() are the result panel's buttons, openSettings() the settings icon. stop()
 * cancels the app's requests and takes the handler back (setDecodeHandler(null)).
 */
package com.selvara.s2iuvc;

import android.app.Activity;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selvara.s2iuvc.model.S2iUvcModel;
import com.selvara.s2iuvc.uvccallback.UvcSDKInterface;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;

import java.nio.ByteBuffer;

public class S2iUvcSDK implements IFrameCallback, Handler.Callback, USBMonitor.OnDeviceConnectListener {
    public enum State { NO_CAMERA, SCANNING, DECODING, RESULT }

    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    private final Context mContext;
    private final UvcSDKInterface mApp;
    private final Handler mHandler = new Handler(Looper.getMainLooper(), this);
    private S2iUvcModel mModel;
    private USBMonitor mMonitor;
    private UVCCamera mCamera;
    private volatile State mState = State.NO_CAMERA;
    private boolean mDetecting;
    private int mRetries;
    private boolean mVerified;
    private CharSequence mDetectInfo;

    public S2iUvcSDK(Context context, UvcSDKInterface app) {
        mContext = context;
        mApp = app;
    }

    public void start() {
        if (mContext instanceof Activity) {
            mApp.addActivityToSDKManager((Activity) mContext);
        }
        mApp.setActivityContext(mContext);
        mApp.setDecodeHandler(mHandler);
        mModel = mApp.getUvcModel();
        mApp.doClientRequest(mContext);
        if (mModel.isToLogin()) {
            mApp.toLogin(mContext);
        }
        mMonitor = new USBMonitor(mContext, this);
        mMonitor.register();
    }

    public void stop() {
        closeCamera();
        if (mMonitor != null) {
            mMonitor.destroy();
            mMonitor = null;
        }
        mApp.cancelAllRequest();
        mApp.setDecodeHandler(null);
        mState = State.NO_CAMERA;
    }

    public State getState() {
        return mState;
    }

    public boolean isVerified() {
        return mVerified;
    }

    public CharSequence getDetectInfo() {
        return mDetectInfo;
    }

    public void showDetail() {
        if (mState == State.RESULT) {
            mApp.gotoDecodeDetail();
        }
    }

    public void continueScanning() {
        scanAgain();
    }

    public void openSettings() {
        if (mModel.isShowSettings()) {
            mApp.gotoSetting();
        }
    }

    // ---- frames

    @Override
    public void onFrame(ByteBuffer frame) {
        final byte[] data = new byte[frame.remaining()];
        frame.get(data);
        mHandler.post(() -> {
            if (mState == State.SCANNING && !mDetecting && !mModel.isCheckNeedLogin()) {
                mDetecting = true;
                mApp.doDetect(mContext, data, WIDTH, HEIGHT, WIDTH / 2, HEIGHT / 2);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 9:
                mDetecting = false;
                mDetectInfo = (CharSequence) msg.obj;
                if (msg.arg1 == 1 && mState == State.SCANNING) {
                    mState = State.DECODING;
                    mApp.callPdt(mRetries);
                }
                break;
            case 7:
                mRetries++;
                scanAgain();
                break;
            case 1:
            case 8:
                scanAgain();
                break;
            case 0:
                mRetries = 0;
                if (mState == State.RESULT) {
                    mHandler.postDelayed(this::scanAgain, mModel.getIntervalTime() * 1000L);
                } else {
                    scanAgain();
                }
                break;
            case 3:
                mVerified = msg.arg1 == 1;
                break;
            case 4:
                mState = State.RESULT;
                break;
            default:
                // 2 result image, 5 debug score, 6 location state, 10 debug frame: shown on the
                // SDK's screen, which is not rebuilt here.
                break;
        }
        return true;
    }

    private void scanAgain() {
        if (mCamera != null) {
            mState = State.SCANNING;
        }
    }

    // ---- USB

    @Override
    public void onAttach(UsbDevice device) {
        if (mModel.getSupportDevices() != null && mModel.getSupportDevices().contains(device.getProductName())) {
            mMonitor.requestPermission(device);
        }
    }

    @Override
    public void onConnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock, boolean createNew) {
        closeCamera();
        UVCCamera camera = new UVCCamera();
        camera.open(ctrlBlock);
        camera.setPreviewSize(WIDTH, HEIGHT, 1);
        camera.setFrameCallback(this, 3);
        camera.startPreview();
        mCamera = camera;
        mState = State.SCANNING;
    }

    @Override
    public void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
        closeCamera();
    }

    @Override
    public void onDettach(UsbDevice device) {
        closeCamera();
    }

    @Override
    public void onCancel(UsbDevice device) {
    }

    private void closeCamera() {
        if (mCamera != null) {
            mCamera.destroy();
            mCamera = null;
        }
        mState = State.NO_CAMERA;
        mDetecting = false;
    }
}
