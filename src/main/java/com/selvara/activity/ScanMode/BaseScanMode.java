/*
 * Holds the state and default behaviour shared by all camera scan modes; subclasses fill in the
 * empty hooks (score, stability, prompts, DPI change, mode switching). initWithSuperView must run
 * before any frame arrives, because it builds openCVDetectParam, which cropping and detection
 * read. Frames pass through a single S2iDetectAsyncTask at a time. Its onPostExecute shows the
 * result, then either hands the encoded code to the host or restarts the preview callback, so the
 * camera feeds the next frame only after the last one is dealt with. Settings such as sound, DPI
 * and camera version live in GlobInfo prefs, and the top-bar buttons are rewired each time a mode
 * takes over the bar.
 */
package com.selvara.activity.ScanMode;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.S2i.s2i.R;
import com.selvara.activity.CameraInterface;
import com.selvara.bean.helpModel.HelpModel;
import com.selvara.camera.FocusView;
import com.selvara.s2idetect.S2iDetectResult;
import com.selvara.s2idetect.SlaviDetectParam;
import com.selvara.s2idetect.SlaviDetectResult;
import com.selvara.s2idetect.SlaviDetectState;
import com.selvara.s2iopencv.OpenCVDetectParam;
import com.selvara.s2iopencv.OpenCVDetectResult;
import com.selvara.s2iopencv.OpenCVUtils;
import com.selvara.s2iopencv.Rect;
import com.selvara.util.Constants;
import com.selvara.util.GlobInfo;
import com.selvara.util.Global;
import com.selvara.view.CustomViewL;
import com.selvara.view.scan.BaseScanView;
import com.selvara.view.scan.NavigationSettingView;
import com.selvara.view.scan.ScanningView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the camera screen's scan modes. The host screen (BaseS2iCameraActivity) is the
 * ScanModeCallback and the CameraInterface; it hands every preview frame to
 * handlePreviewImageData. A frame is cropped to the focus box, run through the detector in an
 * S2iDetectAsyncTask, shown (score, colour, assist prompts) and, once the detection is good and
 * stable, sent through ScanModeCallback.onSendBtn. After a frame that is not sent the preview
 * callback is started again for the next one.
 */
public abstract class BaseScanMode implements ScanModeInterface {
    protected static final String TAG = "BaseScanMode";
    /** The native library object, shared by the modes' background tasks. */
    protected static OpenCVUtils openCVUtils;

    protected Context context;
    protected BaseScanView scanView;
    protected FocusView focusView;
    protected NavigationSettingView settingView;
    protected boolean sdk;
    protected CameraInterface cameraInterface;
    protected ScanModeCallback scanModeCallback;
    protected OpenCVDetectParam openCVDetectParam;
    protected int batteryPercent;
    /**
     * Bounds used by getZoomByProgress and by the zoom bar's maximum in setSeekBarData.
     */
    protected int maxZoom = 100;
    protected int minZoom = 1;
    /**
     * Starts at 0 until the zoom bar sets it. It is sent to the camera by setCurrentZoom, returned
     * by getPicZoom and written into the "zoom:" log of each sent code.
     */
    protected int currentZoom;
    /** Milliseconds between the last two detected frames. */
    protected long processTime;
    /**
     * When a mode sets this, the next good detection is sent even if checkUpload refuses. It is
     * cleared after every good detection, used or not.
     */
    protected boolean forceUpload;
    protected boolean cameraZoomState;

    protected HelpModel helpInvalidSizeModel;
    protected HelpModel helpLargeModel;
    protected HelpModel helpSmallModel;
    protected HelpModel helpInvalidCodeModel;
    protected HelpModel helpBlurModel;
    protected HelpModel helpRefectionModel;
    protected HelpModel helpDarkModel;
    protected HelpModel helpLightModel;
    protected HelpModel helpSharpModel;
    protected HelpModel s2iHelpImageRotateModel;
    protected HelpModel helpShakeModel;
    /**
     * Empty until initHelpModels runs, so resetHelpModelCount does nothing before then.
     */
    protected List<HelpModel> helpModels = new ArrayList<>();

    /**
     * The detection in flight. When it is null or finished a new frame may start one.
     */
    private S2iDetectAsyncTask detectAsyncTask;
    /**
     * SystemClock.elapsedRealtime of the last shown result. 0 means none yet, which makes the
     * first processTime 0.
     */
    private long lastFrameTime;
    /**
     * Created on the first prompt sound and released in destroy.
     */
    private SoundPool soundPool;

    protected View.OnClickListener refreshClickListener = v -> cameraInterface.doClientInitByUser();
    protected View.OnClickListener flashClickListener = v -> settingView.setButtonImage(NavigationSettingView.ButtonType.FLASH,
            scanModeCallback.triggerFlash() ? R.drawable.s2i_flash_open : R.drawable.s2i_flash_close);
    protected View.OnClickListener dpiChangeClickListener = v -> {
        // Toggles between the two DPIs, so any stored value other than 2000 goes to 2000. The
        // stored zoom is then sent to the camera again.
        setDpiState(getDpi() == 2000 ? 1200 : 2000);
        setCurrentZoom();
    };
    protected View.OnClickListener settingClickListener = v -> scanModeCallback.openSettings();

