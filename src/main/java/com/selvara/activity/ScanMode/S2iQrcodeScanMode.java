/*
 * Runs a QR-code scan mode on top of MacroScanMode: it installs its own scan view and focus view,
 * lays out the navigation buttons, tunes the OpenCV and Slavi detection parameters, picks the crop
 * area and decodes QR content from camera YUV frames. initWithSuperView has to run before
 * addFocusViewToSuperview, because it creates the scanView and focusView that the latter attaches.
 * Most settings switch on GlobInfo.isQrCode3Times(), which picks between a larger and a smaller
 * set of image sizes. Both the debug focus-box width and the zoom progress are written to
 * GlobInfo, so they outlive this object. Many base-class hooks are overridden here with empty
 * bodies or fixed return values.
 */
package com.selvara.activity.ScanMode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.SensorEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.S2i.s2i.R;
import com.selvara.activity.CameraInterface;
import com.selvara.bean.helpModel.HelpModel;
import com.selvara.camera.FocusView;
import com.selvara.camera.S2iQrcodeFocusView;
import com.selvara.s2idetect.SlaviDetectParam;
import com.selvara.s2idetect.SlaviDetectResult;
import com.selvara.s2idetect.SlaviDetectState;
import com.selvara.s2iopencv.OpenCVDetectParam;
import com.selvara.s2iopencv.OpenCVUtils;
import com.selvara.s2iopencv.Rect;
import com.selvara.util.Constants;
import com.selvara.util.GlobInfo;
import com.selvara.util.ImageUtil;
import com.selvara.util.QrCodeUtils;
import com.selvara.util.RLog;
import com.selvara.view.CustomViewL;
import com.selvara.view.scan.NavigationSettingView;
import com.selvara.view.scan.S2iQrcodeView;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * @ClassName: S2iQrcodeScanMode
 * @Description: S2I二维码模式
 */
public class S2iQrcodeScanMode extends MacroScanMode {

    /**
     * Log tag used only by setDebugFocusBoxSeekBar's error branch.
     */
    private static final String TAG = "S2iQrcodeScanMode";

    public S2iQrcodeScanMode(ScanModeCallback scanModeCallback, boolean isSdk, CameraInterface cameraInterface) {
        super(scanModeCallback, isSdk, cameraInterface);
    }

    @Override
    protected void initWithSuperView() {
        super.initWithSuperView();
        showRipple(false);
        scanView = new S2iQrcodeView(context);
        focusView = new S2iQrcodeFocusView(context);
        focusView.setButtonName(context.getString(R.string.s2i_scan_mode_code_s2i_qrcode));
        focusView.setDetectParam(openCVDetectParam);
        focusView.setFocusBoxScale(BigDecimal.valueOf(GlobInfo.getScanBoxScale(context)).floatValue());
        scanView.post(()->{
            ((S2iQrcodeView) scanView).setTipPosition();
        });
        updateSettingButtons();
    }

