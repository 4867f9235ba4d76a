/*
 * Runs the seal-code scan mode on top of MacroScanMode. It turns off the ripple and the focus
 * animation, installs its own scan view and focus view, and sets flash and zoom from the debug
 * config values "seal_mode_flash" and "seal_mode_zoom". It tunes the OpenCV and Slavi detection
 * parameters to a 320x320 resize with a border of 52. When a result is decoded, it either restarts
 * the preview callback or hands the second comma-separated field of the content to the callback's
 * onSendBtn with type 25. The focus-box width is shared through GlobInfo.S2I_SEAL_FOCUS_WIDTH, and
 * a debug seek bar can change it. getNextModel and changeModel choose which mode to switch to.
 */
package com.selvara.activity.ScanMode;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.S2i.s2i.R;
import com.selvara.activity.CameraInterface;
import com.selvara.bean.helpModel.HelpModel;
import com.selvara.camera.S2iSealModeView;
import com.selvara.s2idetect.SlaviDetectParam;
import com.selvara.s2idetect.SlaviDetectResult;
import com.selvara.s2iopencv.OpenCVDetectParam;
import com.selvara.s2iopencv.OpenCVDetectResult;
import com.selvara.s2iopencv.OpenCVUtils;
import com.selvara.s2iopencv.Rect;
import com.selvara.util.Constants;
import com.selvara.util.GlobInfo;
import com.selvara.util.RLog;
import com.selvara.view.CustomViewL;
import com.selvara.view.scan.NavigationSettingView;
import com.selvara.view.scan.S2iSealScanModeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Most behaviour comes from MacroScanMode; this class overrides the views, the detection
 * parameters, the result hand-off and mode switching.
 */
public class S2iSealScanMode extends MacroScanMode {
    private static final String TAG = "S2iSealScanMode";

    /**
     * The super constructor runs first, so any views or buttons it builds exist before ripple is
     * turned off here.
     */
    public S2iSealScanMode(ScanModeCallback callback, boolean needSDK, CameraInterface cameraInterface) {
        super(callback, needSDK, cameraInterface);
        showRipple(false);
        setFocusAnim(false);
    }

    @Override
    public ScanModel getScanModel() {
        return ScanModel.ENUM_SCAN_STATE_S2I_SEAL_CODE;
    }

    @Override
    public String getRootViewName() {
        // The super result is discarded; the name shown is always the localized
        // s2i_scan_mode_smart string.
        super.getRootViewName();
        return context.getString(R.string.s2i_scan_mode_smart);
    }

    @Override
    public int getCurScanModel() {
        return 8;
    }

    @Override
    public int getModeOrder() {
        return 3;
    }


    @Override
    protected void initWithSuperView() {
        super.initWithSuperView();
        scanView = new S2iSealScanModeView(context);
        focusView = new S2iSealModeView(context);
        focusView.setButtonName(context.getString(R.string.s2i_scan_mode_smart));
        focusView.setDetectParam(openCVDetectParam);
        showRipple(false);
        setFocusAnim(false);
        updateSettingButtons();
    }


    @Override
    public boolean initZoomAndFlash(int initScale) {
        super.initZoomAndFlash(maxZoom);

        if (GlobInfo.isDebug() && !GlobInfo.getConfigValue("seal_mode_flash", false)) {
            cameraInterface.closeFlash();
        } else {
            cameraInterface.openFlash();
        }

        int configZoom = GlobInfo.getConfigValue("seal_mode_zoom", 0);
        if (GlobInfo.isDebug() && configZoom != 0) {
            cameraInterface.setZoom(configZoom);
        } else {
            cameraInterface.setZoom(getOpenCVZoom(cameraInterface));
        }

        return false;
    }