    /**
     * The modes, in the order of this enum's names, stored in pref Constants.S2I_SCAN_CODE_KEY.
     */
    public enum ScanModel {
        ENUM_SCAN_STATE_MACRO,
        ENUM_SCAN_STATE_S2I_QRCODE,
        ENUM_SCAN_STATE_S2I_SEAL_CODE,
        ENUM_SCAN_STATE_DOC,
        ENUM_SCAN_STATE_HIDDEN_QRCODE,
        ENUM_SCAN_STATE_LUPE,
        ENUM_SCAN_STATE_QRCODE,
        ENUM_SCAN_STATE_CUSTOM
    }

    /**
     * The callback is the host activity, which is also the mode's context.
     */
    public BaseScanMode(ScanModeCallback scanModeCallback, boolean sdk, CameraInterface cameraInterface) {
        this.scanModeCallback = scanModeCallback;
        // The callback must also be a Context; any other object makes this cast throw
        // ClassCastException.
        this.context = (Context) scanModeCallback;
        this.sdk = sdk;
        this.cameraInterface = cameraInterface;
    }

    public abstract ScanModel getScanModel();

    /**
     * Finds the top bar, takes the detection defaults and builds the assist prompts; the mode
     * then makes its own views.
     */
    protected void initWithSuperView() {
        // The host activity's layout must contain setting_buttons. Otherwise settingView stays
        // null, and methods such as setSoundAndHelpShow, which do not check for null, would fail.
        settingView = ((Activity) context).findViewById(R.id.setting_buttons);
        // Built before the mode creates its focus view, so frame_width keeps the default from
        // Constants here.
        openCVDetectParam = getOpenCVDetectParam();
        initHelpModels();
    }

    /**
     * The buttons every mode shares: back, settings, help and sound. Modes place them.
     */
    protected void updateSettingButtons() {
        if (settingView != null) {
            settingView.setButtonListener(NavigationSettingView.ButtonType.BACK, v -> scanModeCallback.exit());
            settingView.setButtonImage(NavigationSettingView.ButtonType.BACK, R.drawable.s2i_back);
            settingView.setButtonListener(NavigationSettingView.ButtonType.SETTING, settingClickListener);
            settingView.setButtonImage(NavigationSettingView.ButtonType.SETTING, R.drawable.s2i_home_settings);
        }
    }

    public int getModeOrder() {
        return 0;
    }

    /** The back button is hidden when the host app uses its own left menu. */
    protected boolean changeLeftBackState() {
        return Global.getUseLeftMenu(context);
    }

    protected void setSoundAndHelpShow() {
        settingView.setButtonImage(NavigationSettingView.ButtonType.HELP, R.drawable.s2i_settings_help_white);
        settingView.setButtonListener(NavigationSettingView.ButtonType.HELP, v -> showHelpView());
        settingView.setButtonImage(NavigationSettingView.ButtonType.SOUND, isSoundOn() ? R.drawable.s2i_sound_on : R.drawable.s2i_sound_off);
        settingView.setButtonListener(NavigationSettingView.ButtonType.SOUND, v -> {
            // Flips the stored sound flag, then reads it back to pick the icon.
            GlobInfo.setConfigValue(GlobInfo.STR_REG_ISSOUNDOPEN, !isSoundOn());
            settingView.setButtonImage(NavigationSettingView.ButtonType.SOUND, isSoundOn() ? R.drawable.s2i_sound_on : R.drawable.s2i_sound_off);
        });
    }

    private boolean isSoundOn() {
        // Sound is on when nothing is stored.
        return GlobInfo.getConfigValue(GlobInfo.STR_REG_ISSOUNDOPEN, true);
    }

    /** The top bar is drawn in the theme colour in debug builds, transparent otherwise. */
    protected void updateServerTypeColor() {
        // The theme colour text must be one Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        settingView.setBackgroundColor(GlobInfo.isDebug() ? Color.parseColor(GlobInfo.getThemeColor(context)) : Color.TRANSPARENT);
    }

    protected void setDetectThreshold() {
        // Run after the mode's views exist, this replaces the default frame width with the focus
        // box width.
        openCVDetectParam.max_reflection = Constants.getReflectDiff();
        openCVDetectParam.frame_width = getFocusBoxWidth();
    }

    protected void initTipGif() {
        showTextTip(null, false);
        stopGifTip();
    }

    protected void stopGifTip() {
        if (scanView != null) {
            scanView.setGifVisible(View.GONE);
        }
    }

    @Override
    public void initDebugTextView() {
        if (scanView != null) {
            scanView.setIsDebug(GlobInfo.isDebug());
        }
    }