    @Override
    protected void updateSettingButtons() {
        super.updateSettingButtons();
        if (settingView != null) {
            settingView.reset();
            if (sdk) {
                if (Constants.isShowSettings()) {
                    settingView.initImageButton(NavigationSettingView.ButtonType.SETTING, NavigationSettingView.ButtonLocation.RIGHT1);
                    settingView.initImageButton(NavigationSettingView.ButtonType.FLASH, NavigationSettingView.ButtonLocation.RIGHT2);
                }
                if (GlobInfo.isDebug()) {
                    settingView.initImageButton(NavigationSettingView.ButtonType.DPI, NavigationSettingView.ButtonLocation.RIGHT3);
                }
                settingView.initImageButton(NavigationSettingView.ButtonType.BACK, NavigationSettingView.ButtonLocation.LEFT);
                settingView.setButtonImage(NavigationSettingView.ButtonType.SETTING, R.drawable.s2i_home_settings);
                settingView.setButtonVisibility(NavigationSettingView.ButtonType.SETTING, View.VISIBLE);
                settingView.setButtonImage(NavigationSettingView.ButtonType.BACK, R.drawable.s2i_back);
                settingView.setButtonVisibility(NavigationSettingView.ButtonType.BACK, changeLeftBackState() ? View.GONE : View.VISIBLE);
            } else {
                settingView.initImageButton(NavigationSettingView.ButtonType.SETTING, NavigationSettingView.ButtonLocation.LEFT);
                settingView.initImageButton(NavigationSettingView.ButtonType.FLASH, NavigationSettingView.ButtonLocation.RIGHT1);
                if (GlobInfo.isDebug()) {
                    settingView.initImageButton(NavigationSettingView.ButtonType.DPI, NavigationSettingView.ButtonLocation.RIGHT2);
                }
            }
            // FLASH is visible and wired only in debug; otherwise it stays INVISIBLE and keeps its
            // space.
            if (GlobInfo.isDebug()) {
                settingView.setButtonImage(NavigationSettingView.ButtonType.FLASH, R.drawable.s2i_flash_open);
                settingView.setButtonListener(NavigationSettingView.ButtonType.FLASH, flashClickListener);
                settingView.setButtonVisibility(NavigationSettingView.ButtonType.FLASH, View.VISIBLE);
            } else {
                settingView.setButtonVisibility(NavigationSettingView.ButtonType.FLASH, View.INVISIBLE);
            }
            setSoundAndHelpShow();
            // DPI becomes visible only in professional mode, whatever slot it was given above.
            if (Constants.isProfessional()) {
                settingView.setButtonImage(NavigationSettingView.ButtonType.DPI, R.drawable.s2i_change_dpi_2000);
                settingView.setButtonListener(NavigationSettingView.ButtonType.DPI, dpiChangeClickListener);
                settingView.setButtonVisibility(NavigationSettingView.ButtonType.DPI, View.VISIBLE);
            } else {
                settingView.setButtonVisibility(NavigationSettingView.ButtonType.DPI, View.INVISIBLE);
            }
            // DPI is stored as a string, with Constants.getDpi() as the default. A stored value
            // that is not an integer makes Integer.parseInt throw NumberFormatException.
            setDpiState(Integer.parseInt(GlobInfo.getConfigValue(GlobInfo.DPI, String.valueOf(Constants.getDpi()))));
            settingView.hideUseLessButton();
            updateServerTypeColor();
        }
    }

    @Override
    public ScanModel getScanModel() {
        return ScanModel.ENUM_SCAN_STATE_S2I_QRCODE;
    }

    @Override
    public FocusView getFocusView() {
        return focusView;
    }

    @Override
    public void addFocusViewToSuperview(RelativeLayout mRlSuperLayout) {
        if (focusView != null) {
            if (focusView.getParent() == mRlSuperLayout) {
                mRlSuperLayout.removeView(focusView);
            }
            focusView.setVisibility(View.VISIBLE);
            mRlSuperLayout.addView(focusView, 2);
        }
        if (scanView != null) {
            if (scanView.getParent() == mRlSuperLayout) {
                mRlSuperLayout.removeView(scanView);
            }
            scanView.setVisibility(View.VISIBLE);
            mRlSuperLayout.addView(scanView, 3);
            initTipGif();
        }
        showRipple(false);
    }

    @Override
    public void removeFocusViewFromSuperview(RelativeLayout rlSuperLayout) {
        super.removeFocusViewFromSuperview(rlSuperLayout);
    }


    @Override
    public void drawMask(boolean draw) {

    }

    @Override
    public String getRootViewName() {
        return context.getString(R.string.s2i_scan_mode_code_s2i_qrcode);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
    }

    @Override
    public BaseScanMode getNextModel(int action, ArrayList<BaseScanMode> modelList) {
        super.getNextModel(action, modelList);

        // action 0 selects the following entry and action 1 the previous one. Both are clamped at the
        // list ends, with no wrap. Any other value, or this mode missing from the list, selects
        // element 0. An empty list yields a fresh MacroScanMode.
        int index = 0;
        if (modelList.size() > 0) {
            for (int i = 0; i < modelList.size(); i++) {
                if (modelList.get(i).getScanModel() == getScanModel()) {
                    int curIndex = 0;
                    if (action == 0) {
                        curIndex = i + 1;
                    } else if (action == 1) {
                        curIndex = i - 1;
                    }
                    if (curIndex >= modelList.size()) {
                        index = modelList.size() - 1;
                    } else if (curIndex < 0) {
                        index = 0;
                    } else {
                        index = curIndex;
                    }
                    break;
                }
            }
            return modelList.get(index);
        } else {
            return new MacroScanMode(scanModeCallback, sdk, cameraInterface);
        }
    }