    /**
     * The result of triggerFlash is taken as the new flash state. It is saved as "seal_mode_flash"
     * so that initZoomAndFlash and updateSettingButtons restore the same state in debug builds,
     * and it picks the open or closed icon.
     */
    final View.OnClickListener flashClickListener = v -> {
        RLog.i(TAG, "mFlash clicked");
        if (scanModeCallback.triggerFlash()) {
            GlobInfo.setConfigValue("seal_mode_flash", true);
            settingView.setButtonImage(NavigationSettingView.ButtonType.FLASH, R.drawable.s2i_flash_open);
        } else {
            GlobInfo.setConfigValue("seal_mode_flash", false);
            settingView.setButtonImage(NavigationSettingView.ButtonType.FLASH, R.drawable.s2i_flash_close);
        }
        updateServerTypeColor();
    };


    @Override
    protected void updateSettingButtons() {
        if (settingView != null) {
            settingView.reset();
            settingView.initImageButton(NavigationSettingView.ButtonType.BACK, NavigationSettingView.ButtonLocation.LEFT);
            settingView.initImageButton(NavigationSettingView.ButtonType.SETTING, NavigationSettingView.ButtonLocation.RIGHT1);
            settingView.initImageButton(NavigationSettingView.ButtonType.FLASH, NavigationSettingView.ButtonLocation.RIGHT2);

            settingView.setButtonImage(NavigationSettingView.ButtonType.SETTING, R.drawable.s2i_home_settings);
            settingView.setButtonImage(NavigationSettingView.ButtonType.BACK, R.drawable.s2i_back);

            // Same flash rule as initZoomAndFlash, so the icon matches the state the camera is put
            // in.
            if (GlobInfo.isDebug() && !GlobInfo.getConfigValue("seal_mode_flash", false)) {
                settingView.setButtonImage(NavigationSettingView.ButtonType.FLASH, R.drawable.s2i_flash_close);
                cameraInterface.closeFlash();
            } else {
                settingView.setButtonImage(NavigationSettingView.ButtonType.FLASH, R.drawable.s2i_flash_open);
            }

            // Read when clicked: the super constructor places the buttons before this class's
            // listener field is set.
            settingView.setButtonListener(NavigationSettingView.ButtonType.FLASH, v -> flashClickListener.onClick(v));
            settingView.setButtonListener(NavigationSettingView.ButtonType.SETTING, settingClickListener);
            settingView.setButtonListener(NavigationSettingView.ButtonType.BACK, view -> {
                RLog.i(TAG, "backImageButton clicked");
                scanModeCallback.exit();
            });
            settingView.setButtonVisibility(NavigationSettingView.ButtonType.SETTING, View.VISIBLE);
            settingView.setButtonVisibility(NavigationSettingView.ButtonType.BACK, View.VISIBLE);
            settingView.setButtonVisibility(NavigationSettingView.ButtonType.FLASH, View.VISIBLE);
            settingView.hideUseLessButton();
        }

        updateServerTypeColor();
    }


    /**
     * Adds the focus view and the scan view to the given layout.
     *
     * @param mainContent Main layout covering the preview.
     */
    @Override
    public void addFocusViewToSuperview(RelativeLayout mainContent) {
        // Focus view ==========================
        if (focusView != null) {
            // A view that still has a parent cannot be added again, so it is removed first. That
            // lets this method run more than once on the same layout.
            if (focusView.getParent() == mainContent) {
                mainContent.removeView(focusView);
            }
            focusView.setVisibility(View.VISIBLE);
            // Index 2 puts the focus view above the first two children and below the scan view at
            // index 3. mainContent must already hold at least two children, or addView throws for
            // an out-of-range index.
            mainContent.addView(focusView, 2);
        }

        // Scan view ==========================
        if (scanView != null) {
            if (scanView.getParent() == mainContent) {
                mainContent.removeView(scanView);
            }

            scanView.setVisibility(View.VISIBLE);
            mainContent.addView(scanView, 3);

            initTipGif();
        }

        showRipple(false);
        setFocusAnim(false);
        updateSettingButtons();
    }