    protected int getDpi() {
        // The DPI is stored as text with Constants.getDpi as the default. Stored text that is not
        // a number makes parseInt throw NumberFormatException.
        return Integer.parseInt(GlobInfo.getConfigValue(GlobInfo.DPI, String.valueOf(Constants.getDpi())));
    }

    /** Stores the DPI (1200 or 2000) and shows it on the DPI button and switch. */
    protected void setDpiState(int dpi) {
        // Any value is stored, but every value other than 2000 shows the 1200 icon.
        GlobInfo.setConfigValue(GlobInfo.DPI, String.valueOf(dpi));
        if (settingView != null) {
            settingView.setButtonImage(NavigationSettingView.ButtonType.DPI, dpi == 2000 ? R.drawable.s2i_change_dpi_2000 : R.drawable.s2i_change_dpi_1200);
        }
        if (scanView instanceof ScanningView) {
            ((ScanningView) scanView).setDpi(dpi);
        }
    }

    /** The pro buttons: camera API switch, focus mode and taking a picture. */
    protected void setImageButtonState() {
        boolean camera2 = GlobInfo.getConfigValue("cameraVersion", Constants.getCameraVersion());
        settingView.setButtonImage(NavigationSettingView.ButtonType.CAMERA, camera2 ? R.drawable.s2i_ic_camera2 : R.drawable.s2i_ic_camera1);
        settingView.setButtonListener(NavigationSettingView.ButtonType.CAMERA, v -> cameraInterface.cameraChange());
        settingView.setButtonListener(NavigationSettingView.ButtonType.FOCUS_MODE, v -> cameraInterface.focusModeSwitch());
        settingView.setButtonImage(NavigationSettingView.ButtonType.TAKE_PIC, R.drawable.s2i_camera_pic);
        settingView.setButtonListener(NavigationSettingView.ButtonType.TAKE_PIC, v -> cameraInterface.takePicOrVideo());
    }

    /** The mode of the list with that model, or this mode when the list has none. */
    public BaseScanMode getCurModel(ScanModel scanModel, ArrayList<BaseScanMode> modes) {
        // The first match wins when a model appears twice.
        for (BaseScanMode mode : modes) {
            if (mode.getScanModel() == scanModel) {
                return mode;
            }
        }
        return this;
    }

    /** The model at index, clamped to the list. */
    public ScanModel getMode(ArrayList<BaseScanMode> modes, int index) {
        // Example with 8 modes: index -1 gives mode 0 and index 9 gives mode 7. An empty list
        // still calls get(0) and throws IndexOutOfBoundsException.
        return modes.get(Math.max(0, Math.min(index, modes.size() - 1))).getScanModel();
    }

    /** Index of the model in the list, 0 when it is not there. */
    public int getModelIndex(ArrayList<BaseScanMode> modes, ScanModel scanModel) {
        // A missing model also returns 0, which callers cannot tell apart from a match at index 0.
        for (int i = 0; i < modes.size(); i++) {
            if (modes.get(i).getScanModel() == scanModel) {
                return i;
            }
        }
        return 0;
    }

