/*
 * Runs the QR scanning mode of the camera screen. It builds the QR overlay and focus views, keeps
 * the flash toggle in step with a shared flag, picks neighbouring modes on swipes and taps, and
 * decodes preview frames. A frame passed to handlePreviewImageData closes the skipDecode gate and
 * starts a background task. That task converts the frame to a bitmap, crops a square around the
 * screen centre, rotates it, and decodes it with ScanUtil, using ZXing if that throws. It also
 * measures brightness. onPostExecute then updates the light button, sends the text to the
 * callback, a web view, the barcode screen or a blocked-code dialog, and reopens the gate.
 */
package com.selvara.activity.ScanMode;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.S2i.s2i.R;
import com.google.zxing.Result;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.selvara.activity.CameraInterface;
import com.selvara.activity.S2iBarcodeActivity;
import com.selvara.activity.S2iWebViewActivity;
import com.selvara.bean.helpModel.HelpModel;
import com.selvara.camera.FocusView;
import com.selvara.camera.QrFocusView;
import com.selvara.s2idetect.SlaviDetectResult;
import com.selvara.util.Constants;
import com.selvara.util.GlobInfo;
import com.selvara.util.ImageUtil;
import com.selvara.util.QrCodeUtils;
import com.selvara.util.RLog;
import com.selvara.view.CustomViewL;
import com.selvara.view.scan.NavigationSettingView;
import com.selvara.view.scan.QrView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed values for this mode: getCurScanModel returns 3, getModeOrder returns 7, and the zoom is
 * Constants.QR_ZOOM.
 */
public class QRScanMode extends  BaseScanMode {
  protected final static String TAG = "QRScanMode";

    public QRScanMode(ScanModeCallback callback, boolean sdk, CameraInterface cameraInterface) {
        super(callback, sdk, cameraInterface);
        // The QR views are built as soon as the base constructor returns, and initWithSuperView
        // ends by laying out the navigation buttons.
        initWithSuperView();
    }

    @Override
    public int getCurScanModel() {
        return 3;
    }