    /**
     * Gets the parameters for OpenCV's initial detection.
     */
    @Override
    public OpenCVDetectParam getOpenCVDetectParam() {
        // Starts from the super parameters and overwrites fields on that object, so any field not
        // set here keeps the super value.
        OpenCVDetectParam paramLocal = super.getOpenCVDetectParam();
        /** No OpenCV for initial detection? */
        paramLocal.no_opencv = 1;

        /** Use mseq detection for initial detection? */
        paramLocal.detect_mseq = 1;

        /** Parameter border size to using opencv's detection. */
        paramLocal.border_size = 52;

        /** Image width resize to. */
        paramLocal.resize_width = 320;
        /** Image height resize to. */
        paramLocal.resize_height = 320;

        /** Use the double pixel block for S2iCodes. */
        paramLocal.double_pixel = 0;

        paramLocal.image_color = 0;

        paramLocal.validate_size_ratio = 0;

        paramLocal.detect_rotate = 1;

        /** Find qrcode by block. */
        paramLocal.detect_block = 0;

        paramLocal.camera_zoom_state = 1;

        paramLocal.is_find_small_selvara = 0;

        /** Max squre ratio of Squre */
        paramLocal.max_square_ratio = 1.35f;

        paramLocal.min_size_ratio = 0.75f;

        return paramLocal;
    }


    /**
     * @param detected_rect detected_rect rect
     * @return SlaviDetectParam
     */
    @Override
    public SlaviDetectParam getSlaviDetectParam(Rect detected_rect) {
        // Same pattern as getOpenCVDetectParam: the object from super is modified in place and
        // returned.
        SlaviDetectParam paramLocal = super.getSlaviDetectParam(detected_rect);

        paramLocal.resize_width = 320;
        paramLocal.resize_height = 320;

        // 25 matches the type that doDecodeSelvaRa passes to onSendBtn.
        paramLocal.code_type = 25;

        paramLocal.border_size = 52;

        paramLocal.no_mseq = 0;

        paramLocal.no_detect = 0;

        /** Image rescale factor. */
        paramLocal.rescale_factor = 0.02f;

        // Lowers the inherited thresholds by 20%, so a super value of 10 becomes 8. The compound
        // assignment narrows the result back to the field's type.
        paramLocal.min_mseq_intensitive *= 0.8;
        paramLocal.min_mseq_snr *= 0.8;

        /** minimum rescale factor. */
        paramLocal.min_rescale_factor = 0.75f;

        /** improve histogram for binary image. */
        paramLocal.improve_histogram = 0;

        /** Detect rotated codes. */
        paramLocal.detect_rotate = 1;

        /** Image color channel. */
        paramLocal.color_channel = 0;

        return paramLocal;
    }


    @Override
    public Rect getCrop(int imageHeight, int imageWidth, OpenCVUtils openCVUtils) {
        // The crop depends on the frame size, the screen height, the seal focus-box width, and the
        // border and resize width held in the openCVDetectParam field. It reads that field, not
        // the values built in getOpenCVDetectParam.
        return openCVUtils.getCropArea(imageHeight, imageWidth, GlobInfo.M_NSCREENHEIGHT, Constants.getSealFocusBoxWidth(), openCVDetectParam.border_size, openCVDetectParam.resize_width, new Rect());
    }


    @Override
    protected String getImageBase64(byte[] data, int w, int h) {
        // Encodes the frame to Base64 using the JPEG compression from Constants.
        return openCVUtils.convertImagePixelBase64(data, h, w, Constants.getJpegCompress(), 1);
    }


    @Override
    protected void doDecodeSelvaRa(String content, SlaviDetectResult detectResult, List<Float> cropData, OpenCVDetectResult openCVCropResult, boolean isOnline, String imageBase64, boolean uploadResult, String zoomLog) {
        // When no upload is wanted, nothing is sent and the preview callback is restarted so
        // scanning continues.
        if (!uploadResult) {
            cameraInterface.startPreviewCallBack();
            return;
        }
        // content must contain at least one comma, or the [1] index throws. For "a,b,c" the value
        // sent is "b". Type 25 and doNeedEncode true are fixed for this mode.
        scanModeCallback.onSendBtn(content.split(",")[1], detectResult, cropData, openCVCropResult, isOnline, imageBase64, 25, true, zoomLog);
    }


