/*
 * Runs a camera scan mode for hidden QR codes, built on MacroScanMode. It installs its own scan
 * view and focus view, keeps the flash on, sets zoom from Constants, and tunes the inherited
 * OpenCV and detection parameters. Each preview frame goes to handlePreviewImageData, which starts
 * a background task only when none is running. The task crops the frame, renders it through
 * s2iOpencvHiddenQrcode into a square buffer, and decodes a QR string from the resulting bitmap.
 * Back on the UI thread it shows that bitmap, may open a screen for the decoded text, and restarts
 * the preview callback. Symbol size and focus width live in static GlobInfo fields that the seek
 * bars mirror.
 */
package com.selvara.activity.ScanMode;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.S2i.s2i.R;
import com.selvara.activity.CameraInterface;
import com.selvara.activity.S2iBarcodeActivity;
import com.selvara.activity.S2iWebViewActivity;
import com.selvara.bean.helpModel.HelpModel;
import com.selvara.camera.HiddenQrView;
import com.selvara.s2idetect.SlaviDetectParam;
import com.selvara.s2idetect.SlaviDetectResult;
import com.selvara.s2iopencv.OpenCVDetectParam;
import com.selvara.s2iopencv.OpenCVUtils;
import com.selvara.s2iopencv.Rect;
import com.selvara.util.Constants;
import com.selvara.util.GlobInfo;
import com.selvara.util.ImageUtil;
import com.selvara.util.QrCodeUtils;
import com.selvara.util.RLog;
import com.selvara.view.CustomViewL;
import com.selvara.view.scan.HiddenQrcodeView;
import com.selvara.view.scan.NavigationSettingView;

import java.util.ArrayList;
import java.util.List;

public class HiddenQrcodeScanMode extends MacroScanMode {

    private static final String TAG = HiddenQrcodeScanMode.class.getSimpleName();
    /**
     * Holds the most recent detection task and is null until the first frame arrives; it is typed
     * as the base task class but always holds an S2iDetectHiddenCodeAsyncTask.
     */
    private S2iDetectAsyncTask s2iDetectHiddenCodeAsyncTask;
    /**
     * Shared with the background task's onPostExecute. It is set after a screen is launched and
     * cleared on the next result, so a decode that arrives right after a launch opens nothing.
     */
    private boolean skipDecode = false;

    /**
     * setFocusAnim is an empty override here, and showRipple always passes false to the base
     * class, so these calls only switch the base ripple off.
     */
    public HiddenQrcodeScanMode(ScanModeCallback scanModeCallback, boolean sdk, CameraInterface cameraInterface) {
        super(scanModeCallback, sdk, cameraInterface);
        this.showRipple(false);
        this.setFocusAnim(false);
    }

    @Override
    public String getRootViewName() {
        // The superclass result is discarded; only its side effects are kept.
        super.getRootViewName();
        return context.getString(R.string.s2i_scan_mode_hidden_qr);
    }

    @Override
    protected void initWithSuperView() {
        super.initWithSuperView();
        scanView = new HiddenQrcodeView(context);
        focusView = new HiddenQrView(context);
        focusView.setButtonName(context.getString(R.string.s2i_scan_mode_hidden_qr));
        focusView.setDetectParam(openCVDetectParam);
        this.showRipple(false);
        this.setFocusAnim(false);
        updateSettingButtons();
        setSymbolSizeSeekBar();
    }

    @Override
    public ScanModel getScanModel() {
        return ScanModel.ENUM_SCAN_STATE_HIDDEN_QRCODE;
    }

    @Override
    public boolean[] setUpZoom() {
        // Clears the text tip, turns the flash on and re-syncs the symbol size bar. It always
        // returns two false flags.
        showTextTip(null, false);
        cameraInterface.openFlash();
        setSymbolSizeSeekBar();
        initDebugTextView();
        return new boolean[]{false, false};
    }