    @Override
    public BaseScanMode changeModel(float x, int halfSlotWidth, CustomViewL modeStrip, ArrayList<BaseScanMode> modes,
                                    float range0min, float range0max, float range1min, float range1max, float range2min, float range2max,
                                    float range3min, float range3max, float range4min, float range4max, float range5min,
                                    float range5max, float range6min, float range6max) {
        super.changeModel(x, halfSlotWidth, modeStrip, modes, range0min, range0max, range1min, range1max, range2min, range2max,
                range3min, range3max, range4min, range4max, range5min,
                range5max, range6min, range6max);
        // 1. 取出当前模式在模式列表中的位置
        int index = getModelIndex(modes, ScanModel.ENUM_SCAN_STATE_S2I_QRCODE);

        // 2. 获取可用的功能数量
        int indexAll = Constants.getFocusModuleCount();

        // 3. 向右滑动
        if (x < GlobInfo.M_NSCREENWIDTH / 2.0f - halfSlotWidth) {
            // Moving back is allowed only when this mode is not first and the touch lies inside
            // slot 0.
            boolean rightScroll = index > 0 && x >= range0min && x <= range0max;
            if (rightScroll) {
                // The target is looked up before the strip scrolls, and the strip moves by exactly
                // one slot.
                BaseScanMode scanModeClass = getCurModel(getMode(modes, index - 1), modes);
                modeStrip.scrollRight(1);
                return scanModeClass;
            }
        }

        // 4. 向左滑动
        else if (x > GlobInfo.M_NSCREENWIDTH / 2.0f + halfSlotWidth / 2.0f) {
            // Ranges are tested in order, so where two ranges overlap the earlier one wins.
            // Example: at index 1 with more than 2 modules, an x inside range3 gives scrollNum 2
            // and targets index 3.
            int scrollNum = 0;
            // The slots map to a different step count depending on position. At index 0 slot 2
            // moves 2 steps; at any later index it moves 1. A touch outside every range
            // gives 0 and no change.
            if (index == 0) {
                // 只有一项时
                if (indexAll <= 1) {
                    scrollNum = 0;
                } else {
                    if (x >= range1min && x <= range1max) {
                        scrollNum = 1;
                    } else if (x >= range2min && x <= range2max) {
                        scrollNum = 2;
                    } else if (x >= range3min && x <= range3max) {
                        scrollNum = 3;
                    } else if (x >= range4min && x <= range4max) {
                        scrollNum = 4;
                    } else if (x >= range5min && x <= range5max) {
                        scrollNum = 5;
                    }
                    else {
                        scrollNum = 0;
                    }
                }
            } else {
                // 两项时
                if (indexAll <= 2) {
                    scrollNum = 0;
                } else {
                    if (x >= range2min && x <= range2max) {
                        scrollNum = 1;
                    } else if (x >= range3min && x <= range3max) {
                        scrollNum = 2;
                    } else if (x >= range4min && x <= range4max) {
                        scrollNum = 3;
                    } else if (x >= range5min && x <= range5max) {
                        scrollNum = 4;
                    }else if (x >= range6min && x <= range6max) {
                        scrollNum = 5;
                    }
                    else {
                        scrollNum = 0;
                    }
                }
            }

            if (scrollNum != 0) {
                // The step is added to the current index, and the strip scrolls by the same amount
                // so it stays aligned with the returned mode.
                BaseScanMode scanModeClass = getCurModel(getMode(modes, index + scrollNum), modes);
                modeStrip.scrollLeft(scrollNum);
                return scanModeClass;
            }
        }

        return null;
    }

    @Override
    public int getZoomByProgress(int seekMax, int progress, int max, int min) {
        // The ratio is floored at 1 before the zoom is calculated, and a zero result becomes 1, so
        // callers never get a zero zoom. The raw progress value, even 0, is still what gets
        // stored and shown.
        int ratio = Math.max(progress, 1);
        GlobInfo.setConfigValue(GlobInfo.S2I_CUSTOM_ZOOM_RATIO, progress);
        int zoom = calculateZoomRatioByDPI(ratio);
        if (zoom == 0) {
            zoom = 1;
        }
        // isOptimizing is overridden below to return false, so the label is refreshed on every
        // call.
        if (!isOptimizing()) {
            scanView.setZoomRightText(String.valueOf(progress));
        }
        return zoom;
    }