    @Override
    public void initSeekBarListeners() {
        // Adds the focus-width seek-bar listener after the inherited listeners are set.
        super.initSeekBarListeners();
        setOnFocusChangeListener();
    }


    /**
     * The cast needs scanView to be the S2iSealScanModeView created in initWithSuperView; any
     * other view type throws ClassCastException.
     */
    @Override
    protected void setOnFocusChangeListener() {
        ((S2iSealScanModeView) scanView).setOnFocusWidthChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //调试用，显示焦点框方法
                if (fromUser) {
                    // Only user drags are applied. setDebugFocusBoxSeekBar moves the bar with
                    // setFocusProgress, and that change must not feed back into focusChange.
                    focusChange(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Both the start and the end of a drag restart the preview callback.
                cameraInterface.startPreviewCallBack(); // 开始拍照
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                cameraInterface.startPreviewCallBack(); // 开始拍照
            }
        });
    }


    @Override
    void focusChange(int progress) {
        //调试用，显示焦点框方法
        int focusSize = progress * 10;
        GlobInfo.S2I_SEAL_FOCUS_WIDTH = focusSize;
        GlobInfo.setConfigValue("useLocalFocusBoxWidth", true);

        //更新seekbar的值
        setDebugFocusBoxSeekBar();

        showTextTip(null, false);
        focusView.setShowDetect(false);
    }


    @Override
    public void setFocusAnim(boolean animFlag) {
        //此模式不使用对焦动画
    }


    @Override
    public void setFocusColor(int color, float alpha, boolean flash) {
        //此模式不使用对焦的颜色变化
    }


    @Override
    public void setDebugFocusBoxSeekBar() {
        if (scanView != null) {
            int focusWidth = Constants.getSealFocusBoxWidth();
            focusWidth = focusWidth <= 0 ? 10 : focusWidth;
            focusWidth = GlobInfo.M_NSCREENWIDTH < focusWidth ? GlobInfo.M_NSCREENWIDTH : focusWidth;

            try {
                ((S2iSealScanModeView) scanView).setFocusProgress(focusWidth / 10);
                GlobInfo.S2I_SEAL_FOCUS_WIDTH = focusWidth;
                ((S2iSealScanModeView) scanView).setFocusRightText(String.valueOf(focusWidth));
                focusView.postInvalidate();
            } catch (Exception e) {
                RLog.e(TAG, "setDebugFocusBoxSeekBar: boxseekbar is zero");
            }
        }
    }


    @Override
    public void showRipple(boolean show) {
        // The argument is ignored, so ripple stays off in this mode.
        super.showRipple(false);
    }


    /*
     * 返回下一个扫码模式
     */
    @Override
    public BaseScanMode getNextModel(int action, ArrayList<BaseScanMode> modelList) {
        super.getNextModel(action, modelList);
        if (modelList.size() > 0) {
            int pos = 0;
            for (int i = 0; i < modelList.size(); i++) {
                if (modelList.get(i).getScanModel() == getScanModel()) {
                    // 0: next, 1: previous
                    if (action == 0) {
                        pos = i + 1;
                    } else if (action == 1) {
                        pos = i - 1;
                    }
                    if (pos >= modelList.size()) {
                        pos = modelList.size() - 1;
                    } else if (pos < 0) {
                        pos = 0;
                    }
                    break;
                }
            }

            return modelList.get(pos);
        }

        return new MacroScanMode(scanModeCallback, sdk, cameraInterface);
    }


    /*
     * 用于水平滑动配置模式（viewPage）
     */
    @Override
    public BaseScanMode changeModel(float x, int halfSlotWidth, CustomViewL modeStrip, ArrayList<BaseScanMode> modes, float range0min, float range0max, float range1min, float range1max
            , float range2min, float range2max, float range3min, float range3max, float range4min, float range4max, float range5min, float range5max, float range6min, float range6max) {
        super.changeModel(x, halfSlotWidth, modeStrip, modes, range0min, range0max, range1min, range1max, range2min, range2max, range3min, range3max, range4min, range4max, range5min, range5max, range6min, range6max);

        int selvara_pos = getModelIndex(modes, ScanModel.ENUM_SCAN_STATE_S2I_SEAL_CODE);
        int focusTypes = Constants.getFocusModuleCount();
        int page = 0;

        // A tap left of centre selects an earlier mode, at most two back. The band between centre
        // minus halfSlotWidth and centre plus halfSlotWidth/2 never switches.
        if (x < GlobInfo.M_NSCREENWIDTH / 2f - halfSlotWidth) {
            if (selvara_pos > 1) {
                if (x >= range0min && x <= range0max) {
                    page = 2;
                } else if (x >= range1min && x <= range1max) {
                    page = 1;
                }
            } else if (selvara_pos > 0) {
                if (x >= range0min && x <= range0max) {
                    page = 1;
                }
            }

            if (page != 0) {
                // Example: with selvara_pos 2, a tap inside slot 0 gives page 2 and selects the
                // mode at index 0, and the strip scrolls right by 2.
                BaseScanMode tempScanMode = getCurModel(getMode(modes, selvara_pos - page), modes);
                modeStrip.scrollRight(page);
                return tempScanMode;
            }
        } else if (x > GlobInfo.M_NSCREENWIDTH / 2f + halfSlotWidth / 2f) {
            // When focusTypes is at most selvara_pos + 1 (at most 3 in the last branch), no
            // right-hand tap switches. Otherwise the checked slot is shifted by this mode's
            // position. With selvara_pos 1, slot 3 gives page 2. In the last branch the slot
            // offset of 3 lines up with selvara_pos 2.
            if (selvara_pos == 0) {
                if (focusTypes <= 1) {
                    page = 0;
                } else if (x >= range1min && x <= range1max) {
                    page = 1;
                } else if (x >= range2min && x <= range2max) {
                    page = 2;
                } else if (x >= range3min && x <= range3max) {
                    page = 3;
                } else if (x >= range4min && x <= range4max) {
                    page = 4;
                }
            } else if (selvara_pos == 1) {
                if (focusTypes <= 2) {
                    page = 0;
                } else if (x >= range2min && x <= range2max) {
                    page = 1;
                } else if (x >= range3min && x <= range3max) {
                    page = 2;
                } else if (x >= range4min && x <= range4max) {
                    page = 3;
                } else if (x >= range5min && x <= range5max) {
                    page = 4;
                }
            } else {
                if (focusTypes <= 3) {
                    page = 0;
                } else if (x >= range3min && x <= range3max) {
                    page = 1;
                } else if (x >= range4min && x <= range4max) {
                    page = 2;
                } else if (x >= range5min && x <= range5max) {
                    page = 3;
                } else if (x >= range6min && x <= range6max) {
                    page = 4;
                }
            }

            if (page != 0) {
                // Example: with selvara_pos 0, a tap in slot 4 gives page 4 and the mode at index
                // 4, and the strip scrolls left by 4.
                BaseScanMode tempScanMode = getCurModel(getMode(modes, selvara_pos + page), modes);
                modeStrip.scrollLeft(page);

                return tempScanMode;
            }
        }

        // null means the tap selected no other mode.
        return null;
    }


    @Override
    protected void setForceUpload(HelpModel helpModel) {
        return;
    }


    @Override
    protected boolean checkUpload(int detectState) {
        // Returns true for any detectState.
        return true;
    }


    @Override
    protected void forceWarning(HelpModel helpModel) {
        return;
    }


    @Override
    protected void configFocusState(int focusState, int ret) {
        if (focusView instanceof S2iSealModeView) {
            ((S2iSealModeView) focusView).setProgress(ret);
        }
    }


    @Override
    public boolean autoChangeDpi(SlaviDetectResult slaviDetectResult, float focusDistance) {
        return false;
    }


    @Override
    public int calculateZoomRatioByDPI(int zoom) {
        // The zoom ratio is 60% of the zoom, truncated, so 50 gives 30.
        return (int) (zoom * 0.6f);
    }
}
