/*
 * Provides a document scan mode built on MacroScanMode. It swaps in its own scan and focus views,
 * rebuilds the navigation buttons, and overrides the OpenCV and Slavi detection parameters, crop
 * rectangle and zoom that the parent's detection pipeline uses. The config flag
 * "s2i_doc_small_size" (default true) is read in getShapeRect, getOpenCVDetectParam,
 * getSlaviDetectParam, getCrop and doDecodeSelvaRa, and switches them together between a 616x400
 * and a 1200x400 resize and between code types 27 and 8. Sensor readings are kept in sensorX and
 * the parent's sensorY, and setSensor pushes them into the focus view. Zoom and focus-box width
 * are stored as GlobInfo config values, which the seek bars write and setSeekBarData reads back.
 * Many parent hooks are overridden with empty bodies, which turns off the parent's ripple, mask,
 * hint, help, warning and scoring behaviour for this mode.
 */
package com.selvara.activity.ScanMode;

import android.hardware.SensorEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.S2i.s2i.R;
import com.selvara.activity.CameraInterface;
import com.selvara.bean.helpModel.HelpModel;
import com.selvara.camera.FocusView;
import com.selvara.camera.S2iDocFocusView;
import com.selvara.s2idetect.SlaviDetectParam;
import com.selvara.s2idetect.SlaviDetectResult;
import com.selvara.s2idetect.SlaviDetectState;
import com.selvara.s2iopencv.OpenCVDetectParam;
import com.selvara.s2iopencv.OpenCVDetectResult;
import com.selvara.s2iopencv.OpenCVUtils;
import com.selvara.s2iopencv.Rect;
import com.selvara.util.Constants;
import com.selvara.util.GlobInfo;
import com.selvara.util.RLog;
import com.selvara.view.CustomViewL;
import com.selvara.view.scan.NavigationSettingView;
import com.selvara.view.scan.S2iDocView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class S2iDocScanMode extends MacroScanMode {
    private static final String TAG = S2iDocScanMode.class.getSimpleName();
    /**
     * Last x-axis sensor reading; setSensor passes it to the focus view together with the parent's
     * sensorY.
     */
    private float sensorX;

    public S2iDocScanMode(ScanModeCallback scanModeCallback, boolean sdk, CameraInterface cameraInterface) {
        super(scanModeCallback, sdk, cameraInterface);
    }

    @Override
    protected void initWithSuperView() {
        super.initWithSuperView();
        showRipple(false);

        // These replace the views the parent created, and the casts to S2iDocView and
        // S2iDocFocusView later in this class depend on these exact types.
        scanView = new S2iDocView(context);
        focusView = new S2iDocFocusView(context);
        focusView.setButtonName(context.getString(R.string.s2i_scan_mode_code_s2i_doc));
        focusView.setDetectParam(openCVDetectParam);
        focusView.setFocusBoxScale(BigDecimal.valueOf(GlobInfo.getScanBoxScale(context)).floatValue());
        // Rebuilds the navigation buttons now that the new views exist.
        updateSettingButtons();
    }

    @Override
    protected void updateSettingButtons() {
        super.updateSettingButtons();
        if (settingView != null) {
            // Clears whatever the parent just laid out, so the layout below starts empty.
            settingView.reset();
            // In SDK use, back sits on the left and settings and flash on the right, and the
            // latter two are placed only when Constants.isShowSettings() is true; otherwise
            // settings goes left and flash right.
            if (sdk) {
                if (Constants.isShowSettings()) {
                    settingView.initImageButton(NavigationSettingView.ButtonType.SETTING, NavigationSettingView.ButtonLocation.RIGHT1);
                    settingView.initImageButton(NavigationSettingView.ButtonType.FLASH, NavigationSettingView.ButtonLocation.RIGHT2);
                }
                settingView.initImageButton(NavigationSettingView.ButtonType.BACK, NavigationSettingView.ButtonLocation.LEFT);
                settingView.setButtonImage(NavigationSettingView.ButtonType.SETTING, R.drawable.s2i_home_settings);
                settingView.setButtonVisibility(NavigationSettingView.ButtonType.SETTING, View.VISIBLE);
                settingView.setButtonImage(NavigationSettingView.ButtonType.BACK, R.drawable.s2i_back);
                // Back is hidden whenever changeLeftBackState() returns true.
                settingView.setButtonVisibility(NavigationSettingView.ButtonType.BACK, changeLeftBackState() ? View.GONE : View.VISIBLE);
            } else {
                settingView.initImageButton(NavigationSettingView.ButtonType.SETTING, NavigationSettingView.ButtonLocation.LEFT);
                settingView.initImageButton(NavigationSettingView.ButtonType.FLASH, NavigationSettingView.ButtonLocation.RIGHT1);
            }

            // When isOpenFlash is false the flash button shows the closed icon; when it is true
            // the button shows the open icon only in debug builds and is otherwise INVISIBLE, so
            // it still keeps its layout space.
            if (!Constants.isOpenFlash()) {
                settingView.setButtonImage(NavigationSettingView.ButtonType.FLASH, R.drawable.s2i_flash_close);
                settingView.setButtonListener(NavigationSettingView.ButtonType.FLASH, flashClickListener);
                settingView.setButtonVisibility(NavigationSettingView.ButtonType.FLASH, View.VISIBLE);

            } else {
                if (GlobInfo.isDebug()) {
                    settingView.setButtonImage(NavigationSettingView.ButtonType.FLASH, R.drawable.s2i_flash_open);
                    settingView.setButtonListener(NavigationSettingView.ButtonType.FLASH, flashClickListener);
                    settingView.setButtonVisibility(NavigationSettingView.ButtonType.FLASH, View.VISIBLE);
                } else {
                    settingView.setButtonVisibility(NavigationSettingView.ButtonType.FLASH, View.INVISIBLE);
                }
            }
            setSoundAndHelpShow();
            settingView.hideUseLessButton();
            updateServerTypeColor();
        }
    }

    @Override
    public ScanModel getScanModel() {
        return ScanModel.ENUM_SCAN_STATE_DOC;
    }

    @Override
    public FocusView getFocusView() {
        return focusView;
    }

    @Override
    public void addFocusViewToSuperview(RelativeLayout cameraPreview) {
        super.addFocusViewToSuperview(cameraPreview);
        // After the parent attaches the focus view, the ripple is switched off again.
        setIsAnimating();
        showRipple(false);
    }

    @Override
    public void removeFocusViewFromSuperview(RelativeLayout cameraPreview) {
        super.removeFocusViewFromSuperview(cameraPreview);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        super.onSensorChanged(event);
        // The x value is only stored here; it reaches the focus view when setSensor runs.
        sensorX = event.values[0];
    }

    @Override
    public String getRootViewName() {
        // Same string resource as the focus button name set in initWithSuperView.
        return context.getString(R.string.s2i_scan_mode_code_s2i_doc);
    }

    @Override
    public BaseScanMode getNextModel(int action, ArrayList<BaseScanMode> modelList) {
        // The parent's return value is discarded.
        super.getNextModel(action, modelList);
        int index;
        // Finds this mode in modelList and steps one forward for action 0 or one back for action
        // 1, clamped to the ends; e.g. with 4 modes and this one at index 3, action 0 gives
        // targetIndex 4, clamped to 3, so this same mode comes back. Any other action leaves
        // targetIndex 0 and picks the first mode, as does this mode being absent from the list.
        if (modelList.size() > 0) {
            index = 0;
            int targetIndex = 0;
            for (int i = 0; i < modelList.size(); i++) {
                if (modelList.get(i).getScanModel() == getScanModel()) {
                    if (action == 0) {
                        targetIndex = i + 1;
                    } else if (action == 1) {
                        targetIndex = i - 1;
                    }
                    if (targetIndex >= modelList.size()) {
                        index = modelList.size() - 1;
                        break;
                    } else if (targetIndex < 0) {
                        index = 0;
                        break;
                    } else {
                        index = targetIndex;
                        break;
                    }
                }
            }
            return modelList.get(index);
        } else {
            // An empty list yields a new MacroScanMode built from this mode's callback, sdk flag
            // and camera interface.
            return new MacroScanMode(scanModeCallback, sdk, cameraInterface);
        }
    }

    /**
     * Picks the mode to switch to from a touch at x. Left of centre (x < half screen width minus
     * halfSlotWidth) it moves back by step modes; right of centre (x > half width plus
     * halfSlotWidth/2) it moves forward. A touch in the band between, or in no listed range, returns null and leaves the
     * current mode in place.
     */
    @Override
    public BaseScanMode changeModel(float x, int halfSlotWidth, CustomViewL modeStrip, ArrayList<BaseScanMode> modes, float range0min, float range0max, float range1min, float range1max, float range2min, float range2max, float range3min, float range3max, float range4min, float range4max, float range5min, float range5max, float range6min, float range6max) {
        super.changeModel(x, halfSlotWidth, modeStrip, modes, range0min, range0max, range1min, range1max, range2min, range2max, range3min, range3max, range4min, range4max, range5min, range5max, range6min, range6max);
        // count is this mode's index in modes and is the base that step is subtracted from or
        // added to.
        int count = getModelIndex(modes, ScanModel.ENUM_SCAN_STATE_DOC);
        int modeCount = Constants.getFocusModuleCount();
        // number of modes to move, chosen by the range the touch point falls into
        int step;
        // On the left, each branch allows at most count steps, so count - step never goes below 0;
        // e.g. count 2 with a touch in range0 gives step 2 and target index 0.
        if (x < (GlobInfo.M_NSCREENWIDTH / 2.0f - halfSlotWidth)) {
            if (count > 3) {
                if (x >= range0min && x <= range0max) {
                    step = 4;
                } else if (x >= range1min && x <= range1max) {
                    step = 3;
                } else if (x >= range2min && x <= range2max) {
                    step = 2;
                } else if (x >= range3min && x <= range3max) {
                    step = 1;
                } else {
                    step = 0;
                }
            } else if (count > 2) {
                if (x >= range0min && x <= range0max) {
                    step = 3;
                } else if (x >= range1min && x <= range1max) {
                    step = 2;
                } else if (x >= range2min && x <= range2max) {
                    step = 1;
                } else {
                    step = 0;
                }
            } else if (count > 1) {
                if (x >= range0min && x <= range0max) {
                    step = 2;
                } else if (x >= range1min && x <= range1max) {
                    step = 1;
                } else {
                    step = 0;
                }
            } else if (count > 0) {
                if (x >= range0min && x <= range0max) {
                    step = 1;
                } else {
                    step = 0;
                }
            } else {
                step = 0;
            }
            if (step != 0) {
                // The strip scrolls right by the same number of slots as the index moves back.
                BaseScanMode curModel = getCurModel(getMode(modes, count - step), modes);
                modeStrip.scrollRight(step);
                return curModel;
            }
        } else if (x > GlobInfo.M_NSCREENWIDTH / 2.0f + halfSlotWidth / 2.0f) {
            if (count == 0) {
                if (modeCount > 1) {
                    if (x >= range1min && x <= range1max) {
                        step = 1;
                    } else if (x >= range2min && x <= range2max) {
                        step = 2;
                    } else {
                        step = 0;
                    }
                } else {
                    step = 0;
                }
            } else if (count == 1) {
                if (modeCount > 2) {
                    if (x >= range2min && x <= range2max) {
                        step = 1;
                    } else if (x >= range3min && x <= range3max) {
                        step = 2;
                    } else {
                        step = 0;
                    }
                } else {
                    step = 0;
                }
            } else if (count == 2) {
                if (modeCount > 3) {
                    if (x >= range3min && x <= range3max) {
                        step = 1;
                    } else if (x >= range4min && x <= range4max) {
                        step = 2;
                    } else {
                        step = 0;
                    }
                } else {
                    step = 0;
                }
            } else if (count == 3) {
                if (modeCount > 4) {
                    if (x >= range4min && x <= range4max) {
                        step = 1;
                    } else if (x >= range5min && x <= range5max) {
                        step = 2;
                    } else {
                        step = 0;
                    }
                } else {
                    step = 0;
                }
            } else {
                if (modeCount > 4) {
                    if (x >= range5min && x <= range5max) {
                        step = 1;
                    } else if (x >= range6min && x <= range6max) {
                        step = 2;
                    } else {
                        step = 0;
                    }
                } else {
                    step = 0;
                }
            }
            if (step != 0) {
                BaseScanMode curModel = getCurModel(getMode(modes, count + step), modes);
                modeStrip.scrollLeft(step);
                return curModel;
            }
        }
        return null;
    }

    @Override
    public int getZoomByProgress(int seekMax, int progress, int max, int min) {
        // Clamps progress to at least 1 for the DPI calculation, but the unclamped value is
        // what gets stored as the custom ratio and shown as the right text. A zero zoom result is
        // returned as 1.
        int ratio = Math.max(progress, 1);
        GlobInfo.setConfigValue(GlobInfo.S2I_CUSTOM_ZOOM_RATIO, progress);
        // calculateZoomRatioByDPI turns the clamped progress into the zoom value stored under
        // S2I_DOC_ZOOM.
        int zoom = calculateZoomRatioByDPI(ratio);
        GlobInfo.setConfigValue(GlobInfo.S2I_DOC_ZOOM, zoom);
        ratio = zoom != 0 ? zoom : 1;
        // isOptimizing is overridden to return false, so in this class the right-hand text is
        // always updated.
        if (!isOptimizing()) {
            scanView.setZoomRightText(String.valueOf(progress));
        }
        return ratio;
    }

    @Override
    protected void forceWarning(HelpModel helpModel) {

    }

    @Override
    protected void setForceUpload(HelpModel helpModel) {

    }

    @Override
    public void setSeekBarData() {
        super.setSeekBarData();
        // The right-hand label shows the stored S2I_DOC_ZOOM, or currentZoom when nothing is
        // stored.
        scanView.setZoomText(String.valueOf(minZoom), String.valueOf(GlobInfo.getConfigValue(GlobInfo.S2I_DOC_ZOOM, currentZoom)));
    }

    @Override
    public int getCurScanModel() {
        return 5;
    }

    @Override
    public int getModeOrder() {
        return 5;
    }

    @Override
    public void setDebugFocusBoxSeekBar() {
        if (scanView != null) {
            // A width that is not positive becomes 10, and any width above the preview height is
            // capped to it; e.g. 0 gives progress 1, while 1500 with preview height 1080 becomes
            // 1080 and progress 108 after integer division.
            int width = Constants.getS2iDocFocusBocWidth();
            width = width > 0 ? width : 10;
            width = GlobInfo.M_PREVIEWHEIGHT < width ? GlobInfo.M_PREVIEWHEIGHT : width;
            try {
                ((S2iDocView) scanView).setFocusProgress(width / 10);
                GlobInfo.setConfigValue(GlobInfo.S2I_DOC_FOCUS_WIDTH, width);
                ((S2iDocView) scanView).setFocusRightText(String.valueOf(width));
                focusView.postInvalidate();
            } catch (Exception e) {
                RLog.e(TAG, "setDebugFocusBoxSeekBar: boxseekbar is zero");
            }
        }
    }

    @Override
    public boolean autoChangeDpi(SlaviDetectResult slaviDetectResult, float focusDistance) {
        return false;
    }

    @Override
    public void setLocalZoom(int zoom) {
        // Writes the same key that getZoomByProgress updates and setSeekBarData displays.
        GlobInfo.setConfigValue(GlobInfo.S2I_DOC_ZOOM, zoom);
    }

    @Override
    public int getFocusBoxWidth() {
        // This width is the one that getShapeRect scales.
        return Constants.getS2iDocFocusBocWidth();
    }

    @Override
    protected Rect getShapeRect(Rect originRect) {
        // The box width is multiplied before dividing, in integer arithmetic: 5/8 for the small
        // size, 15/47 otherwise; e.g. width 800 gives 500 or 255.
        if (GlobInfo.getConfigValue("s2i_doc_small_size", true)) {
            return openCVUtils.getShapeRect(originRect, openCVDetectParam, getFocusBoxWidth() * 5 / 8, GlobInfo.M_NSCREENWIDTH, GlobInfo.M_PREVIEWHEIGHT, false);
        } else {
            return openCVUtils.getShapeRect(originRect, openCVDetectParam, getFocusBoxWidth() * 15 / 47, GlobInfo.M_NSCREENWIDTH, GlobInfo.M_PREVIEWHEIGHT, false);
        }
    }

    @Override
    protected void drawS2iDetectBlock(int[] s2iPoints) {

    }

    @Override
    public void addAssistInfo(SlaviDetectResult s2iDetectResult) {
        // 11 and 12 are the dark and light detect states
        if (s2iDetectResult.detectState == SlaviDetectState.DetectState.ENUM_DETECT_TOO_DARK.ordinal()) {
            // Each call sets the max count again before the counter is raised; any state other
            // than these two goes to the parent.
            helpDarkModel.maxCount = 20;
            addHelpModelCount(helpDarkModel);
        } else if (s2iDetectResult.detectState == SlaviDetectState.DetectState.ENUM_DETECT_TOO_LIGHT.ordinal()) {
            helpLightModel.maxCount = 8;
            addHelpModelCount(helpLightModel);
        } else {
            super.addAssistInfo(s2iDetectResult);
        }
    }

    @Override
    public OpenCVDetectParam getOpenCVDetectParam() {
        // Changes and returns the object the parent supplies, rather than a new one.
        OpenCVDetectParam openCVDetectParam = super.getOpenCVDetectParam();
        openCVDetectParam.min_size_ratio = 0.6f;
        openCVDetectParam.max_size_ratio = 1.1f;
        openCVDetectParam.auto_zoom = 0.7f;
        openCVDetectParam.is_auto_zoomed = 1;
        openCVDetectParam.border_size = 20;
        openCVDetectParam.max_reflection = 100;
        openCVDetectParam.min_sharpness = 200;
        openCVDetectParam.max_brightness = 200;
        // The stored DPI (default Constants.getDpi()) is parsed as an int, and any value other
        // than 2000 raises min_sharpness from 200 to 400; a non-numeric stored value makes
        // parseInt throw NumberFormatException.
        if(Integer.parseInt(GlobInfo.getConfigValue(GlobInfo.DPI, String.valueOf(Constants.getDpi()))) != 2000){
            openCVDetectParam.min_sharpness = 400;
        }

        openCVDetectParam.detect_mseq = 0;
        openCVDetectParam.resize_width = 1200;
        openCVDetectParam.resize_height = 400;

        openCVDetectParam.partition_width_num = 4;
        openCVDetectParam.partition_height_num = 6;

        openCVDetectParam.detect_block = 1;
        openCVDetectParam.double_pixel = 0;
        openCVDetectParam.image_color = 0;
        openCVDetectParam.validate_size_ratio = 0;
        openCVDetectParam.detect_rotate = 0;
        // The small-size flag narrows the resize to 616x400, matching getSlaviDetectParam.
        if (GlobInfo.getConfigValue("s2i_doc_small_size", true)) {
            openCVDetectParam.resize_width = 616;
            openCVDetectParam.resize_height = 400;
        }
        openCVDetectParam.camera_zoom_state = 1;
        openCVDetectParam.is_find_small_selvara = 0;
        return openCVDetectParam;
    }

    @Override
    public SlaviDetectParam getSlaviDetectParam(Rect s2iRect) {
        // Starts from the parent's parameters and overrides them. code_type has to stay in step
        // with the codeType chosen in doDecodeSelvaRa: 27 for the small size, otherwise 8.
        SlaviDetectParam slaviDetectParam = super.getSlaviDetectParam(s2iRect);
        slaviDetectParam.resize_width = 1200;
        slaviDetectParam.resize_height = 400;
        slaviDetectParam.border_size = 20;
        slaviDetectParam.image_rotate = 0;
        slaviDetectParam.color_channel = 0;
        slaviDetectParam.code_type = 8;
        slaviDetectParam.improve_histogram = 0;
        if (GlobInfo.getConfigValue("s2i_doc_small_size", true)) {
            slaviDetectParam.resize_width = 616;
            slaviDetectParam.resize_height = 400;
            slaviDetectParam.code_type = 27;
        }
        return slaviDetectParam;
    }

    @Override
    public Rect getCrop(int imageHeight, int imageWidth, OpenCVUtils utils) {
        int cropHeight;
        // The crop rect's width is used as cropHeight; it is 0 when the focus view has no crop
        // rect yet.
        if (((S2iDocFocusView) focusView).getCropRect() != null) {
            cropHeight = ((S2iDocFocusView) focusView).getCropRect().width();
        } else {
            cropHeight = 0;
        }
        // The small size passes 420, 636 and 30 where the full size passes 400, 1200 and 20.
        if (GlobInfo.getConfigValue("s2i_doc_small_size", true)) {
            return utils.getCropAreaRect(imageWidth, imageHeight, GlobInfo.M_PREVIEWHEIGHT, cropHeight, 420, 636, 30, new Rect());
        }
        return utils.getCropAreaRect(imageWidth, imageHeight, GlobInfo.M_PREVIEWHEIGHT, cropHeight, 400, 1200, 20, new Rect());
    }

    @Override
    public int getOpenCVZoom(CameraInterface cameraInterface) {
        int openCvZoom = Constants.getOpenCvDefaultZoom(cameraInterface);
        int staticWidth = Constants.getFocusBoxWidth();
        int focusWidth = Constants.getS2iDocFocusBocHeight();
        // The default zoom is scaled by staticWidth / focusWidth and rounded half up; e.g. default
        // 20, static width 600 and doc height 400 give 20 / 0.667 + 0.5 = 30.5, cast to 30.
        // focusWidth holds the doc focus box height.
        openCvZoom = (int) (openCvZoom / (focusWidth * 1.0f / staticWidth) + 0.5f);
        return openCvZoom;
    }

    @Override
    public void setFocusAnim(boolean isAnimating) {
    }

    @Override
    public void drawMask(boolean draw) {

    }

    @Override
    public boolean isOptimizing() {
        return false;
    }

    @Override
    public void setScoreByDetect(int detectState, int opencvScore) {

    }

    @Override
    public void updateNewDeviceLayout(int deviceState) {

    }

    @Override
    public void showRipple(boolean show) {
        // The argument is ignored and false is always passed, so no call on this mode can turn the
        // ripple on.
        if (cameraInterface != null)
            cameraInterface.setShowRipple(false);
    }

    @Override
    protected void setSensor() {
        // Does nothing until initWithSuperView has created focusView.
        if (focusView != null) {
            ((S2iDocFocusView) focusView).setSensorY(sensorY);
            ((S2iDocFocusView) focusView).setSensorX(sensorX);
            focusView.invalidate();
        }
    }

    @Override
    public void setFocusColor(int color, float alpha, boolean flash) {

    }

    @Override
    public void uploadSuspiciousImage(String base64) {

    }

    @Override
    protected void setOnFocusChangeListener() {
        ((S2iDocView) scanView).setOnFocusWidthChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set from code reports fromUser as false and is ignored here.
                if (fromUser) {
                    focusChange(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Both touch start and touch stop restart the camera preview callback.
                cameraInterface.startPreviewCallBack();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                cameraInterface.startPreviewCallBack();
            }
        });
    }

    @Override
    void focusChange(int progress) {
        // Progress is stored multiplied by ten, the inverse of the width / 10 in
        // setDebugFocusBoxSeekBar; e.g. progress 45 stores 450.
        GlobInfo.setConfigValue(GlobInfo.S2I_DOC_FOCUS_WIDTH, progress * 10);
        GlobInfo.setConfigValue("useLocalFocusBoxWidth", true);
        // This writes S2I_DOC_FOCUS_WIDTH again, from Constants.getS2iDocFocusBocWidth(), so the
        // value stored above lasts only if that getter reads it back.
        setDebugFocusBoxSeekBar();
        showTextTip(null, false);
        focusView.setShowDetect(false);
    }

    @Override
    protected void setFocusHint(String focusHint) {

    }

    @Override
    protected void setFocusHintVisibility(int visibility) {

    }

    @Override
    public void showHelpView() {

    }

    @Override
    protected void doDecodeSelvaRa(String content, SlaviDetectResult detectResult, List<Float> cropData, OpenCVDetectResult openCVCropResult, boolean isOnline, String imageBase64, boolean upload, String zoomLog) {
        // Passes codeType, then true, to onSendBtn in place of the upload argument.
        int codeType = GlobInfo.getConfigValue("s2i_doc_small_size", true) ? 27 : 8;
        scanModeCallback.onSendBtn(content, detectResult, cropData, openCVCropResult, isOnline, imageBase64, codeType, true, zoomLog);
    }

    @Override
    protected void addInspectCount() {

    }

    @Override
    protected String getImageBase64(byte[] yuvBytes, int w, int h) {
        // Passes h before w, the reverse of this method's parameter order, together with the JPEG
        // compression from Constants and 1 as the last argument.
        return openCVUtils.convertImagePixelBase64(yuvBytes, h, w, Constants.getJpegCompress(), 1);
    }

    @Override
    protected boolean checkUpload(int detectState) {
        // Uploads are allowed in any detect state in this mode.
        return true;
    }
}