    @Override
    public boolean initZoomAndFlash(int zoomRatio) {
        // the stored maximum zoom is passed on, not the argument
        super.initZoomAndFlash(maxZoom);

        RLog.i(TAG, "initZoomAndFlash:ENUM_SCAN_STATE_MACRO=");
        cameraInterface.openFlash();

        // The zoom set by the superclass call above is overwritten here with
        // Constants.getHiddenCodeZoom via getOpenCVZoom.
        int zoom = getOpenCVZoom(cameraInterface);
        cameraInterface.setZoom(zoom);
        return false;
    }

    @Override
    protected void updateSettingButtons() {
        // Buttons are rebuilt from scratch after reset, so repeated calls do not stack buttons.
        // updateServerTypeColor runs even when settingView is null.
        if (settingView != null) {
            settingView.reset();

            settingView.initImageButton(NavigationSettingView.ButtonType.BACK, NavigationSettingView.ButtonLocation.LEFT);
            settingView.setButtonImage(NavigationSettingView.ButtonType.BACK, R.drawable.s2i_back);

            settingView.initImageButton(NavigationSettingView.ButtonType.SETTING, NavigationSettingView.ButtonLocation.RIGHT1);
            settingView.initImageButton(NavigationSettingView.ButtonType.FLASH, NavigationSettingView.ButtonLocation.RIGHT2);
            settingView.setButtonImage(NavigationSettingView.ButtonType.FLASH, R.drawable.s2i_flash_open);

            settingView.setButtonImage(NavigationSettingView.ButtonType.SETTING, R.drawable.s2i_home_settings);
            settingView.setButtonListener(NavigationSettingView.ButtonType.FLASH, flashClickListener);
            settingView.setButtonListener(NavigationSettingView.ButtonType.SETTING, settingClickListener);
            settingView.setButtonVisibility(NavigationSettingView.ButtonType.SETTING, View.VISIBLE);
            settingView.setButtonVisibility(NavigationSettingView.ButtonType.BACK, View.VISIBLE);
            settingView.setButtonVisibility(NavigationSettingView.ButtonType.FLASH, View.VISIBLE);
            settingView.hideUseLessButton();

        }
        updateServerTypeColor();
    }

    @Override
    public void addFocusViewToSuperview(RelativeLayout superview) {
        if (focusView != null) {
            // Android refuses to add a view that already has a parent, so a view left over from an
            // earlier call is removed first.
            if (focusView.getParent() == superview) {
                superview.removeView(focusView);
            }
            focusView.setVisibility(View.VISIBLE);
            // Inserting at indices 2 and then 3 requires the superview to already hold at least
            // two children. It puts scanView directly above focusView in drawing order.
            superview.addView(focusView, 2);
        }

        if (scanView != null) {
            if (scanView.getParent() == superview) {
                superview.removeView(scanView);
            }
            scanView.setVisibility(View.VISIBLE);
            superview.addView(scanView, 3);
            initTipGif();
        }

        this.showRipple(false);
        this.setFocusAnim(false);
        updateSettingButtons();
        setSymbolSizeSeekBar();
    }

    @Override
    public void setLocalZoom(int zoom) {

    }

    @Override
    public void initSeekBarListeners() {
        super.initSeekBarListeners();
        setOnSymbolSizeChangeListener();
    }