    @Override
    public void setSeekBarData() {
        super.setSeekBarData();
    }

    @Override
    public boolean autoChangeDpi(SlaviDetectResult slaviDetectResult, float focusDistance) {
        // No detection result or focus distance ever triggers a DPI change in this mode.
        return false;
    }

    @Override
    public void decodeQr(String result, TextView textView) {

    }


    @Override
    protected boolean checkUpload(int detectState) {
        // Every detect state is accepted for upload.
        return true;
    }


    @Override
    protected void forceWarning(HelpModel helpModel) {

    }

    @Override
    protected void setForceUpload(HelpModel helpModel) {

    }

    @Override
    public void showHelpView() {

    }

    @Override
    public void setDebugFocusBoxSeekBar() {
        if(scanView==null){
            return;
        }
        if (!GlobInfo.isDebug()) {
            return;
        }
        int focusWidth = Constants.getS2iQrFocusBocWidth();
        if (focusWidth <= 0) {
            focusWidth = 10;
        }
        if (GlobInfo.M_NSCREENWIDTH < focusWidth) {
            focusWidth = GlobInfo.M_NSCREENWIDTH;
        }
        try {
            ((S2iQrcodeView) scanView).setFocusProgress(focusWidth / 10);
            GlobInfo.S2I_QR_FOCUS_WIDTH = focusWidth;
            ((S2iQrcodeView) scanView).setFocusRightText(String.valueOf(focusWidth));
            focusView.postInvalidate();
        } catch (Exception e) {
            RLog.e(TAG, "setDebugFocusBoxSeekBar: boxseekbar is zero");
        }
    }

    @Override
    public int getFocusBoxWidth() {
        return Constants.getS2iQrFocusBocWidth();
    }

    @Override
    void focusChange(int progress) {
        GlobInfo.S2I_QR_FOCUS_WIDTH = progress * 10;
        GlobInfo.setConfigValue("useLocalFocusBoxWidth", true);
        setDebugFocusBoxSeekBar();
        showTextTip(null, false);
        focusView.setShowDetect(false);
    }

    @Override
    public int getCurScanModel() {
        return 7;
    }

    @Override
    public int getModeOrder() {
        return 2;
    }

    @Override
    public void addAssistInfo(SlaviDetectResult slaviDetectResult) {
        if (slaviDetectResult.detectState == SlaviDetectState.DetectState.ENUM_DETECT_TOO_DARK.ordinal()) { // 太暗
            helpDarkModel.maxCount = 20;
            addHelpModelCount(helpDarkModel);
        } else if (slaviDetectResult.detectState == SlaviDetectState.DetectState.ENUM_DETECT_TOO_LIGHT.ordinal()) { // 太亮
            helpLightModel.maxCount = 8;
            addHelpModelCount(helpLightModel);
        } else {
            super.addAssistInfo(slaviDetectResult);
        }
    }


    @Override
    public OpenCVDetectParam getOpenCVDetectParam() {
        OpenCVDetectParam openCVDetectParam = super.getOpenCVDetectParam();
        openCVDetectParam.min_size_ratio = 0.6f;
        openCVDetectParam.max_size_ratio = 1.1f;
        openCVDetectParam.auto_zoom = 0.7f;
        openCVDetectParam.qrcode_with_selvara = 1;
        openCVDetectParam.max_reflection = 100;
        openCVDetectParam.max_brightness = 200;

        openCVDetectParam.min_size_ratio = Constants.getS2iQrMinRescaleFactor();
        openCVDetectParam.max_size_ratio = Constants.getS2iQrMaxRescaleFactor();
        openCVDetectParam.detect_mseq = 1;
        if (GlobInfo.isQrCode3Times()) {
            openCVDetectParam.border_size = 30;
            openCVDetectParam.resize_width = 1000;
            openCVDetectParam.resize_height = 1000;
            openCVDetectParam.min_sharpness = 80;
        } else {
            openCVDetectParam.border_size = 26;
            openCVDetectParam.resize_width = 700;
            openCVDetectParam.resize_height = 700;
            openCVDetectParam.min_sharpness = Math.round(openCVDetectParam.min_sharpness * 0.9f);
        }
        openCVDetectParam.double_pixel = 0;
        openCVDetectParam.image_color = 0;
        openCVDetectParam.validate_size_ratio = 0;
        openCVDetectParam.detect_rotate = 0;
        openCVDetectParam.detect_block = 0;
        openCVDetectParam.camera_zoom_state = 1;
        openCVDetectParam.is_find_small_selvara = 0;
        return openCVDetectParam;
    }