    public boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether scanning needs GPS switched on (server setting or the user's own). */
    public boolean isOpenGpsSetting() {
        return Constants.getForceGPSStatus() || Constants.getNativeGpsStatus();
    }

    @Override
    public void setZoomSeekBarVisibility(int visibility) {
        scanView.setZoomSeekBarVisible(visibility);
    }

    /** Applies a zoom chosen on the zoom bar (seekMax its range) and shows it there. */
    void updateZoomAndLayout(int seekMax, int progress, int max, int min) {
        // The bar is refilled before the zoom is worked out, so it shows the value that is being
        // applied.
        scanView.setZoomSeekBarMax(seekMax);
        scanView.setZoomSeekBarProgress(progress);
        // Not getZoomByProgress, which would store the bar's value as the custom zoom again.
        currentZoom = calculateZoomRatioByDPI(progress);
        cameraInterface.setZoom(currentZoom);
    }

    void setIsAnimating() {
    }

    // ------------------------------------------------------------------ frame pipeline

    /**
     * Starts the detection of a frame unless one is still running (that frame is dropped).
     */
    public void handlePreviewImageData(byte[] data, long dataLength, int imageWidth, int imageHeight, int imageType,
                                       boolean isImageSave, List<Float> evList, float focusDistance) {
        // Frames that arrive while a task is pending or running are dropped, not queued, so only
        // the newest frame after a result is detected.
        if (detectAsyncTask == null || detectAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
            detectAsyncTask = new S2iDetectAsyncTask(this, data, dataLength, imageWidth, imageHeight, imageType,
                    isImageSave, evList, focusDistance);
            // AsyncTask.execute runs tasks one after another on a single background thread.
            detectAsyncTask.execute();
        }
    }

    public SlaviDetectParam getSlaviDetectParam(Rect rect) {
        return Constants.getSlaviDetectParam(rect);
    }

    public OpenCVDetectParam getOpenCVDetectParam() {
        // Each call takes a new default set from Constants, so settings changed on the old object
        // are lost.
        OpenCVDetectParam param = Constants.getOpenCvDefaultParam();
        // While the mode makes its views (initWithSuperView) the common width stands; a mode whose
        // width comes from its focus view sets its own in setDetectThreshold.
        if (focusView != null) {
            param.frame_width = getFocusBoxWidth();
        }
        return param;
    }

    /** The frame area under the focus box (image sides in either order). */
    public Rect getCrop(int imageHeight, int imageWidth, OpenCVUtils utils) {
        // Reads openCVDetectParam.resize_width, so initWithSuperView must have run first.
        return utils.getCropArea(imageHeight, imageWidth, GlobInfo.M_NSCREENHEIGHT, getFocusBoxWidth(),
                0, openCVDetectParam.resize_width, new Rect());
    }

    protected Rect getShapeRect(Rect originRect) {
        // Hook for modes whose detection area differs from the crop. The default uses the crop as
        // it is.
        return originRect;
    }

    /** The cut-out code (grey, one byte a pixel) as the image sent for decoding. */
    protected String getImageBase64(byte[] data, int width, int height) {
        return openCVUtils.convertImagePixelBase64(data, width, height, Constants.getJpegCompress(), 0);
    }

    /** QR text that belongs with the code; none in this mode. */
    protected String doDecodeQr(byte[] data, int width, int height) {
        return null;
    }

    /**
     * Sends a detected code image to the host for decoding, or, when it is not to be uploaded,
     * goes on with the next frame.
     */
    protected void doDecodeSelvaRa(String content, SlaviDetectResult detectResult, List<Float> cropData,
                                   OpenCVDetectResult openCVCropResult, boolean isOnline, String imageBase64,
                                   boolean upload, String zoomLog) {
        // A code that is not sent is dropped, and restarting the preview callback lets the next
        // frame come in.
        if (!upload) {
            cameraInterface.startPreviewCallBack();
            return;
        }
        scanModeCallback.onSendBtn(content, detectResult, cropData, openCVCropResult, isOnline, imageBase64,
                detectResult.code_type, false, zoomLog);
    }

    @Override
    public void showDetectResult(SlaviDetectResult slaviDetectResult, OpenCVDetectParam param,
                                 OpenCVDetectResult openCVDetectResult, SlaviDetectParam slaviDetectParam) {
        int state = slaviDetectResult.detectState;
        boolean success = state == SlaviDetectState.DetectState.ENUM_DETECT_S2I_SUCCESS.ordinal();
        updateDetectResult(slaviDetectResult);
        setScoreByDetect(state, openCVDetectResult.score);
        // Example: success gives colour 3 at alpha 255/255 = 1.0. A state after NO_CODE in the
        // enum gives the theme colour at 0.5. NO_CODE or earlier gives white at 0.5.
        configFocusState(success ? 3 : state > SlaviDetectState.DetectState.ENUM_DETECT_NO_CODE.ordinal() ? 2 : 1, 255);
        addAssistInfo(slaviDetectResult);
        drawS2iDetectBlock(openCVDetectResult.blocks);
        // By default this returns false and changes nothing; modes may switch DPI from the
        // detection and the focus distance.
        autoChangeDpi(slaviDetectResult, scanModeCallback.getFocusDistance());
        if (GlobInfo.isDebug() && scanView != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The native state is used as an enum index, so it must lie within DetectState's
            // values.
            builder.append(SlaviDetectState.DetectState.values()[state].name()).append(" score: ")
                    .append(String.valueOf(openCVDetectResult.score)).append(' ');
            appendKeepStableCount(builder);
            updateDebugText(builder);
            scanView.setDebugText(builder);
        }
    }

    /** Focus box colour: 1 white (nothing found), 2 theme colour (code found), 3 success. */
    protected void configFocusState(int color, int transparent) {
        // Only colour 3 uses the transparent argument; the other two are always half transparent.
        setFocusColor(color == 1 ? Color.WHITE : Color.parseColor(GlobInfo.getThemeColor(context)),
                color == 3 ? transparent / 255f : 0.5f, true);
    }

    protected void setScoreByDetect(int detectState, int opencvScore) {
    }

    /** Whether a successful detection may be sent now; every one may by default. */
    protected boolean checkUpload(int detectState) {
        return true;
    }

    protected void resetCheckUpload() {
    }

    protected void appendKeepStableCount(SpannableStringBuilder builder) {
    }

    protected void updateDebugText(SpannableStringBuilder builder) {
    }

    protected void drawS2iDetectBlock(int[] blocks) {
    }

    protected void addInspectCount() {
    }

    public void releaseTimer() {
    }

    protected void setFocusHint(String hint) {
    }

    protected void setFocusHintVisibility(int visibility) {
    }

    /** Zoom bar: the user's zoom goes to the camera and the mode keeps it; the debug box skips detection. */
    public void initSeekBarListeners() {
        scanView.setZoomSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags store the zoom. Progress set from code, as in setSeekBarData or
                // updateZoomAndLayout, calls this with fromUser false and is ignored.
                if (fromUser) {
                    // Example with a 100-step bar and the default 1..100 range: progress 50 gives
                    // 1 + 50 * 99 / 100 = 50.
                    currentZoom = getZoomByProgress(seekBar.getMax(), progress, maxZoom, minZoom);
                    cameraInterface.setZoom(currentZoom);
                    setLocalZoom(currentZoom);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The debug checkbox pauses or resumes detection through the camera host.
        scanView.setSkipDetectChangeListener((button, checked) -> setSkipDetect(checked));
    }

    protected void setForceUpload(HelpModel helpModel) {
    }

    protected void forceWarning(HelpModel helpModel) {
    }

    // ------------------------------------------------------------------ assist prompts

    @Override
    public void initHelpModels() {
        helpInvalidSizeModel = new HelpModel(R.string.s2i_msg_help_ratio_tip, R.drawable.s2i_help_lg_size, R.raw.s2i_checkfocus);
        helpLargeModel = new HelpModel(R.string.s2i_msg_help_zoom_out, R.drawable.s2i_img_tip_far, R.raw.s2i_fartip);
        helpSmallModel = new HelpModel(R.string.s2i_msg_help_zoom_in, R.drawable.s2i_img_tip_near, R.raw.s2i_neartip);
        helpInvalidCodeModel = new HelpModel(R.string.s2i_msg_help_invalid_code_tip, R.drawable.s2i_help_lg_size_fail, R.raw.s2i_scan_code_tip);
        helpBlurModel = new HelpModel(R.string.s2i_msg_help_blur_tip, R.drawable.s2i_help_lg_blurring, R.raw.s2i_blur_tip);
        helpRefectionModel = new HelpModel(R.string.s2i_msg_help_reflection, R.drawable.s2i_img_tip_reflective, R.raw.s2i_reflectiontip);
        // An image id of 0 means no gif, because showGifTip returns at once for 0. The rotate
        // prompt also has sound 0.
        helpDarkModel = new HelpModel(R.string.s2i_msg_help_dark_tip, 0, R.raw.s2i_dark_tip);
        helpLightModel = new HelpModel(R.string.s2i_msg_help_light_tip, 0, R.raw.s2i_brighttip);
        helpSharpModel = new HelpModel(R.string.s2i_msg_help_sharp_tip, 0, R.raw.s2i_checkfocus);
        s2iHelpImageRotateModel = new HelpModel(R.string.s2i_msg_help_image_rotate_tip, 0, 0);
        helpShakeModel = new HelpModel(R.string.s2i_msg_help_shake_tip, 0, R.raw.s2i_shake);
        // Arrays.asList gives a fixed-size list, so adding prompts later means building a new
        // list.
        helpModels = Arrays.asList(helpInvalidSizeModel, helpLargeModel, helpSmallModel, helpInvalidCodeModel,
                helpBlurModel, helpRefectionModel, helpDarkModel, helpLightModel, helpSharpModel,
                s2iHelpImageRotateModel, helpShakeModel);
    }

    /**
     * A good detection clears the prompts; other states are prompted by the modes.
     */
    @Override
    public void addAssistInfo(SlaviDetectResult slaviDetectResult) {
        // Other states leave the counts and the shown prompt as they are; modes add their own
        // prompts for those.
        if (slaviDetectResult.detectState == SlaviDetectState.DetectState.ENUM_DETECT_S2I_SUCCESS.ordinal()) {
            resetHelpModelCount();
            showTextTip(null, false);
            stopGifTip();
        }
    }

    /**
     * Counts one more frame for the prompt; when the count reaches maxCount the prompt shows (its
     * text, gif and sound) and may force an upload or a warning.
     */
    @Override
    public void addHelpModelCount(HelpModel helpModel) {
        if (helpModel == null) {
            return;
        }
        helpModel.count++;
        // Equality, not >=, makes the prompt fire once when the count first reaches maxCount.
        // Later frames keep counting without showing it again until the counts are reset.
        if (helpModel.count == helpModel.maxCount) {
            showTextTip(helpModel.getHelpTextId(), true);
            showGifTip(context, helpModel.getHelpImageId());
            if (isSoundOn() && helpModel.canPlaySound()) {
                playSound(helpModel.getHelpSoundId());
            }
            setForceUpload(helpModel);
            forceWarning(helpModel);
        }
    }

    private void playSound(int soundId) {
        if (soundPool == null) {
            // A pool of one stream, so a new prompt sound replaces one that is still playing.
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            // Loading is asynchronous, so the sound plays from the load-complete callback rather
            // than right after load.
            soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
        }
        // Each prompt loads its sound again and plays the new sample once it is ready.
        soundPool.load(context, soundId, 1);
    }

    @Override
    public void resetHelpModelCount() {
        for (HelpModel helpModel : helpModels) {
            helpModel.resetCount();
        }
    }

    /** Shows the text (status true) or hides it; true when a text is shown. */
    @Override
    public boolean showTextTip(Integer resId, boolean status) {
        if (scanView == null) {
            return false;
        }
        // Example: showTextTip(0, true) and showTextTip(null, true) both hide the hint and return
        // false.
        boolean show = status && resId != null && resId != 0;
        if (show) {
            scanView.setHintText(resId);
        }
        scanView.setHintVisible(show ? View.VISIBLE : View.GONE);
        return show;
    }

    @Override
    public synchronized void showGifTip(Context context, int id) {
        if (id == 0 || scanView == null) {
            return;
        }
        // The help pref defaults to on. Turning it off hides only the gif; the text prompt still
        // shows.
        if (GlobInfo.getConfigValue(GlobInfo.STR_REG_ISHELP, true)) {
            scanView.setGifDrawable(id);
            scanView.setGifVisible(View.VISIBLE);
        }
    }

    // ------------------------------------------------------------------ ScanModeInterface defaults

    @Override
    public String getRootViewName() {
        return "";
    }

    @Override
    public void onLightChange(boolean isDark) {
    }

    @Override
    public void destroy() {
        // The mode's timer is released first, then the running detection is cancelled, then the
        // sound pool is freed.
        releaseTimer();
        stop();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    @Override
    public int getPicZoom() {
        return currentZoom;
    }

    @Override
    public boolean isOptimizing() {
        return false;
    }

    @Override
    public boolean[] setUpZoom() {
        // Two false flags: by default this mode sets up no zoom.
        return new boolean[]{false, false};
    }

    /**
     * Shows the permission panel with the first permission missing (camera, storage, then
     * location and phone when loadPermission), or the GPS panel when scanning needs GPS
     * and it is off; otherwise hides both and attaches the mode's views. Returns true while a
     * permission is missing.
     */
    @Override
    public boolean showNoPermission(LinearLayout permissionLayout, LinearLayout gpsLayout, TextView titleText,
                                    TextView contentText, boolean isOpenedGps, RelativeLayout focusParent,
                                    boolean loadPermission) {
        // Each row holds the permission, then the panel title and text. Location and phone rows
        // have a null permission unless loadPermission is set, and those rows are skipped.
        String[][] needed = {
                {Manifest.permission.CAMERA, context.getString(R.string.s2i_permission_title_camera_android), context.getString(R.string.s2i_permission_camera_android)},
                {Manifest.permission.READ_EXTERNAL_STORAGE,
                        context.getString(R.string.s2i_permission_title_storage_android), context.getString(R.string.s2i_permission_storage_android)},
                {loadPermission ? Manifest.permission.ACCESS_FINE_LOCATION : null, context.getString(R.string.s2i_permission_title_gps_android), context.getString(R.string.s2i_permission_location_android)},
                {loadPermission ? Manifest.permission.READ_PHONE_STATE : null, context.getString(R.string.s2i_permission_title_phone_android), context.getString(R.string.s2i_permission_phone_state_android)}};
        for (String[] permission : needed) {
            // Only the first missing permission is shown, in row order, so camera comes before
            // storage.
            if (permission[0] != null && !checkPermission(context, permission[0])) {
                titleText.setText(permission[1]);
                contentText.setText(permission[2]);
                permissionLayout.setVisibility(View.VISIBLE);
                if (gpsLayout != null) {
                    gpsLayout.setVisibility(View.GONE);
                }
                return true;
            }
        }
        permissionLayout.setVisibility(View.GONE);
        // The mode's views are attached only when all permissions are granted and GPS is either
        // not required or already on.
        boolean gpsMissing = isOpenGpsSetting() && !isOpenedGps;
        if (gpsLayout != null) {
            gpsLayout.setVisibility(gpsMissing ? View.VISIBLE : View.GONE);
        }
        if (!gpsMissing) {
            addFocusViewToSuperview(focusParent);
        }
        return false;
    }

    @Override
    public void updateDetectResult(SlaviDetectResult slaviDetectResult) {
        if (focusView != null) {
            focusView.updateDetectResult(slaviDetectResult);
        }
    }

    @Override
    public void decodeQr(String result, TextView textView) {
    }

    @Override
    public int getCurScanModel() {
        return 0;
    }

    @Override
    public boolean autoChangeDpi(SlaviDetectResult slaviDetectResult, float focusDistance) {
        return false;
    }

    /** A new DPI takes new detection defaults. */
    @Override
    public void getDpiParam(int dpi) {
        // The dpi argument is not read here; the defaults are rebuilt from Constants.
        openCVDetectParam = getOpenCVDetectParam();
    }

    @Override
    public int calculateZoomRatioByDPI(int zoom) {
        return zoom;
    }

    /** Attaches the focus view and the scan view at indices 2 and 3 of the preview layout. */
    @Override
    public void addFocusViewToSuperview(RelativeLayout frameLayout) {
        if (focusView != null) {
            // A view still attached to this layout is removed first, so addView does not throw for
            // a child that already has a parent.
            if (focusView.getParent() == frameLayout) {
                frameLayout.removeView(focusView);
            }
            focusView.setVisibility(View.VISIBLE);
            // addView at index 2 requires the layout to hold at least two children already.
            // Otherwise it throws IndexOutOfBoundsException.
            frameLayout.addView(focusView, 2);
        }
        if (scanView != null) {
            if (scanView.getParent() == frameLayout) {
                frameLayout.removeView(scanView);
            }
            scanView.setVisibility(View.VISIBLE);
            // Added after the focus view, so the scan view is drawn above it.
            frameLayout.addView(scanView, 3);
            initTipGif();
        }
    }

    @Override
    public void setCurrentZoom() {
        cameraInterface.setZoom(currentZoom);
    }

    /** Detection pauses (skip true) or goes on; the host drops frames meanwhile. */
    @Override
    public void setSkipDetect(boolean skip) {
        cameraInterface.setSkipDetect(skip);
    }

    @Override
    public boolean checkDetectResult(S2iDetectResult result) {
        // checkDetectResult receives S2iDetectResult(true, …) from onPostExecute, so by default
        // every frame with an encoded code passes.
        return result != null && result.detected;
    }

    @Override
    public void uploadSuspiciousImage(String imageBase64) {
    }

    @Override
    public int getFocusBoxWidth() {
        return Constants.getFocusBoxWidth();
    }

    @Override
    public void setDebugFocusBoxSeekBar() {
    }

    @Override
    public void setLocalZoom(int zoom) {
    }

    @Override
    public void setFocusAnim(boolean animating) {
    }

    @Override
    public void setFocusColor(int color, float alpha, boolean flash) {
        if (focusView != null) {
            focusView.setRectColor(color, alpha, flash);
        }
    }

    /** A tap on the preview focuses the camera there. */
    @Override
    public void onViewTouchEvent(MotionEvent motionEvent, RelativeLayout relativeLayout, int swipeDistance) {
        // Only the lifting of the finger focuses, so one tap sends one focus request.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            cameraInterface.autoFocus(motionEvent);
        }
    }

    /**
     * The mode's buttons are placed again (another mode may have used the bar) and the zoom bar
     * is filled.
     */
    @Override
    public boolean initZoomAndFlash(int initScale) {
        updateSettingButtons();
        setSeekBarData();
        return false;
    }

    @Override
    public FocusView getFocusView() {
        return focusView;
    }

    @Override
    public BaseScanMode getNextModel(int action, ArrayList<BaseScanMode> modelList) {
        return null;
    }

    @Override
    public void setZoomSeekBar() {
        // The zoom bar is shown only in debug mode.
        scanView.setZoomSeekBarVisible(GlobInfo.isDebug() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSeekBarData() {
        if (scanView != null) {
            // The bar's maximum is maxZoom itself, so here the bar position and the zoom are the
            // same number.
            scanView.setZoomSeekBarMax(maxZoom);
            scanView.setZoomSeekBarProgress(currentZoom);
            scanView.setZoomRightText(String.valueOf(currentZoom));
        }
    }

    @Override
    public void showRipple(boolean status) {
        if (cameraInterface != null) {
            cameraInterface.setShowRipple(status);
        }
    }

    @Override
    public void drawMask(boolean draw) {
        if (focusView != null) {
            focusView.drawMask(draw);
        }
    }

    @Override
    public BaseScanMode changeModel(float x, int halfSlotWidth, CustomViewL modeStrip, ArrayList<BaseScanMode> modes, float range0min,
                                    float range0max, float range1min, float range1max, float range2min, float range2max, float range3min,
                                    float range3max, float range4min, float range4max, float range5min, float range5max,
                                    float range6min, float range6max) {
        return null;
    }

    @Override
    public void removeFocusViewFromSuperview(RelativeLayout frameLayout) {
        if (focusView != null) {
            frameLayout.removeView(focusView);
        }
        if (scanView != null) {
            frameLayout.removeView(scanView);
        }
    }

    /** The zoom of a zoom-bar position: progress 0..seekMax spans min..max. */
    @Override
    public int getZoomByProgress(int seekMax, int progress, int max, int min) {
        // max(1, seekMax) avoids division by zero for an empty bar, and the outer max keeps the
        // zoom at least 1. Integer division rounds down: seekMax 100, progress 1, range 1..100
        // gives 1 + 99 / 100 = 1.
        return Math.max(1, min + progress * (max - min) / Math.max(1, seekMax));
    }

    @Override
    public void updateZoomSeekBarData(int value) {
        scanView.setZoomRightText(String.valueOf(value));
    }

    @Override
    public void updateNewDeviceLayout(int deviceState) {
    }

    @Override
    public void showGrainView(boolean show, LinearLayout linearLayout, ImageView imageView, ImageView imageView1) {
    }

    @Override
    public void showHelpView() {
    }

    /** Stops a running detection; its result is dropped. */
    @Override
    public void stop() {
        if (detectAsyncTask != null) {
            // A cancelled AsyncTask gets onCancelled instead of onPostExecute. So even when the
            // native detection runs to its end, its result is never shown or sent.
            detectAsyncTask.cancel(true);
            detectAsyncTask = null;
        }
    }

    /**
     * Detection of one frame in the background: crop, detect, cut out and encode the code; the
     * result is shown and, when good and stable, sent on the main thread.
     */
    protected static class S2iDetectAsyncTask extends AsyncTask<String, Void, SlaviDetectResult> {
        protected BaseScanMode baseScanMode;
        protected long dataLength;
        protected byte[] data;
        protected int imageWidth;
        protected int imageHeight;
        protected int imageType;
        protected boolean takenPicture;
        protected List<Float> evList;
        protected float focusDistance;
        protected Rect frame;
        protected SlaviDetectParam slaviDetectParam;
        protected Bitmap showSquaresBitmap;
        private OpenCVDetectParam openCVDetectParam;
        private OpenCVDetectResult openCVDetectResult;
        private String content;

        S2iDetectAsyncTask(BaseScanMode baseScanMode, byte[] data, long dataLength, int imageWidth, int imageHeight,
                           int imageType, boolean takenPicture, List<Float> evList, float focusDistance) {
            this.baseScanMode = baseScanMode;
            this.data = data;
            this.dataLength = dataLength;
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            this.imageType = imageType;
            this.takenPicture = takenPicture;
            this.evList = evList;
            this.focusDistance = focusDistance;
        }

        @Override
        protected SlaviDetectResult doInBackground(String... params) {
            // The shared native object is created on the background thread at first use.
            if (openCVUtils == null) {
                openCVUtils = new OpenCVUtils();
            }
            frame = baseScanMode.getShapeRect(baseScanMode.getCrop(imageHeight, imageWidth, openCVUtils));
            slaviDetectParam = baseScanMode.getSlaviDetectParam(frame);
            // The mode's parameter object is taken as it stands now. If getDpiParam replaces it,
            // only later frames see the new one.
            openCVDetectParam = baseScanMode.openCVDetectParam;
            openCVDetectResult = new OpenCVDetectResult();
            SlaviDetectResult result = new SlaviDetectResult();
            // Buffer for the cut-out code, one byte per pixel. For example, 200 × 200 gives 40000
            // bytes.
            byte[] resultData = new byte[slaviDetectParam.resize_width * slaviDetectParam.resize_height];
            openCVUtils.s2iOpencvSlaviDetect(data, imageWidth, imageHeight, imageType, slaviDetectParam, result,
                    openCVDetectParam, openCVDetectResult, resultData, "");
            // Only a successful detection is encoded. Otherwise content stays null and
            // onPostExecute restarts the preview callback.
            if (result.detectState == SlaviDetectState.DetectState.ENUM_DETECT_S2I_SUCCESS.ordinal()) {
                content = baseScanMode.getImageBase64(resultData, slaviDetectParam.resize_width, slaviDetectParam.resize_height);
            }
            return result;
        }

        @Override
        protected void onPostExecute(SlaviDetectResult result) {
            BaseScanMode mode = baseScanMode;
            long now = SystemClock.elapsedRealtime();
            // Example: results shown at 1000 ms and 1350 ms of elapsed time give a processTime of
            // 350.
            mode.processTime = mode.lastFrameTime == 0 ? 0 : now - mode.lastFrameTime;
            mode.lastFrameTime = now;
            // The result is always shown before the mode decides whether to send it.
            mode.showDetectResult(result, openCVDetectParam, openCVDetectResult, slaviDetectParam);
            if (content != null && mode.checkDetectResult(new S2iDetectResult(true, openCVDetectResult.reflection_diff, result.code_type))) {
                // forceUpload overrides the mode's refusal once, and is cleared whether or not it
                // was needed.
                boolean upload = mode.checkUpload(result.detectState) || mode.forceUpload;
                mode.forceUpload = false;
                // The code's corners as detected, in the order x1, y1, x2, y2.
                List<Float> cropData = Arrays.asList((float) result.x1, (float) result.y1, (float) result.x2, (float) result.y2);
                // Sent as online with no separate image; the zoom log reads, for example,
                // "zoom:50".
                mode.doDecodeSelvaRa(content, result, cropData, openCVDetectResult, true, null, upload,
                        "zoom:" + mode.currentZoom);
            } else {
                // A frame with no encoded code, or one the mode rejects, only leads to the next
                // frame.
                mode.cameraInterface.startPreviewCallBack();
            }
        }
    }
}