    private void setOnSymbolSizeChangeListener() {
        ((HiddenQrcodeView) scanView).setSymbolSizeSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the size. setSymbolSizeSeekBar sets the progress in code,
                // and that reports fromUser as false, so it does not loop back into
                // symbolSizeChange.
                if (fromUser) {
                    symbolSizeChange(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Both the start and the end of a drag restart the preview callback.
                cameraInterface.startPreviewCallBack();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                cameraInterface.startPreviewCallBack();
            }
        });
    }

    private void symbolSizeChange(int symbolSize) {
        // The size is stored globally, then the bar and its label are refreshed from that global,
        // and the tip and detection overlay are hidden.
        GlobInfo.SYMBOL_SIZE = symbolSize;
        setSymbolSizeSeekBar();
        showTextTip(null, false);
        focusView.setShowDetect(false);
    }

    private void setSymbolSizeSeekBar() {
        if (scanView != null) {
            // Any exception from the cast or the view calls is logged and swallowed. The bar can
            // then stay out of sync, but nothing crashes.
            try {
                ((HiddenQrcodeView) scanView).setSymbolSizeProgress(GlobInfo.SYMBOL_SIZE);
                ((HiddenQrcodeView) scanView).setSymbolSizeRightText(String.valueOf(GlobInfo.SYMBOL_SIZE));
                focusView.postInvalidate();
            } catch (Exception e) {
                RLog.e(TAG, "setDebugFocusBoxSeekBar: boxseekbar is zero");
            }
        }
    }

    @Override
    public OpenCVDetectParam getOpenCVDetectParam() {
        // Starts from the superclass parameters and overrides only these fields. Everything else
        // keeps the base values.
        OpenCVDetectParam param = super.getOpenCVDetectParam();
        param.qrcode_with_selvara = 0;
        param.border_size = 0;
        param.double_pixel = 0;
        param.image_color = 0;
        param.validate_size_ratio = 0;
        param.detect_rotate = 0;
        param.detect_block = 0;
        param.camera_zoom_state = 1;
        param.is_find_small_selvara = 0;
        return param;
    }

    @Override
    public SlaviDetectParam getSlaviDetectParam(Rect frame) {
        SlaviDetectParam param = super.getSlaviDetectParam(frame);
        // Width and height must stay equal: the background task sizes its output buffer as
        // resize_width squared.
        param.resize_width = 640;
        param.resize_height = 640;
        param.border_size = 0;
        param.color_channel = 0;
        param.improve_histogram = 0;
        return param;
    }

    @Override
    public Rect getCrop(int imageHeight, int imageWidth, OpenCVUtils openCVUtils) {
        // Crops using the screen height, the hidden-code focus box width and a size of 640,
        // matching the 640 resize above.
        return openCVUtils.getCropArea(imageHeight, imageWidth, GlobInfo.M_NSCREENHEIGHT, Constants.getHiddenCodeFocusBoxWidth(), 0, 640, new Rect());
    }

    @Override
    public void handlePreviewImageData(byte[] data, long dataLength, final int imageWidth, final int imageHeight, int imageType, boolean isImageSave, List<Float> evList, float focusDistance) {
        // only one detection task runs at a time
        if (s2iDetectHiddenCodeAsyncTask == null || s2iDetectHiddenCodeAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
            // A new task object is needed for each frame because an AsyncTask instance can execute
            // only once.
            s2iDetectHiddenCodeAsyncTask = new S2iDetectHiddenCodeAsyncTask(this, data, dataLength, imageWidth, imageHeight, imageType, isImageSave, evList, focusDistance);
            s2iDetectHiddenCodeAsyncTask.execute();
        }

    }

    /**
     * Empty; decoding for this mode happens inside S2iDetectHiddenCodeAsyncTask.
     */
    public void decodeQr(String qrData, TextView focusText) {
    }

    /**
     * This and forceWarning are empty, so the base class help-model hooks take no action in this
     * mode.
     */
    @Override
    protected void setForceUpload(HelpModel helpModel) {
    }

    @Override
    protected void forceWarning(HelpModel helpModel) {
    }

    /**
     * Empty, so the focus animation never runs whatever value is passed.
     */
    @Override
    public void setFocusAnim(boolean showAnim) {
    }

    @Override
    public void showRipple(boolean showRipple) {
        // The argument is ignored and the ripple is always hidden.
        super.showRipple(false);
    }


    /**
     * Static, so it holds no implicit reference to the mode. It reaches the mode through
     * baseScanMode and casts it back to read and write skipDecode.
     */
    protected static class S2iDetectHiddenCodeAsyncTask extends S2iDetectAsyncTask {
        private String qrData;

        /**
         * Copies the frame and its metadata into the inherited fields that doInBackground reads.
         */
        S2iDetectHiddenCodeAsyncTask(BaseScanMode track, byte[] data, long length, int width, int height, int imageType, boolean takenPicture, List<Float> evList, float focusDistance) {
            super(track, data, length, width, height, imageType, takenPicture, evList, focusDistance);
            this.baseScanMode = track;
            this.dataLength = length;
            this.data = data;
            this.imageWidth = width;
            this.imageHeight = height;
            this.imageType = imageType;
            this.takenPicture = takenPicture;
            this.evList = evList;
            this.focusDistance = focusDistance;
        }

        @Override
        protected SlaviDetectResult doInBackground(String... params) {
            // OpenCVUtils is created lazily on the first run.
            if (openCVUtils == null) {
                openCVUtils = new OpenCVUtils();
            }
            frame = baseScanMode.getCrop(imageHeight, imageWidth, openCVUtils);
            slaviDetectParam = baseScanMode.getSlaviDetectParam(frame);
            // With the 640 by 640 resize this is 409,600 bytes, filled by the native call below.
            byte[] showData = new byte[slaviDetectParam.resize_width * slaviDetectParam.resize_width];
            // For any imageType other than 8, the value passed as the length argument is the image
            // width instead of the byte count.
            if (imageType != 8) {
                dataLength = imageWidth;
            }
            openCVUtils.s2iOpencvHiddenQrcode(data, (int) dataLength, imageHeight, imageType, 0, 0, slaviDetectParam, showData, "");
            showSquaresBitmap = ImageUtil.convertDataToBitmap(showData, slaviDetectParam.resize_width, slaviDetectParam.resize_height);
            // If no bitmap is produced, qrData stays null and onPostExecute launches nothing.
            if (showSquaresBitmap != null) {
                qrData = QrCodeUtils.openCVDecode(showSquaresBitmap);
            }
            // Always returns null; onPostExecute does not use its result parameter.
            return null;
        }

        @Override
        protected void onPostExecute(SlaviDetectResult result) {
            // Runs on the UI thread, so the view update and activity launch are allowed here.
            if (showSquaresBitmap != null) {
                ((HiddenQrcodeView) baseScanMode.scanView).setHiddenImageViewShow(showSquaresBitmap);
            }

            HiddenQrcodeScanMode hiddenQrcodeScanMode = (HiddenQrcodeScanMode) baseScanMode;
            // Example: a decode with skipDecode false launches a screen and sets the flag. The
            // next decode, or an empty result, only clears it, so the decode after that launches
            // again.
            if (!TextUtils.isEmpty(qrData) && !hiddenQrcodeScanMode.skipDecode) {
                // Links open in the web view; any other text goes to S2iBarcodeActivity under the
                // key qrContent.
                if (!isWebAddress(qrData)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("qrContent", qrData);
                    baseScanMode.context.startActivity(new Intent(baseScanMode.context, S2iBarcodeActivity.class).putExtras(bundle));
                } else {
                    baseScanMode.context.startActivity(new Intent(baseScanMode.context, S2iWebViewActivity.class).putExtra("webSiteTitle", R.string.s2i_qr_scan_title).putExtra("webSiteUrl", qrData));
                }
                hiddenQrcodeScanMode.skipDecode = true;
            } else {
                hiddenQrcodeScanMode.skipDecode = false;
            }
            // Runs after every result, successful or not, so preview frames keep coming.
            baseScanMode.cameraInterface.startPreviewCallBack();
        }
    }

    private static boolean isWebAddress(String qrData) {
        if (qrData.startsWith("http://") || qrData.startsWith("https://")) {
            return true;
        }
        if (!qrData.contains("codevendor.example")) {
            return false;
        }
        String scheme = Uri.parse(qrData).getScheme();
        return scheme == null || scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https") || scheme.contains(".");
    }

    @Override
    public void setFocusColor(int color, float alpha, boolean flash) {
    }

    @Override
    public int getCurScanModel() {
        return 6;
    }

    @Override
    public BaseScanMode getNextModel(int direction, ArrayList<BaseScanMode> scanModes) {
        super.getNextModel(direction, scanModes);
        if (scanModes.size() > 0) {
            ScanModel scanModel = getScanModel();
            int index = 0;
            for (int i = 0; i < scanModes.size(); i++) {
                if (scanModes.get(i).getScanModel() == scanModel) {
                    if (direction == 0) {
                        index = i + 1;
                    } else if (direction == 1) {
                        index = i - 1;
                    }
                    if (index >= scanModes.size()) {
                        index = scanModes.size() - 1;
                    } else if (index < 0) {
                        index = 0;
                    }
                    break;
                }
            }
            return scanModes.get(index);

        }
        return new MacroScanMode(scanModeCallback, sdk, cameraInterface);
    }

    @Override
    public BaseScanMode changeModel(float x, int halfSlotWidth, CustomViewL modeStrip, ArrayList<BaseScanMode> modes, float range0min, float range0max, float range1min, float range1max, float range2min, float range2max, float range3min, float range3max, float range4min,
                                    float range4max, float range5min, float range5max, float range6min, float range6max) {
        super.changeModel(x, halfSlotWidth, modeStrip, modes, range0min, range0max, range1min, range1max, range2min, range2max, range3min, range3max, range4min, range4max, range5min, range5max, range6min, range6max);
        //获取当前识别模式索引
        ScanModel scanModel = getScanModel();
        int curScanModelIndex = getModelIndex(modes, scanModel);
        int scanModeSize = Constants.getFocusModuleCount();
        BaseScanMode curScanModel = null;
        int scroll = 0;
        // The band for a right swipe ends halfSlotWidth left of center. The band for a left
        // swipe starts half of halfSlotWidth right of center.
        if (x < GlobInfo.M_NSCREENWIDTH / 2.0F - halfSlotWidth) {//向右滑
            // Each branch caps the scroll so that index minus scroll is never below 0. For
            // example, index 2 allows at most 2 and index 1 at most 1.
            if (curScanModelIndex > 2) {//当前模式序号大于2则可向右移动三次
                if (x >= range0min && x <= range0max) {
                    scroll = 3;
                } else if (x >= range1min && x <= range1max) {
                    scroll = 2;
                } else if (x >= range2min && x <= range2max) {
                    scroll = 1;
                }
            } else if (curScanModelIndex <= 1) {//当前模式序号小于等于1则最多向右移动一次
                if (curScanModelIndex > 0 && x >= range0min && x <= range0max) {

                    scroll = 1;
                }
            } else {//当前模式序号等于2
                if (x >= range0min && x <= range0max) {
                    scroll = 2;
                } else if (x >= range1min && x <= range1max) {
                    scroll = 1;
                }
            }
            if (scroll != 0) {
                curScanModel = getCurModel(getMode(modes, curScanModelIndex - scroll), modes);
                modeStrip.scrollRight(scroll);
            }
        } else if (x > GlobInfo.M_NSCREENWIDTH / 2.0F + halfSlotWidth / 2.0F) {//向左滑
            // The left swipe raises the index and needs at least index+2 modes. Each further
            // slot is one step more.
            if (curScanModelIndex == 0) {//序号为0则可向左滑的模块个数由模块总数量决定
                // The limit comes from Constants.getFocusModuleCount, not from modes.size().
                if (scanModeSize <= 1) {
                } else if (x >= range1min && x <= range1max) {
                    scroll = 1;
                } else if (x >= range2min && x <= range2max) {
                    scroll = 2;
                } else if (x >= range3min && x <= range3max) {
                    scroll = 3;
                }
            } else if (curScanModelIndex == 1) {
                if (scanModeSize <= 2) {
                } else if (x >= range2min && x <= range2max) {
                    scroll = 1;
                } else if (x >= range3min && x <= range3max) {
                    scroll = 2;
                } else if (x >= range4min && x <= range4max) {
                    scroll = 3;
                }
            } else if (curScanModelIndex == 2) {
                if (scanModeSize <= 3) {
                } else if (x >= range3min && x <= range3max) {
                    scroll = 1;
                } else if (x >= range4min && x <= range4max) {
                    scroll = 2;
                } else if (x >= range5min && x <= range5max) {
                    scroll = 3;
                }
            } else {
                if (scanModeSize <= 4) {
                } else if (x >= range4min && x <= range4max) {
                    scroll = 1;
                } else if (x >= range5min && x <= range5max) {
                    scroll = 2;
                } else if (x >= range6min && x <= range6max) {
                    scroll = 3;
                }
            }
            if (scroll != 0) {
                curScanModel = getCurModel(getMode(modes, curScanModelIndex + scroll), modes);
                modeStrip.scrollLeft(scroll);
            }
        }
        return curScanModel;

    }

    @Override
    protected boolean checkUpload(int detectState) {
        return true;
    }

    //判断是否自动调整DPI
    public boolean autoChangeDpi(SlaviDetectResult slaviDetectResult, float focusDistance) {
        // Always false, so this mode never adjusts DPI on its own.
        return false;
    }

    @Override
    public int getOpenCVZoom(CameraInterface cameraInterface) {
        return Constants.getHiddenCodeZoom(cameraInterface);
    }

    @Override
    public int getZoomByProgress(int seekMax, int progress, int max, int min) {
        // A progress of 0 is treated as 1, both for the stored ratio and for the label.
        progress = progress == 0 ? 1 : progress;
        GlobInfo.CUSTOM_HIDDEN_ZOOM_RATIO = progress;
        // Integer division can round down to 0, which is raised to 1. For example, a camera max of
        // 60, seekMax 100 and progress 1 gives 0, so 1 is returned.
        int z = cameraInterface.getMaxZoom() * progress / seekMax;
        int zoomNum = z == 0 ? 1 : z;
        // The label is left unchanged while optimizing.
        if (!this.isOptimizing()) {
            scanView.setZoomRightText(String.valueOf(progress));
        }
        return zoomNum;
    }

    @Override
    public void setDebugFocusBoxSeekBar() {
        if (scanView != null) {
            // A non-positive width becomes 10, and the width is capped at the screen width. The
            // bar shows width divided by 10 with integer division, so 455 shows 45.
            int focus = Constants.getHiddenCodeFocusBoxWidth();
            if (focus <= 0) {
                focus = 10;
            }
            if (GlobInfo.M_NSCREENWIDTH < focus) {
                focus = GlobInfo.M_NSCREENWIDTH;
            }
            try {
                ((HiddenQrcodeView) scanView).setFocusProgress(focus / 10);
                // This runs after setFocusProgress, so if that call throws, the global width keeps
                // its old value.
                GlobInfo.S2I_HIDDEN_FOCUS_WIDTH = focus;
                ((HiddenQrcodeView) scanView).setFocusRightText(String.valueOf(focus));
                focusView.postInvalidate();
            } catch (Exception e) {
                RLog.e(TAG, "setDebugFocusBoxSeekBar: boxseekbar is zero");
            }
        }
    }

    @Override
    void focusChange(int value) {
        // A progress of 45 gives a width of 450. setDebugFocusBoxSeekBar then overwrites
        // S2I_HIDDEN_FOCUS_WIDTH with the clamped value from Constants.getHiddenCodeFocusBoxWidth.
        GlobInfo.S2I_HIDDEN_FOCUS_WIDTH = value * 10;
        GlobInfo.setConfigValue("useLocalFocusBoxWidth", true);
        setDebugFocusBoxSeekBar();
        showTextTip(null, false);
        focusView.setShowDetect(false);
    }

    @Override
    public int getModeOrder() {
        return 4;
    }
}