    @Override
    protected void initWithSuperView() {
        // The base setup runs first, and then scanView and focusView are replaced with the
        // QR-specific views.
        super.initWithSuperView();

        scanView = new QrView(context);
        focusView = new QrFocusView(context);
        focusView.setButtonName(context.getString(R.string.s2i_scan_mode_qr));
        QrView qrScanView = (QrView)scanView;
        // The checked state is copied into GlobInfo.QR_OPEN_LIGHT. onLightChange reads that flag,
        // so the light button is not hidden while the flash is on.
        qrScanView.setLightChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                cameraInterface.openFlash();
                GlobInfo.QR_OPEN_LIGHT = true;
            } else {
                cameraInterface.closeFlash();
                GlobInfo.QR_OPEN_LIGHT = false;
            }
        });

        // Positioning the light button against focusView is posted to the view's queue, so it runs
        // after this setup finishes. It is skipped if focusView is null by then.
        scanView.post(() -> {
            if (null == focusView) {
                return;
            }
            ((QrView) scanView).setLightPosition(focusView);
        });
        updateSettingButtons();
    }

    @Override
    protected void updateSettingButtons() {
        // The buttons are reset and rebuilt on each call. In SDK mode the back button goes left
        // and settings goes right, and back is hidden when changeLeftBackState() is true.
        // Otherwise settings goes left.
        super.updateSettingButtons();
        if (settingView != null) {
            settingView.reset();
            if (sdk) {
                settingView.initImageButton(NavigationSettingView.ButtonType.BACK,
                        NavigationSettingView.ButtonLocation.LEFT);
                settingView.initImageButton(NavigationSettingView.ButtonType.SETTING,
                        NavigationSettingView.ButtonLocation.RIGHT1);
                settingView.setButtonVisibility(NavigationSettingView.ButtonType.SETTING, View.VISIBLE);
                settingView.setButtonVisibility(NavigationSettingView.ButtonType.BACK,
                        changeLeftBackState() ? View.GONE : View.VISIBLE);
            } else {
                settingView.initImageButton(NavigationSettingView.ButtonType.SETTING,
                        NavigationSettingView.ButtonLocation.LEFT);
            }
            // This check runs after both branches and overrides the earlier setting visibility. In
            // SDK mode a VISIBLE setting button still becomes GONE when Constants.isShowSettings()
            // is false.
            if (Constants.isShowSettings()) {
                settingView.setButtonVisibility(NavigationSettingView.ButtonType.SETTING, View.VISIBLE);
            } else {
                settingView.setButtonVisibility(NavigationSettingView.ButtonType.SETTING, View.GONE);
            }
            settingView.hideUseLessButton();
        }
        // This runs even when settingView is null.
        updateServerTypeColor();
    }

    @Override
    public BaseScanMode.ScanModel getScanModel() {
        return BaseScanMode.ScanModel.ENUM_SCAN_STATE_QRCODE;
    }

    @Override
    public FocusView getFocusView() {
        return focusView;
    }

    @Override
    public int getModeOrder() {
        return 7;
    }

    @Override
    public void addFocusViewToSuperview(RelativeLayout superviewLayout) {
        // focusView

        if (null != focusView) {
            // A view that already has a parent cannot be added again, so each view is first
            // detached from this layout. Indexes 2 and 3 draw scanView above focusView. The layout
            // must already hold at least two children, because addView throws when the index is
            // past the child count.
            if (focusView.getParent() == superviewLayout) {
                superviewLayout.removeView(focusView);
            }
            focusView.setVisibility(View.VISIBLE);
            superviewLayout.addView(focusView, 2);
        }
        // scanView
        if (null != scanView) {
            // A failure while attaching scanView is only logged. showRipple(false) still runs
            // afterwards.
            try {
                if (scanView.getParent() == superviewLayout) {
                    superviewLayout.removeView(scanView);
                    RLog.i("允许LupeScan:removeView-focusView");
                }
                scanView.setVisibility(View.VISIBLE);
                superviewLayout.addView(scanView, 3);
                scanView.setHintVisible(View.GONE);

                // addTipGif
                initTipGif();
            } catch (Exception e) {
                RLog.e(TAG, "addFocusViewToSuperview: error", e);
            }
        }

        showRipple(false);

    }

    @Override
    public void onViewTouchEvent(MotionEvent motionEvent, RelativeLayout parentRelativeLayout, int swipeDistance) {
        super.onViewTouchEvent(motionEvent, parentRelativeLayout, swipeDistance);
        // Any touch hides the scan hint again, the same way attaching the view does.
        if(scanView!=null){
            scanView.setHintVisible(View.GONE);
        }
    }

    @Override
    public String getRootViewName() {
        // The base result is discarded, and the mode's name is always the QR mode string.
        super.getRootViewName();
        return context.getString(R.string.s2i_scan_mode_qr);
    }

    @Override
    public BaseScanMode getNextModel(int action, ArrayList<BaseScanMode> modelList) {
        // Finds this mode in the list and steps to its neighbour. Action 0 moves to the next mode,
        // action 1 to the previous one, and any other action uses index 0. The index is clamped to
        // the list bounds. For example, with 4 modes and QR at index 3, action 0 gives 4, which is
        // clamped to 3, so QR itself is returned.
        super.getNextModel(action, modelList);
        BaseScanMode nextQrCodeScanModel = null;

        if (modelList.size() > 0) {
            for (int index = 0; index < modelList.size(); index++) {

                if (modelList.get(index).getScanModel() == getScanModel()) {

                    int nNextModelIndex = 0;
                    if (action == 0) {
                        nNextModelIndex = index + 1;
                    } else if (action == 1) {
                        nNextModelIndex = index - 1;
                    }
                    if (nNextModelIndex >= modelList.size()) {
                        nNextModelIndex = modelList.size() - 1;
                    }else if(nNextModelIndex < 0){
                        nNextModelIndex = 0;
                    }
                    nextQrCodeScanModel = modelList.get(nNextModelIndex);
                    break;
                }
            }
            // If this mode is not in a non-empty list, the first mode is returned.
            if (nextQrCodeScanModel == null) {
                nextQrCodeScanModel = modelList.get(0);
            }
        } else {
            int nNextModelIndex = 0;
            RLog.i(TAG, "nNextModelIndex=" + nNextModelIndex);
            for (BaseScanMode scanModeBase2 : modelList) {
                if (scanModeBase2.getScanModel() == getScanModel()) {
                    nextQrCodeScanModel = scanModeBase2;
                    break;
                }
            }
            if (nextQrCodeScanModel == null) {
                nextQrCodeScanModel = modelList.get(0);
            }
        }
        return nextQrCodeScanModel;
    }

    @Override
    public boolean showNoPermission(LinearLayout rl_noNsPermission, LinearLayout rl_noGpsPermission, TextView tv_title, TextView tv_tip, boolean isOpenedGps, RelativeLayout superviewLayout, boolean loadPermission) {
        // Returns false when the camera permission is granted: the views are attached and both
        // permission panels are hidden. Otherwise it fills in the camera texts, shows the
        // permission panel and returns true.
        boolean permission = checkPermission(context, Manifest.permission.CAMERA);
        if (permission) {//如果有相机权限
            addFocusViewToSuperview(superviewLayout);
            if (rl_noNsPermission.isShown()) {
                rl_noNsPermission.setVisibility(View.GONE);
            }
            if (rl_noGpsPermission.isShown()) {
                rl_noGpsPermission.setVisibility(View.GONE);
            }
            return false;
        } else {
            tv_title.setText(context.getString(R.string.s2i_permission_title_camera_android));
            tv_tip.setText(context.getString(R.string.s2i_permission_camera_android));
            showTextTip(0, true);
            if (!rl_noNsPermission.isShown()) {
                rl_noNsPermission.setVisibility(View.VISIBLE);
            }
            // The GPS panel is hidden only when isOpenGpsSetting() is true and isOpenedGps is
            // false.
            if (isOpenGpsSetting()) {
                if (!isOpenedGps && null != rl_noGpsPermission) {
                    rl_noGpsPermission.setVisibility(View.GONE);
                }
            }
        }
        return true;
    }

    @Override
    public void setLocalZoom(int zoom) {

    }

    @Override
    public boolean[] setUpZoom() {
        // Entering the mode turns the flash off and sets the fixed QR zoom, and the method always
        // returns {false, false}.
        super.setUpZoom();
        showTextTip(null, false);
        cameraInterface.closeFlash();
        cameraInterface.setZoom(Constants.QR_ZOOM);
        // Devices of this type cannot scan; decoding stays off and a tip is shown
        if("CRUISE".equals(Constants.getDeviceType())){
            skipDecode = true;
            // The dialog is static, so only one is created while it is showing. Its confirm button
            // sets it back to null, which lets a later setUpZoom show it again.
            if(sAlertDialog == null){
                createTipDialog(context);
            }
        }
        return new boolean[]{false, false};

    }

    @Override
    public boolean initZoomAndFlash(int curZoom) {
        // Only logs the zoom and always returns false.
        super.initZoomAndFlash(curZoom);
        RLog.i(TAG, "initZoomAndFlash " + curZoom);
        return false;
    }

    @Override
    protected void initTipGif() {
        Log.d(TAG, "initTipGif");
    }

    @Override
    public synchronized void showGifTip(Context context, int tip) {
        Log.d(TAG, "showGifTip");
    }

    @Override
    public void onLightChange(boolean value) {
        // value is the brightness result from the decode task. The light button is shown when that
        // result is true. It is hidden only when it is false and the flash toggle is off, so an
        // active flash keeps its switch reachable.
        if (value) {
            ((QrView) scanView).setLightVisibility(View.VISIBLE);
        } else {
            if (!GlobInfo.QR_OPEN_LIGHT) {
                ((QrView) scanView).setLightVisibility(View.GONE);
            }
        }
    }

    /**
     * Static, so it is shared by every instance. It is non-null only while a tip dialog exists.
     */
    private static AlertDialog sAlertDialog;
    /**
     * Gate for frame decoding. It is set while one frame is being processed and cleared at the end
     * of the task, or when starting the task throws.
     */
    private boolean skipDecode;
    private static void createTipDialog(Context mContext) {
        // Inflating against a throwaway RelativeLayout without attaching resolves the root's
        // layout params. The view is not placed in that parent.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_s2i_exit_confirm, new RelativeLayout(mContext), false);

        RelativeLayout rl_exit = inflate.findViewById(R.id.rl_exit);
        sAlertDialog = new AlertDialog.Builder(mContext)
                .create();
        // The content is set after show(), because AlertDialog installs its own layout when first
        // shown and would replace a view set earlier.
        sAlertDialog.show();
        sAlertDialog.setContentView(rl_exit);
        sAlertDialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be cancelled and the cancel row is hidden, so the confirm button is
        // the only way to close it.
        sAlertDialog.setCancelable(false);
        Button btn_sure = rl_exit.findViewById(R.id.grain_tip_btn_ok);
        LinearLayout btn_cancel_layout = rl_exit.findViewById(R.id.btn_cancel_layout);
        btn_cancel_layout.setVisibility(View.GONE);
        TextView tip = rl_exit.findViewById(R.id.location_tip_tv_msg);
        tip.setText("此设备不支持扫一扫功能");
        btn_sure.setText(R.string.s2i_btn_confirm);
        btn_sure.setOnClickListener(v -> {
            sAlertDialog.dismiss();
            sAlertDialog = null;
        });
    }

    @Override
    public BaseScanMode changeModel(float x, int halfSlotWidth, CustomViewL modeStrip, ArrayList<BaseScanMode> modes, float range0min, float range0max, float range1min, float range1max, float range2min, float range2max, float range3min, float range3max, float range4min, float range4max, float range5min, float range5max, float range6min, float range6max) {
        // Each rangeNmin/rangeNmax pair bounds slot N of the mode strip. A tap in a slot's bounds
        // sets move to how far that slot lies left of QR.
        super.changeModel(x, halfSlotWidth, modeStrip, modes, range0min, range0max, range1min, range1max, range2min, range2max, range3min, range3max, range4min, range4max, range5min, range5max, range6min, range6max);
        int modelIndex = getModelIndex(modes, BaseScanMode.ScanModel.ENUM_SCAN_STATE_QRCODE);
        Constants.getFocusModuleCount();
        // Only touches left of the centre, offset by halfSlotWidth, can switch modes here.
        if (x < GlobInfo.M_NSCREENWIDTH / 2f - halfSlotWidth) {
            // number of positions to scroll towards the touched mode; later matches win
            int move = 0;
            // The depth of QR's index limits how many positions to the left can be reached. For
            // example, with modelIndex 3 and a tap inside slot 0, move is 3 and the mode
            // at index 0 is chosen.
            if (modelIndex > 5) {
                // The branch depends on modelIndex, so move never exceeds it and modelIndex - move
                // stays at 0 or above. When modelIndex is 0 or below, no branch matches and move
                // stays 0.
                if (x >= range0min && x <= range0max) {
                    move = 6;
                }
                if (x >= range1min && x <= range1max) {
                    move = 5;
                }
                if (x >= range2min && x <= range2max) {
                    move = 4;
                }
                if (x >= range3min && x <= range3max) {
                    move = 3;
                }
                if (x >= range4min && x <= range4max) {
                    move = 2;
                }
                if (x >= range5min && x <= range5max) {
                    move = 1;
                }
            } else if (modelIndex > 4) {
                if (x >= range0min && x <= range0max) {
                    move = 5;
                }
                if (x >= range1min && x <= range1max) {
                    move = 4;
                }
                if (x >= range2min && x <= range2max) {
                    move = 3;
                }
                if (x >= range3min && x <= range3max) {
                    move = 2;
                }
                if (x >= range4min && x <= range4max) {
                    move = 1;
                }
            } else if (modelIndex > 3) {
                if (x >= range0min && x <= range0max) {
                    move = 4;
                }
                if (x >= range1min && x <= range1max) {
                    move = 3;
                }
                if (x >= range2min && x <= range2max) {
                    move = 2;
                }
                if (x >= range3min && x <= range3max) {
                    move = 1;
                }
            } else if (modelIndex > 2) {
                if (x >= range0min && x <= range0max) {
                    move = 3;
                }
                if (x >= range1min && x <= range1max) {
                    move = 2;
                }
                if (x >= range2min && x <= range2max) {
                    move = 1;
                }
            } else if (modelIndex > 1) {
                if (x >= range0min && x <= range0max) {
                    move = 2;
                }
                if (x >= range1min && x <= range1max) {
                    move = 1;
                }
            } else if (modelIndex > 0) {
                if (x >= range0min && x <= range0max) {
                    move = 1;
                }
            }

            // A move of 0 means no slot was hit, so null is returned and the mode stays. Otherwise
            // the mode at modelIndex - move is returned and the strip scrolls by the same amount.
            // For example, modelIndex 5 with a tap in range2 gives move 3, so index 2 is chosen.
            if (move != 0) {
                BaseScanMode scanModeBase = getCurModel(getMode(modes, modelIndex - move), modes);
                modeStrip.scrollRight(move);
                return scanModeBase;
            }
        }
        return null;
    }

    @Override
    public void handlePreviewImageData(byte[] data, long dataLength, int width, int height, int imageType, boolean isImageSave, List<Float> evList, float focusDistance) {
        RLog.i(TAG, "handlePreviewImageData " + skipDecode);
        // While a frame is being processed, each new frame is dropped and the camera is told
        // setSkipDetect(false).
        if(skipDecode){
            cameraInterface.setSkipDetect(false);
            return;
        }
        // The gate closes before the task starts. A new task is created only when none exists or
        // the previous one has FINISHED. If the previous task is still running, the gate stays
        // closed until that task's onPostExecute reopens it.
        skipDecode = true;
        try {
            if (s2iAnalysisBitmapColor == null || s2iAnalysisBitmapColor.getStatus() == AsyncTask.Status.FINISHED) {
                s2iAnalysisBitmapColor = new S2iAnalysisBitmapColor(this, data, width, height);
                s2iAnalysisBitmapColor.execute();
            }
        } catch (Exception e) {
            // If creating or starting the task throws, the gate is reopened so the next frame can
            // try again.
            e.printStackTrace();
            skipDecode = false;
            cameraInterface.setSkipDetect(false);
        }
    }



    @Override
    public boolean showTextTip(Integer res, boolean visiable) {
        return false;
    }

    private S2iAnalysisBitmapColor s2iAnalysisBitmapColor;


    @Override
    public int getPicZoom() {
        return Constants.QR_ZOOM;
    }

    @Override
    public void showGrainView(boolean visiable, LinearLayout grain_tip_ll_root, ImageView grain_tip_btn_cancel, ImageView grain_tip_btn_ok) {
        // The grain tip is only ever hidden here. A false argument leaves the views as they are.
        if(visiable){
            grain_tip_ll_root.setVisibility(View.GONE);
            grain_tip_btn_cancel.setVisibility(View.GONE);
            grain_tip_btn_ok.setVisibility(View.GONE);
        }
    }

    @Override
    public void addAssistInfo(SlaviDetectResult mSlaviDetectResult) {
        Log.d(TAG, "addAssistInfo");
    }

    @Override
    public void addHelpModelCount(HelpModel helpModel) {
        RLog.i(TAG,"addHelpModelCount");
    }

    @Override
    public void setSkipDetect(boolean b) {
        // The argument is ignored, and the skip-detect checkbox is always hidden in this mode.
        if(scanView != null){
            scanView.setSkipDetectCheckBoxVisibility(View.GONE);
        }
    }

    /**
     * A static nested class, so it keeps an explicit BaseScanMode reference instead of an implicit
     * outer instance. qrData and decodeInfo are written in doInBackground and read in
     * onPostExecute, which AsyncTask runs in that order.
     */
    private static class S2iAnalysisBitmapColor extends AsyncTask<String, Void, Boolean> {
        private final BaseScanMode mode;
        private String qrData;
        private final byte[] data;
        private final int imageWidth;
        private final int imageHeight;
        Result zxingResult;
        String decodeInfo;
        S2iAnalysisBitmapColor(BaseScanMode model, byte[] data, int imageWidth, int imageHeight) {
            this.mode = model;
            this.data = data;
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // If the frame cannot be converted, the result is false, and onPostExecute hides the
            // light button unless the flash is on.
            Bitmap bitmap = ImageUtil.convertDataToBitmapSmall(data, imageWidth, imageHeight);
            if(bitmap == null){
                return false;
            }
            // The crop square is 1.1 times the focus view's preview height and centred on the
            // screen. For example, on a 1080x2340 screen with preview height 600, the side is 660
            // and the rect is (210, 840, 870, 1500). The bitmap size, screen size and this rect go
            // to getQRCropArea to get the crop area.
            int preview = (int) (mode.focusView.getPreviewHeight() * 1.1);
            Rect rect = new Rect((GlobInfo.M_NSCREENWIDTH - preview) / 2,(GlobInfo.M_NSCREENHEIGHT - preview) / 2,(GlobInfo.M_NSCREENWIDTH + preview) / 2,(GlobInfo.M_NSCREENHEIGHT + preview) / 2);
            Bitmap bitmap2 = ImageUtil.cropBitmap(bitmap, ImageUtil.getQRCropArea(bitmap.getWidth(), bitmap.getHeight(),GlobInfo.M_NSCREENWIDTH,GlobInfo.M_NSCREENHEIGHT,rect));
            Bitmap rotateBmp = ImageUtil.rotateBmp(bitmap2, 90);
            try {
                // Only the first result is used. Scan types -1, 1 and 128 get a name, and any
                // other type leaves decodeInfo null.
                HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(mode.context, rotateBmp,null);
                if(hmsScans != null && hmsScans.length != 0){
                    qrData = hmsScans[0].originalValue;
                    int scanType = hmsScans[0].scanType;
                    switch (scanType){
                        case -1:
                            decodeInfo = "UNKNOWN";
                            break;
                        case 1:
                            decodeInfo = "QR_CODE";
                            break;
                        case 128:
                            decodeInfo = "BAR_CODE";
                            break;
                        default:
                            break;
                    }

                }
            }catch (Throwable throwable){
                // fall back to ZXing when the HMS scan kit is unavailable
                Result zxingBitmap = QrCodeUtils.decodeQR(rotateBmp,true);
                // The ZXing path runs after any Throwable from the first decoder. If it finds
                // nothing, qrData stays null.
                if (zxingBitmap != null) {
                    zxingResult = zxingBitmap;
                    qrData = zxingResult.getText();
                    decodeInfo = zxingResult.getBarcodeFormat().name();
                    RLog.i(TAG, "decodeQR " + zxingResult.getBarcodeFormat());
                    RLog.i(TAG, "decodeQR " + zxingResult.getText());
                }
            }
            // The brightness check runs on the rotated crop whether or not decoding succeeded, and
            // its result becomes hasLight.
            return ImageUtil.analysisBitmapColor(rotateBmp);
        }

        @Override
        protected void onPostExecute(Boolean hasLight) {
            // This runs on the main thread. The light button is updated first. With the
            // trace_callback setting, the raw text goes straight to the callback. Otherwise
            // Constants.checkQrCodeWhiteBlackList decides: a positive result opens the text, -1
            // shows the whitelist message, and any other value shows the blacklist message.
            this.mode.onLightChange(hasLight);
            if(!TextUtils.isEmpty(qrData)){
                if (GlobInfo.getConfigValue("trace_callback",false)) {
                    this.mode.scanModeCallback.onSendBtn(qrData,null,null,null, false, decodeInfo,24, true,null);
                } else {

                    int availResId = Constants.checkQrCodeWhiteBlackList(Constants.getSoftware(), qrData);
                    RLog.i(TAG,"checkQrCodeWhiteBlackList ret: " + availResId);
                    if(availResId > 0) {
                        if (qrData.startsWith("http://") || qrData.startsWith("https://")) {
                            mode.context.startActivity(new Intent(mode.context, S2iWebViewActivity.class).putExtra("webSiteTitle", R.string.s2i_qr_scan_title).putExtra("webSiteUrl", qrData));
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("qrContent", qrData);
                            mode.context.startActivity(new Intent(mode.context, S2iBarcodeActivity.class).putExtras(bundle));
                        }
                    }else {

                        String errContent = mode.context.getString(R.string.s2i_qrcode_blacklist_blocked);

                        if(availResId == -1){
                            errContent = mode.context.getString(R.string.s2i_qrcode_whitelist_blocked);
                        }

                        GlobInfo.createLoupeTipDialog2(mode.context
                                , mode.context.getString(R.string.s2i_dialog_error_title)
                                , errContent, () -> {
                                    RLog.i(TAG, "Alert dialog confirm button clicked");
                                    // On confirm, the gate is reopened and preview callbacks
                                    // restart for another scan.
                                    if (mode instanceof QRScanMode) {
                                        ((QRScanMode) mode).skipDecode = false;
                                        this.mode.cameraInterface.startPreviewCallBack();
                                    }
                                });
                    }
                }

            }else {
                // When nothing was decoded, preview callbacks are restarted so the next frame
                // arrives.
                this.mode.cameraInterface.startPreviewCallBack();
            }
            // The gate is cleared at the end of every path. The paths that open the web view or
            // barcode screen do not restart preview callbacks here.
            if(mode instanceof QRScanMode) {
                ((QRScanMode) mode).skipDecode = false;
            }
        }
    }
}