    @Override
    public SlaviDetectParam getSlaviDetectParam(Rect crop) {
        SlaviDetectParam slaviDetectParam = super.getSlaviDetectParam(crop);
        if (GlobInfo.isQrCode3Times()) {
            slaviDetectParam.resize_width = 1000;
            slaviDetectParam.resize_height = 1000;
            slaviDetectParam.border_size = 30;
        } else {
            slaviDetectParam.resize_width = 700;
            slaviDetectParam.resize_height = 700;
            slaviDetectParam.border_size = 26;
        }
        slaviDetectParam.color_channel = 0;
        slaviDetectParam.improve_histogram=0;
        return slaviDetectParam;
    }

    @Override
    public Rect getCrop(int imageHeight, int imageWidth, OpenCVUtils openCVUtils) {
        Rect crop = new Rect();
        int focusWidth = Constants.getS2iQrFocusBocWidth();
        if (GlobInfo.isQrCode3Times()) {
            openCVUtils.getCropArea(imageHeight, imageWidth, GlobInfo.M_NSCREENHEIGHT, focusWidth, 50, 640, crop);
        } else {
            openCVUtils.getCropArea(imageHeight, imageWidth, GlobInfo.M_NSCREENHEIGHT, focusWidth, 70, 700, crop);
        }
        return crop;
    }

    @Override
    public boolean isOptimizing() {
        return false;
    }

    @Override
    protected void addInspectCount() {

    }

    @Override
    public void showRipple(boolean show) {
        // The ripple always stays off in this mode, whatever show is. initWithSuperView and
        // addFocusViewToSuperview both call this.
        if (cameraInterface != null) {
            cameraInterface.setShowRipple(false);
        }
    }

    @Override
    public void setFocusAnim(boolean isAnim) {

    }

    @Override
    protected void setFocusHint(String s) {

    }

    @Override
    protected void setFocusHintVisibility(int i) {

    }

    @Override
    public void setLocalZoom(int zoom) {

    }

    @Override
    public void updateNewDeviceLayout(int deviceState) {
    }


    @Override
    public void setScoreByDetect(int detectState, int opencvScore) {
    }

    @Override
    public void uploadSuspiciousImage(String imageBase64) {

    }

    @Override
    protected void configFocusState(int color, int transparent)
    {
        int outColor;
        float alpha=0.5f;
        switch (color) {
            case 1:
            default:
                outColor = Color.WHITE;
                break;
            case 2:
                outColor = Color.parseColor(GlobInfo.getThemeColor(context));
                break;
            case 3:
                alpha=1.0f;
                outColor = Color.parseColor(GlobInfo.getThemeColor(context));
                break;
        }
        setFocusColor(outColor,alpha,true);
    }

    @Override
    protected String doDecodeQr(byte[] yuvData, int width, int height) {
        float textRatio;
        int decodeAreaRatio;
        if (!GlobInfo.isQrCode3Times()) {
            textRatio = 0.35f;
            decodeAreaRatio = 5;
        } else {
            textRatio = 0.25f;
            decodeAreaRatio = 7;
        }
        int W = Math.round(width * textRatio);
        int H = Math.round(height * textRatio);
        byte[] image = new byte[W * H];
        //获取过滤掉不是二维码区域的图片。
        openCVUtils.selvaraInQrcodeImageProcess(yuvData, width, height, 0, textRatio, decodeAreaRatio, image, "");
        Bitmap primaryBitmap = ImageUtil.convertDataToBitmap(image, Math.round(width * textRatio), Math.round(height * textRatio));
        return QrCodeUtils.openCVDecode(primaryBitmap);
    }

    @Override
    public synchronized void showGifTip(Context context, int id) {
        if (id == 0) {
            return;
        }
        boolean isHelp = GlobInfo.getConfigValue(GlobInfo.STR_REG_ISHELP, true);
        if (isHelp) {
            scanView.setGifVisible(View.VISIBLE);
            scanView.setGifDrawable(id);
        }
    }

    @Override
    public int getOpenCVZoom(CameraInterface cameraInterface) {
        return Constants.getS2iQrCodeZoom(cameraInterface);
    }


}
