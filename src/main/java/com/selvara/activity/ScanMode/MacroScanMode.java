/*
 * Runs one camera scan mode. It builds a scanning overlay and a focus box, lays out the navigation
 * buttons, and scales every zoom it sends to the camera by the stored DPI relative to 2000.
 * Detection results flow in through addAssistInfo, checkUpload, autoChangeDpi, setScoreByDetect
 * and drawS2iDetectBlock, which update help counters, upload gating and overlay state. Several
 * pieces of state are shared through GlobInfo config values: the DPI, the custom zoom ratio and
 * the optimize-executed flag. Call order matters. addFocusViewToSuperview starts the accelerometer
 * and its 100 ms UI timer, and removeFocusViewFromSuperview stops them. The 1 s help-level timer
 * started in the constructor is stopped only by releaseTimer.
 */
package com.selvara.activity.ScanMode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.S2i.s2i.R;
import com.selvara.activity.BaseS2iCameraActivity;
import com.selvara.activity.CameraInterface;
import com.selvara.activity.S2iCameraActivity;
import com.selvara.activity.S2iHelpDetailActivity;
import com.selvara.activity.S2iHelpVideoWebActivity;
import com.selvara.activity.S2iWebViewActivity;
import com.selvara.bean.helpModel.HelpLevelModel;
import com.selvara.bean.helpModel.HelpModel;
import com.selvara.camera.FocusView;
import com.selvara.camera.ScanCodeView;
import com.selvara.camera2.S2iCamera2Activity;
import com.selvara.net.InspectionRequest;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.nanogrid.model.DeviceConfig;
import com.selvara.s2idetect.S2iDetectResult;
import com.selvara.s2idetect.SlaviDetectParam;
import com.selvara.s2idetect.SlaviDetectResult;
import com.selvara.s2idetect.SlaviDetectState;
import com.selvara.s2iopencv.OpenCVDetectParam;
import com.selvara.s2iopencv.OpenCVUtils;
import com.selvara.s2iopencv.Rect;
import com.selvara.util.Constants;
import com.selvara.util.GlobInfo;
import com.selvara.util.NumberUtil;
import com.selvara.util.RLog;
import com.selvara.util.TimeUtil;
import com.selvara.util.ToastUtil;
import com.selvara.util.UIHandler;
import com.selvara.view.CustomViewL;
import com.selvara.view.scan.BaseScanView;
import com.selvara.view.scan.NavigationSettingView;
import com.selvara.view.scan.S2iDpiSwitchView;
import com.selvara.view.scan.ScanningView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends BaseScanMode and also acts as the accelerometer listener; many overrides feed fields and
 * views created by the superclass (focusView, scanView, settingView, cameraInterface) and assume
 * they are ScanCodeView and ScanningView instances.
 */
public class MacroScanMode extends BaseScanMode implements SensorEventListener {
    private static final String TAG = "MacroScanMode";
    /**
     * Latest accelerometer Y reading; onSensorChanged writes it and setSensor copies it into the
     * focus view on each 100 ms tick.
     */
    float sensorY;

    /**
     * Successful detections counted toward Constants.getStableImageCount(); checkUpload and
     * resetCheckUpload set it back to 0.
     */
    private int detectedCount;

    /**
     * Obtained in initSensor and kept so cancelSensor can unregister this listener.
     */
    private SensorManager sensorManager = null;
    /**
     * cancelSensor cancels and nulls this timer, and initSensor creates a new one, because a
     * cancelled java.util.Timer refuses new tasks.
     */
    private Timer sensorTimer = new Timer();
    /**
     * Result of splitting the last QR text on "//"; decodeQr inspects element 1 when choosing the
     * hint text.
     */
    private String[] qrTraces = null;

    /**
     * Non-null only while a QR hint countdown is running; onFinish and end set it back to null,
     * which lets the next decodeQr start a new one.
     */
    private ShowQRTimer myCountDownTimer;
    /**
     * The TextView from the most recent decodeQr call; ShowQRTimer.onFinish hides this view, not
     * necessarily the one that started the countdown.
     */
    private TextView qrHintView;
    /**
     * Most recent inspection upload task; a new one is created only when this is null or has
     * reached FINISHED, so this class keeps at most one outstanding.
     */
    private S2iInspectionUploadAsyncTask s2iInspectionUploadAsyncTask;
    /**
     * Frames since the last inspection upload; compared with the configured interval for equality
     * in handlePreviewImageData.
     */
    private int inspectCount;
    /**
     * Default passed to Constants.getInspectionInterval when no interval is configured there.
     */
    private static final int INSPECT_INVERVAL = 20;
    /**
     * Number of changeDpi calls since the DPI prompt was last dismissed; reaching SWITCH_DPI_MAX
     * shows the prompt.
     */
    private int switchDpiCount = 0;
    private static final int SWITCH_DPI_MAX = 5;
    /**
     * Time the DPI prompt was last raised; autoChangeDpi reports true for 1000 ms after it when
     * its main conditions fail.
     */
    private long startTime;

    /**
     * 是否在调整取景框
     */
    private boolean isOptimizing = false;
    /**
     * One-second timer started in helpLevelHandler and cancelled in releaseTimer.
     */
    private Timer helpStateTimer;
    /**
     * Main-looper handler that receives the help timer ticks, so the help counting runs on the UI
     * thread.
     */
    private Handler helpStateHandler;
    /**
     * Counts seconds in which canScan reports false; fed through addHelpModelCount like the
     * detection help models.
     */
    private final HelpLevelModel helpLevelModel = new HelpLevelModel();
    private boolean isAnimate = false;

    /**
     * 选择预览分辨率，选中后重启相机界面
     */
    private final View.OnClickListener resolutionClickListener = new View.OnClickListener() {
        // Index picked in the dialog, kept across openings of the dialog. It is -1 until a row is
        // tapped, because the preselected row 0 does not fire the listener. So pressing confirm
        // without tapping shows the prompt toast.
        private int choice = -1;

        @Override
        public void onClick(View v) {
            if (GlobInfo.previewSizes != null) {
                boolean cameraVersion = GlobInfo.getConfigValue("cameraVersion", Constants.getCameraVersion());
                ArrayList<Size> sizeList = new ArrayList<>();
                for (Size size : GlobInfo.previewSizes) {
                    // Either side counts: 1280x720 passes on its width, while 800x600 is dropped.
                    if (size.getWidth() >= 1000 || size.getHeight() >= 1000) {
                        if (cameraVersion) {
                            // camera2 只列出 4:3 的尺寸
                            if ((float) size.getHeight() / size.getWidth() == 0.75f) {
                                sizeList.add(size);
                            }
                        } else {
                            sizeList.add(size);
                        }
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                ArrayAdapter<Size> adapter = new ArrayAdapter<>(context,
                        android.R.layout.simple_list_item_single_choice, sizeList);
                builder.setSingleChoiceItems(adapter, 0, (dialog, which) -> {
                    choice = which;
                    // Normalises any negative index reported by the list to 0.
                    if (which <= 0) {
                        choice = 0;
                    }
                }).setPositiveButton(R.string.s2i_btn_confirm, (dialog, which) -> {
                    // Guards against a stale choice from an earlier opening that exceeds the
                    // current list size.
                    if (choice < 0) {
                        ToastUtil.showToast("请选择分辨率");
                    } else if (choice >= sizeList.size()) {
                        ToastUtil.showToast("数组越界，请重选分辨率");
                    } else {
                        Size item = adapter.getItem(choice);
                        if (item != null) {
                            // Clears the custom zoom ratio and stores the size as "WIDTHxHEIGHT",
                            // for example "1440x1080". It then finishes the current activity and
                            // starts the camera2 or legacy camera activity according to the same
                            // config flag, so the screen is rebuilt from scratch.
                            GlobInfo.setConfigValue(GlobInfo.S2I_CUSTOM_ZOOM_RATIO, 0);
                            GlobInfo.setConfigValue("currentPreviewSize", item.getWidth() + "x" + item.getHeight());
                            ((BaseS2iCameraActivity) context).finish();
                            context.startActivity(new Intent(context,
                                    cameraVersion ? S2iCamera2Activity.class : S2iCameraActivity.class));
                            dialog.dismiss();
                        }
                    }
                }).setNegativeButton(R.string.s2i_btn_cancel, (dialog, which) -> choice = -1)
                        .setTitle("当前尺寸：" + GlobInfo.getConfigValue("currentPreviewSize", "unknown"));
                builder.show();
            }
        }
    };

    /**
     * The steps run in order: ripple on, views built, the help-level timer started only for
     * non-pro builds with the level bar enabled, detection threshold set. cameraZoomState is false
     * in small-code mode. The DPI switch listener created in initWithSuperView reads
     * cameraZoomState only when it fires, so it sees the value assigned here.
     */
    public MacroScanMode(ScanModeCallback scanModeCallback, boolean sdk, CameraInterface cameraInterface) {
        super(scanModeCallback, sdk, cameraInterface);
        showRipple(true);
        initWithSuperView();
        if (!GlobInfo.isPro() && Constants.isShowLevelBar()) {
            helpLevelHandler();
        }
        setDetectThreshold();
        cameraZoomState = !Constants.findSmallCode();
    }

    @Override
    protected void initWithSuperView() {
        RLog.i(TAG, "initWithSuperView");
        super.initWithSuperView();

        scanView = new ScanningView(context);
        focusView = new ScanCodeView(context);
        focusView.setButtonName(context.getString(R.string.s2i_scan_mode_code_scanning));
        focusView.setDetectParam(openCVDetectParam);
        ((ScanCodeView) focusView).setScanBoxState(Constants.findSmallCode());
        float focusBoxScale = BigDecimal.valueOf(GlobInfo.getScanBoxScale(context)).floatValue();
        float temp;
        if (Constants.findSmallCode()) {
            temp = 0.5f;
        } else {
            temp = focusBoxScale;
        }
        ((ScanCodeView) focusView).setFocusBoxScale(temp);

        // Shows either the static tip banner or the animated tip, depending on the stored
        // preference.
        if (GlobInfo.isShowScanBoxBanner(context)) {
            scanView.setScanTipViewVisible();
        } else {
            scanView.setScanTipAnimVisible();
        }
        ((ScanningView) scanView).setLightChangeListener((flashButtonState, b) -> {
            if (!b) {
                ((ScanningView) scanView).setLightVisibility(View.GONE);
            }
            scanModeCallback.triggerFlash();
        });
        ((ScanningView) scanView).setOnSwitchDpiListener(s2iSize -> {
            if (cameraZoomState) {
                setDpiState(s2iSize == S2iDpiSwitchView.S2iSize.MINI ? 2000 : 1200);
                updateNewDeviceLayout(Constants.getDeviceState());
            } else {
                if (s2iSize == S2iDpiSwitchView.S2iSize.MINI) {
                    settingView.setButtonImage(NavigationSettingView.ButtonType.DPI, R.drawable.s2i_change_dpi_2000);
                } else {
                    settingView.setButtonImage(NavigationSettingView.ButtonType.DPI, R.drawable.s2i_change_dpi_1200);
                }

            }
        });
        ((ScanningView) scanView).setRowAndCol(Constants.getOpenCvDefaultParam() == null ? 1 : Constants.getOpenCvDefaultParam().partition_width_num, Constants.getOpenCvDefaultParam() != null ? Constants.getOpenCvDefaultParam().partition_height_num : 1);

        // The battery hint is stopped while a tip GIF plays and restarted afterwards only when
        // batteryPercent is between 1 and 20.
        scanView.setOnGifChangeListener(new BaseScanView.OnGifChangeListener() {
            @Override
            public void onGifStart() {
                scanView.stopBatteryHint();
            }

            @Override
            public void onGifEnd() {
                if (batteryPercent > 0 && batteryPercent <= 20) {
                    scanView.startBatteryHint();
                }
            }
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
                    settingView.initImageButton(NavigationSettingView.ButtonType.HELP, NavigationSettingView.ButtonLocation.RIGHT2);
                    settingView.initImageButton(NavigationSettingView.ButtonType.SOUND, NavigationSettingView.ButtonLocation.RIGHT3);
                    if (Constants.isProfessional()) {
                        settingView.initImageButton(NavigationSettingView.ButtonType.DPI, NavigationSettingView.ButtonLocation.RIGHT4);
                    }
                    if (GlobInfo.isPro()) {
                        settingView.initImageButton(NavigationSettingView.ButtonType.FLASH, NavigationSettingView.ButtonLocation.RIGHT5);
                        settingView.initImageButton(NavigationSettingView.ButtonType.REFRESH, NavigationSettingView.ButtonLocation.RIGHT6);
                        settingView.initImageButton(NavigationSettingView.ButtonType.CAMERA, NavigationSettingView.ButtonLocation.RIGHT7);
                        if (GlobInfo.getConfigValue("cameraVersion", Constants.getCameraVersion())) {
                            settingView.initImageButton(NavigationSettingView.ButtonType.RESOLUTION, NavigationSettingView.ButtonLocation.RIGHT8);
                        } else {
                            settingView.initImageButton(NavigationSettingView.ButtonType.FOCUS_MODE, NavigationSettingView.ButtonLocation.RIGHT8);
                            settingView.initImageButton(NavigationSettingView.ButtonType.TAKE_PIC, NavigationSettingView.ButtonLocation.RIGHT9);
                            settingView.initImageButton(NavigationSettingView.ButtonType.RESOLUTION, NavigationSettingView.ButtonLocation.RIGHT10);
                        }
                    } else {
                        settingView.initImageButton(NavigationSettingView.ButtonType.FLASH, NavigationSettingView.ButtonLocation.RIGHT5);
                        settingView.initImageButton(NavigationSettingView.ButtonType.REFRESH, NavigationSettingView.ButtonLocation.RIGHT6);
                    }
                } else {
                    settingView.initImageButton(NavigationSettingView.ButtonType.HELP, NavigationSettingView.ButtonLocation.RIGHT1);
                    settingView.initImageButton(NavigationSettingView.ButtonType.SOUND, NavigationSettingView.ButtonLocation.RIGHT2);
                    if (Constants.isProfessional()) {
                        settingView.initImageButton(NavigationSettingView.ButtonType.DPI, NavigationSettingView.ButtonLocation.RIGHT3);
                    }
                    if (GlobInfo.isPro()) {
                        settingView.initImageButton(NavigationSettingView.ButtonType.FLASH, NavigationSettingView.ButtonLocation.RIGHT4);
                        settingView.initImageButton(NavigationSettingView.ButtonType.REFRESH, NavigationSettingView.ButtonLocation.RIGHT5);
                        settingView.initImageButton(NavigationSettingView.ButtonType.CAMERA, NavigationSettingView.ButtonLocation.RIGHT6);
                        if (GlobInfo.getConfigValue("cameraVersion", Constants.getCameraVersion())) {
                            settingView.initImageButton(NavigationSettingView.ButtonType.RESOLUTION, NavigationSettingView.ButtonLocation.RIGHT7);
                        } else {
                            settingView.initImageButton(NavigationSettingView.ButtonType.FOCUS_MODE, NavigationSettingView.ButtonLocation.RIGHT7);
                            settingView.initImageButton(NavigationSettingView.ButtonType.TAKE_PIC, NavigationSettingView.ButtonLocation.RIGHT8);
                            settingView.initImageButton(NavigationSettingView.ButtonType.RESOLUTION, NavigationSettingView.ButtonLocation.RIGHT9);
                        }
                    } else {
                        settingView.initImageButton(NavigationSettingView.ButtonType.FLASH, NavigationSettingView.ButtonLocation.RIGHT4);
                        settingView.initImageButton(NavigationSettingView.ButtonType.REFRESH, NavigationSettingView.ButtonLocation.RIGHT5);
                    }
                    // The flash block near the end of this method sets FLASH visibility again in
                    // every case, so this value does not last.
                    settingView.setButtonVisibility(NavigationSettingView.ButtonType.FLASH, View.INVISIBLE);
                }
                settingView.initImageButton(NavigationSettingView.ButtonType.BACK, NavigationSettingView.ButtonLocation.LEFT);
                settingView.setButtonImage(NavigationSettingView.ButtonType.SETTING, R.drawable.s2i_home_settings);
                settingView.setButtonVisibility(NavigationSettingView.ButtonType.SETTING, View.VISIBLE);
                settingView.setButtonImage(NavigationSettingView.ButtonType.BACK, R.drawable.s2i_back);
                // The back button is hidden whenever changeLeftBackState() returns true.
                settingView.setButtonVisibility(NavigationSettingView.ButtonType.BACK, changeLeftBackState() ? View.GONE : View.VISIBLE);
            } else {
                settingView.initImageButton(NavigationSettingView.ButtonType.SETTING, NavigationSettingView.ButtonLocation.LEFT);
                settingView.initImageButton(NavigationSettingView.ButtonType.HELP, NavigationSettingView.ButtonLocation.RIGHT1);
                settingView.initImageButton(NavigationSettingView.ButtonType.SOUND, NavigationSettingView.ButtonLocation.RIGHT2);
                if (Constants.isProfessional()) {
                    settingView.initImageButton(NavigationSettingView.ButtonType.DPI, NavigationSettingView.ButtonLocation.RIGHT3);
                }
                if (GlobInfo.isPro()) {
                    settingView.initImageButton(NavigationSettingView.ButtonType.FLASH, NavigationSettingView.ButtonLocation.RIGHT4);
                    settingView.initImageButton(NavigationSettingView.ButtonType.REFRESH, NavigationSettingView.ButtonLocation.RIGHT5);
                    settingView.initImageButton(NavigationSettingView.ButtonType.CAMERA, NavigationSettingView.ButtonLocation.RIGHT6);
                    if (GlobInfo.getConfigValue("cameraVersion", Constants.getCameraVersion())) {
                        settingView.initImageButton(NavigationSettingView.ButtonType.RESOLUTION, NavigationSettingView.ButtonLocation.RIGHT7);
                    } else {
                        settingView.initImageButton(NavigationSettingView.ButtonType.FOCUS_MODE, NavigationSettingView.ButtonLocation.RIGHT7);
                        settingView.initImageButton(NavigationSettingView.ButtonType.TAKE_PIC, NavigationSettingView.ButtonLocation.RIGHT8);
                        settingView.initImageButton(NavigationSettingView.ButtonType.RESOLUTION, NavigationSettingView.ButtonLocation.RIGHT9);
                    }
                } else {
                    settingView.initImageButton(NavigationSettingView.ButtonType.FLASH, NavigationSettingView.ButtonLocation.RIGHT4);
                    settingView.initImageButton(NavigationSettingView.ButtonType.REFRESH, NavigationSettingView.ButtonLocation.RIGHT5);
                }
            }
            // Under camera2 the takePic config value is forced to false each time the buttons are
            // rebuilt.
            if (GlobInfo.getConfigValue("cameraVersion", Constants.getCameraVersion())) {
                GlobInfo.setConfigValue("takePic", false);
            }
            settingView.setButtonImage(NavigationSettingView.ButtonType.REFRESH, R.drawable.s2i_ic_refresh);
            // The refresh button is visible only in debug builds, but its listener is attached in
            // all cases.
            settingView.setButtonVisibility(NavigationSettingView.ButtonType.REFRESH, GlobInfo.isDebug() ? View.VISIBLE : View.GONE);
            settingView.setButtonListener(NavigationSettingView.ButtonType.REFRESH, refreshClickListener);

            setSoundAndHelpShow();
            if (Constants.isProfessional()) {
                // The stored DPI is a string config value that defaults to Constants.getDpi();
                // Integer.parseInt throws NumberFormatException if it is not a plain integer.
                setDpiState(Integer.parseInt(GlobInfo.getConfigValue(GlobInfo.DPI, String.valueOf(Constants.getDpi()))));
            }
            // Pro builds get the resolution dialog; setImageButtonState runs before the resolution
            // button is configured.
            if (GlobInfo.isPro()) {
                setImageButtonState();
                settingView.setButtonVisibility(NavigationSettingView.ButtonType.RESOLUTION, View.VISIBLE);
                settingView.setButtonImage(NavigationSettingView.ButtonType.RESOLUTION, R.drawable.s2i_icon_resolution);
                settingView.setButtonListener(NavigationSettingView.ButtonType.RESOLUTION, resolutionClickListener);
            }
            settingView.hideUseLessButton();
            settingView.setButtonListener(NavigationSettingView.ButtonType.DPI, dpiChangeClickListener);
            // The flash button is shown and wired when the open-flash config is off, or in debug
            // builds; otherwise it is kept INVISIBLE so the slot still takes space.
            if (!Constants.isOpenFlash()) {
                settingView.setButtonImage(NavigationSettingView.ButtonType.FLASH, R.drawable.s2i_flash_open);
                settingView.setButtonListener(NavigationSettingView.ButtonType.FLASH, flashClickListener);
                settingView.setButtonVisibility(NavigationSettingView.ButtonType.FLASH, View.VISIBLE);
            } else if (GlobInfo.isDebug()) {
                settingView.setButtonImage(NavigationSettingView.ButtonType.FLASH, R.drawable.s2i_flash_open);
                settingView.setButtonListener(NavigationSettingView.ButtonType.FLASH, flashClickListener);
                settingView.setButtonVisibility(NavigationSettingView.ButtonType.FLASH, View.VISIBLE);
            } else {
                settingView.setButtonVisibility(NavigationSettingView.ButtonType.FLASH, View.INVISIBLE);
            }
            updateServerTypeColor();
        }
    }

    @Override
    public ScanModel getScanModel() {
        return ScanModel.ENUM_SCAN_STATE_MACRO;
    }

    @Override
    public FocusView getFocusView() {
        return focusView;
    }

    @Override
    public void addFocusViewToSuperview(RelativeLayout fatherView) {
        if (focusView != null) {
            if (focusView.getParent() == fatherView) {
                fatherView.removeView(focusView);
            }
            focusView.setVisibility(View.VISIBLE);
            fatherView.addView(focusView, 2);
            if (isAnimate) {
                isAnimate = false;
            }

        }
        if (scanView != null) {
            if (scanView.getParent() == fatherView) {
                fatherView.removeView(scanView);
                RLog.i("允许MacroSan:removeView-focusView");

            }
            scanView.setVisibility(View.VISIBLE);
            fatherView.addView(scanView, 3);

            initTipGif();

            // Each attach registers the accelerometer and schedules a new UI tick;
            // removeFocusViewFromSuperview undoes both through cancelSensor.
            initSensor();
        }
        showRipple(true);
    }

    @Override
    public void showHelpView() {
        if (TextUtils.isEmpty(GlobInfo.getHelpVideoUrl(context))) {
            Intent intent = new Intent(context, S2iHelpDetailActivity.class);
            intent.putExtra("help", "1");
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, S2iHelpVideoWebActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void removeFocusViewFromSuperview(RelativeLayout fatherView) {
        // Sensor updates stop before the superclass detaches the views, so no tick touches a
        // detached focus view.
        cancelSensor();
        super.removeFocusViewFromSuperview(fatherView);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        sensorY = event.values[1];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public boolean checkDetectResult(S2iDetectResult s2iDetectResult) {
        return s2iDetectResult != null && (s2iDetectResult.detected && s2iDetectResult.reflection < Constants.getReflectDiff()) && s2iDetectResult.getCodeType() != 0;
    }

    @Override
    public void onViewTouchEvent(MotionEvent event, RelativeLayout relativeLayout, int layMoveWidth) {
        super.onViewTouchEvent(event, relativeLayout, layMoveWidth);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            focusView.setTouchDown(false);
            focusView.invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            focusView.setTouchDown(true);
            focusView.invalidate();
        }

    }

    @Override
    public synchronized void showGifTip(Context context, int resId) {
        super.showGifTip(context, resId);
    }

    @Override
    public boolean showTextTip(Integer tipFailed, boolean b) {
        return super.showTextTip(tipFailed, b);
    }

    @Override
    public String getRootViewName() {
        super.getRootViewName();
        return context.getString(R.string.s2i_scan_mode_code_scanning);
    }

    /**
     * Registers the accelerometer at SENSOR_DELAY_NORMAL and schedules a task every 100 ms after a
     * 1 ms delay. Each run posts setSensor to the UI thread. The timer is recreated here if
     * cancelSensor nulled it.
     */
    private void initSensor() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);// 获取加速度传感器
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);//注册事件监听器
        }
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                ((BaseS2iCameraActivity) context).runOnUiThread(() -> setSensor());
            }
        };
        if (sensorTimer == null) {
            sensorTimer = new Timer();
        }
        sensorTimer.schedule(timerTask, 1, 100);
    }

    /**
     * Pushes the latest Y reading into the focus box and requests a redraw; does nothing when
     * focusView is null.
     */
    protected void setSensor() {
        if (focusView != null) {
            ((ScanCodeView) focusView).setSensorY(sensorY);
            focusView.invalidate();
        }
    }

    /**
     * After this, sensorTimer is null, so the next initSensor builds a fresh timer instead of
     * scheduling on a cancelled one.
     */
    private void cancelSensor() {
        // 停止监听传感器数据
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        // 取消计时器
        if (sensorTimer != null) {
            sensorTimer.cancel();
            sensorTimer = null;
        }
    }

    @Override
    public void addAssistInfo(SlaviDetectResult result) {
        updateHelpFrequency();
        int detectState = result.detectState;
        HelpModel helpModel = null;
        switch (detectState) {
            case 3:
                helpModel = helpInvalidSizeModel;
                break;
            case 4:
                helpModel = helpLargeModel;
                break;
            case 5:
                helpModel = helpSmallModel;
                break;
            case 6:
                helpModel = helpInvalidCodeModel;
                break;
            case 7:
                helpModel = helpBlurModel;
                break;
            case 8:
                helpModel = helpRefectionModel;
                break;
            case 11:
                helpModel = helpDarkModel;
                break;
            case 12:
                helpModel = helpLightModel;
                break;
            case 13:
                helpModel = helpSharpModel;
                break;
            case 14:
                helpModel = s2iHelpImageRotateModel;
                break;
            case 21:
                helpModel = helpShakeModel;
                break;
            default:
                super.addAssistInfo(result);
                return;
        }
        addHelpModelCount(helpModel);
    }

    @Override
    protected void setForceUpload(HelpModel helpModel) {
        if (Constants.isForceUpload()) {
            if (helpModel.getDecodeMaxCount() != 0) {
                int decodeCount = helpModel.getDecodeCount() + 1;
                helpModel.setDecodeCount(decodeCount);
                if (decodeCount >= helpModel.getDecodeMaxCount()) {
                    helpModel.setDecodeCount(0);
                    forceUpload = true;
                }
            }
        }
    }

    @Override
    protected void forceWarning(HelpModel helpModel) {
        if (Constants.isForceTip()) {
            int warningCount = helpModel.getWarningCount() + 1;
            helpModel.setWarningCount(warningCount);
            if (warningCount >= helpModel.getWarningMaxCount()) {
                if (helpModel.getWarningMaxCount() != 0) {
                    helpModel.setWarningCount(0);
                    // Detection pauses while the dialog is shown; its close callback re-enables
                    // detection and clears the help counts.
                    if (!forceUpload) {
                        setSkipDetect(true);
                        GlobInfo.createLoupeTipDialog2(context, context.getString(R.string.s2i_dialog_error_title), context.getString(helpModel.getHelpTextId()), () -> {
                            RLog.i(TAG, "WarningDialog closed");
                            setSkipDetect(false);
                            showTextTip(null, false);
                            stopGifTip();
                            resetHelpModelCount();
                        });
                    }
                }
            }
        }
    }

    /**
     * Sets every help model's maxCount to the number of frames per second implied by processTime.
     * For example, 80 gives 1000/80 = 12 after the int cast. A processTime of 0 or less is
     * skipped, and one above 1000 gives 0, which leaves the models unchanged.
     */
    private void updateHelpFrequency() {
        if (processTime > 0) {
            int maxHelpLevel = (int) (1000 / processTime);
            if (maxHelpLevel > 0) {
                for (HelpModel helpModel : helpModels) {
                    if (helpModel != null) {
                        helpModel.maxCount = maxHelpLevel;
                    }
                }
            }
        }
    }

    /**
     * @param nNextModelIndex 0：向左；1：向右；2：向下；3：向上
     */
    @Override
    public BaseScanMode getNextModel(int action, ArrayList<BaseScanMode> modelList) {
        super.getNextModel(action, modelList);
        int noModelSize = modelList.size();
        int index = 0;
        if (noModelSize > 0) {
            for (int i = 0; i < modelList.size(); i++) {
                BaseScanMode o = modelList.get(i);
                if (o.getScanModel() == getScanModel()) {
                    index = i;
                    // Leaving this mode stops the ripple and the focus box animation before the
                    // target is chosen.
                    if (focusView != null) {
                        showRipple(false);
                        isAnimate = false;
                        setFocusAnim(false);
                    }
                    int nNextModelIndex0 = 0;
                    if (action == 0) // 向左
                    {
                        nNextModelIndex0 = index + 1;
                    } else if (action == 1) // 向右
                    {
                        nNextModelIndex0 = index - 1;
                    }
                    index = nNextModelIndex0;

                    if (index >= modelList.size()) {
                        index = modelList.size() - 1;
                    } else if (index < 0) {
                        index = 0;
                    }
                    break;
                }
            }
            return modelList.get(index);
        } else {
            RLog.i(TAG, "nNextModelIndex=" + index);
        }
        return getCurModel(getScanModel(), modelList);
    }

    @Override
    public void getDpiParam(int dpi) {
        super.getDpiParam(dpi);
    }

    @Override
    public int getCurScanModel() {
        return 1;
    }

    @Override
    public int getModeOrder() {
        return 1;
    }

    @Override
    public boolean[] setUpZoom() {
        super.setUpZoom();
        showTextTip(null, true);
        int zoom;
        if (Constants.isDetectShape()) {
            zoom = getOpenCVZoom(cameraInterface);
        } else {
            int deviceDefaultZoom = getDeviceZoom();

            RLog.i(TAG, "if1 " + deviceDefaultZoom);
            if (deviceDefaultZoom >= 1) {
                if (deviceDefaultZoom > maxZoom) {
                    deviceDefaultZoom = maxZoom;
                }
            } else {
                deviceDefaultZoom = 1;
            }

            zoom = calculateZoomRatioByDPI(deviceDefaultZoom);
        }
        RLog.i(TAG, "setUpZoom~~~~~~~zoom=" + zoom);
        cameraInterface.setZoom(zoom);
        cameraInterface.openFlash();
        initDebugTextView();
        return new boolean[]{true, false};
    }

    @Override
    public boolean initZoomAndFlash(int currentZoom) {
        super.initZoomAndFlash(maxZoom);
        RLog.i(TAG, "initZoomAndFlash:ENUM_SCAN_STATE_MACRO=");
        cameraInterface.openFlash();
        int zoom = 0;
        if (Constants.isDetectShape()) {
            if (Constants.findSmallCode()) {
                zoom = 10;
            } else {
                zoom = getOpenCVZoom(cameraInterface);
            }
            cameraInterface.setZoom(zoom);
        } else {
            zoom = getDeviceZoom();
            cameraInterface.setZoom(calculateZoomRatioByDPI(zoom));
        }
        return false;
    }

    @Override
    public BaseScanMode changeModel(float x, int halfSlotWidth, CustomViewL modeStrip, ArrayList<BaseScanMode> modes, float range0min, float range0max, float range1min, float range1max, float range2min, float range2max, float range3min, float range3max, float range4min, float range4max, float range5min, float range5max, float range6min, float range6max) {
        super.changeModel(x, halfSlotWidth, modeStrip, modes, range0min, range0max, range1min, range1max, range2min, range2max, range3min, range3max, range4min, range4max, range5min, range5max, range6min, range6max);
        int nNextModelIndex = 0;
        if ((modes.get(0).getScanModel() == ScanModel.ENUM_SCAN_STATE_MACRO || modes.get(0).getScanModel() == ScanModel.ENUM_SCAN_STATE_CUSTOM) &&
                (this instanceof S2iQrcodeScanMode || this instanceof S2iDocScanMode || this instanceof HiddenQrcodeScanMode || this instanceof S2iSealScanMode)) {
            return null;
        }
        // Only taps right of the centre plus half of halfSlotWidth are considered. With a screen
        // width of 1080 and a halfSlotWidth of 200, that means x > 640.
        if (x > GlobInfo.M_NSCREENWIDTH / 2.0f + halfSlotWidth / 2.0f) {
            BaseScanMode nextModel;
            if (focusView != null) {
                showRipple(false);
                isAnimate = false;
                setFocusAnim(false);
            }
            if (x >= range0min && x <= range0max) {
                nNextModelIndex = 0;
            } else if (x >= range1min && x <= range1max) {
                nNextModelIndex = 1;
            } else if (x >= range2min && x <= range2max) {
                nNextModelIndex = 2;
            } else if (x >= range3min && x <= range3max) {
                nNextModelIndex = 3;
            } else if (x >= range4min && x <= range4max) {
                nNextModelIndex = 4;
            } else if (x >= range5min && x <= range5max) {
                nNextModelIndex = 5;
            } else if (x >= range6min && x <= range6max) {
                nNextModelIndex = 6;
            }
            if (nNextModelIndex != 0) {        // 0表示当前Module，不变化
                // Scrolls the strip to the chosen index and returns the mode that getCurModel
                // resolves for it.
                nextModel = getCurModel(getMode(modes, nNextModelIndex), modes);
                modeStrip.scrollLeft(nNextModelIndex);
                return nextModel;
            }
        }
        return null;
    }


    @Override
    public void decodeQr(String result, TextView mTextViewInfo) {
        super.decodeQr(result, mTextViewInfo);
        if (!TextUtils.isEmpty(result)) {
            qrTraces = result.split("//");
            qrHintView = mTextViewInfo;
            mTextViewInfo.post(() -> {
                if (result.contains("s.selvara") || result.contains("shop.selvara")) {
                    mTextViewInfo.setText(R.string.s2i_qrshopinfo_read);
                } else if (result.contains("t.selvara") || result.contains("trace.selvara")) {
                    mTextViewInfo.setText(R.string.s2i_qrtraceinfo_read);

                } else if (qrTraces != null && qrTraces.length > 1 && qrTraces[1].startsWith("s2i.cn")) {
                    mTextViewInfo.setText(R.string.s2i_qrtraceinfo_read);
                } else {
                    mTextViewInfo.setText(R.string.s2i_qrinfo_read);
                }
                mTextViewInfo.setVisibility(View.VISIBLE);
                mTextViewInfo.bringToFront();
                // Only one countdown runs at a time. onFinish hides the hint and clears the field,
                // so a QR read after the 3 s window starts a new one.
                if (myCountDownTimer == null) {
                    myCountDownTimer = new ShowQRTimer(3 * 1000, 1000);
                    myCountDownTimer.start();
                }
            });

        }

    }

    /**
     * 显示扫码内容
     */
    class ShowQRTimer extends CountDownTimer {
        ShowQRTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            RLog.i("ShowQRTimer", "ShowQRTimer ");
        }

        @Override
        public void onFinish() {
            RLog.i("ShowQRTimer", "onFinish ");
            myCountDownTimer.cancel();
            myCountDownTimer = null;
            qrHintView.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            RLog.i("ShowQRTimer", "OnTick " + millisUntilFinished + "count=" + 0);
        }
    }

    /**
     * Cancels a pending countdown; the hint view is left in whatever visibility it has.
     */
    public void end() {
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
    }

    @Override
    public int getPicZoom() {
        return currentZoom;
    }

    /**
     * True when the level bar is disabled or focusView is null; otherwise it follows the focus
     * box's isCorrectRadius check.
     */
    private boolean canScan() {
        if (!Constants.isShowLevelBar()) {
            return true;
        }
        return !(focusView != null && !((ScanCodeView) focusView).isCorrectRadius());
    }

    @Override
    public void handlePreviewImageData(byte[] data, long dataLength, final int imageWidth, final int imageHeight, int imageType, boolean isImageSave, final List<Float> evList, float focusDistance) {
        RLog.i(TAG, "handlePreviewImageData");
        if (Constants.isInspection()) {
            int intervalCount = Constants.getInspectionInterval(INSPECT_INVERVAL);
            if (inspectCount == intervalCount) {
                inspectCount = 0;

                boolean isFinished = s2iInspectionUploadAsyncTask == null || s2iInspectionUploadAsyncTask.getStatus() == AsyncTask.Status.FINISHED;
                if (isFinished) {
                    RLog.i("InspectionRequest", "join");
                    s2iInspectionUploadAsyncTask = new S2iInspectionUploadAsyncTask(this, data, (int) dataLength, imageWidth, imageHeight, imageType);
                    s2iInspectionUploadAsyncTask.execute();
                }
            } else {
                addInspectCount();
            }
        }

        super.handlePreviewImageData(data, dataLength, imageWidth, imageHeight, imageType, isImageSave, evList, focusDistance);

    }


    @Override
    public void setZoomSeekBar() {
        //设置缩放条
        scanView.setZoomSeekBarVisible(GlobInfo.isDebug() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSeekBarData() {
        maxZoom = 100;
        minZoom = 1;
        if (Constants.isDetectShape()) {
            currentZoom = getOpenCVZoom(cameraInterface);

        } else {
            currentZoom = getDeviceZoom();
        }
        super.setSeekBarData();
    }

    /**
     * 获取进度对应的缩放值
     */
    @Override
    public int getZoomByProgress(int seekMax, int progress, int max, int min) {
        // The raw progress is stored and displayed, but the zoom sent on is at least 1. A result
        // truncated to 0 by the DPI scaling is raised to 1.
        int ratio = Math.max(progress, 1);
        GlobInfo.setConfigValue(GlobInfo.S2I_CUSTOM_ZOOM_RATIO, progress);
        int zoom = calculateZoomRatioByDPI(ratio);
        if (zoom == 0) {
            zoom = 1;
        }
        if (!isOptimizing()) {
            scanView.setZoomRightText(String.valueOf(progress));
        }

        return zoom;
    }

    @Override
    public void setDebugFocusBoxSeekBar() {
        if (scanView == null) {
            return;
        }
        if (!GlobInfo.isDebug()) {
            return;
        }
        int focusBox = Constants.getFocusBoxWidth();
        if (focusBox <= 0) {
            focusBox = 10;
        }
        if (GlobInfo.M_NSCREENWIDTH < focusBox) {
            focusBox = GlobInfo.M_NSCREENWIDTH;
        }
        // Any exception from the seek bar views is logged and swallowed, so a missing seek bar
        // does not stop scanning.
        try {
            ((ScanningView) scanView).setFocusProgress(focusBox / 10);
            GlobInfo.FOCUS_BOX_WIDTH = focusBox;
            ((ScanningView) scanView).setFocusRightText(String.valueOf(focusBox));
        } catch (Exception e) {
            RLog.e(TAG, "setDebugFocusBoxSeekBar: boxseekbar is zero");
        }
    }

    @Override
    public void updateDetectResult(SlaviDetectResult result) {
        focusView.updateDetectResult(result);
    }

    /**
     * Only user drags resize the box; the start and stop of a drag both restart the preview
     * callback.
     */
    protected void setOnFocusChangeListener() {
        ((ScanningView) scanView).setOnFocusWidthChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (b) {
                    focusChange(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                cameraInterface.startPreviewCallBack();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                cameraInterface.startPreviewCallBack();
            }
        });
    }

    /**
     * One step equals 10 px, so progress 35 becomes a 350 px box. The local-width flag is stored,
     * the debug seek bar is refreshed, the detect overlay is hidden, and the scan view redraws the
     * box.
     */
    void focusChange(int progress) {
        GlobInfo.FOCUS_BOX_WIDTH = progress * 10;
        GlobInfo.setConfigValue("useLocalFocusBoxWidth", true);
        setDebugFocusBoxSeekBar();
        showTextTip(null, false);
        focusView.setShowDetect(false);
        scanView.updateFocusBox();

    }

    @Override
    public void initSeekBarListeners() {
        super.initSeekBarListeners();
        setOnFocusChangeListener();
    }

    @Override
    public void setLocalZoom(int zoom) {
        if (GlobInfo.isDebug()) {
            GlobInfo.setConfigValue("set_zoom", zoom);
        }
    }

    @Override
    public void setCurrentZoom() {
        int zoom;
        if (Constants.isDetectShape()) {
            zoom = getOpenCVZoom(cameraInterface);

        } else {
            int deviceDefaultZoom = getDeviceZoom();
            RLog.i(TAG, "if1 " + deviceDefaultZoom);
            if (deviceDefaultZoom >= 1) {
                if (deviceDefaultZoom > maxZoom) {
                    deviceDefaultZoom = maxZoom;
                }
            } else {
                deviceDefaultZoom = 1;
            }
            zoom = calculateZoomRatioByDPI(deviceDefaultZoom);
        }
        RLog.i(TAG, "setUpZoom~~~~~~~zoom=" + zoom);
        cameraInterface.setZoom(zoom);
        setSeekBarData();
    }

    @Override
    protected void updateDebugText(SpannableStringBuilder builder) {
        builder.append(" ");

        builder.append("fL: ");

        float minFocusLength = Constants.getMaxFocusLength();
        float focusLength = scanModeCallback.getFocusDistance() < 0 ? -minFocusLength : minFocusLength;
        builder.append(NumberUtil.keepDecimalPlaces(scanModeCallback.getFocusDistance(), 2))
                .append(" < ")
                .append(NumberUtil.keepDecimalPlaces(focusLength, 2));
    }

    @Override
    public void uploadSuspiciousImage(String base64String) {
        new InspectionRequest(base64String).doInspectionRequest(new HttpClientCallback() {
            @Override
            public void onSuccess(Object o) {
                RLog.i("InspectionRequest", "success");
            }

            @Override
            public void onFailure(int i, String message) {
                RLog.i("InspectionRequest", "fail");
            }
        });

    }

    @Override
    public void updateZoomSeekBarData(int zoomRatio) {
        scanView.setZoomRightText(String.valueOf(zoomRatio));
    }

    int getOpenCVZoom(CameraInterface cameraInterface) {
        return Constants.getOpenCvDefaultZoom(cameraInterface);
    }

    @Override
    public SlaviDetectParam getSlaviDetectParam(Rect rect) {
        SlaviDetectParam detectParam = Constants.getSlaviDetectParam(rect);
        detectParam.improve_histogram = Constants.isImproveHistogram() ? 1 : 0;
        return detectParam;
    }

    private int getDeviceZoom() {
        return Constants.getDeviceDefaultZoom();
    }

    @Override
    public int calculateZoomRatioByDPI(int zoom) {
        int inputDpi = Integer.parseInt(GlobInfo.getConfigValue(GlobInfo.DPI, String.valueOf(Constants.getDpi())));
        // Scales a zoom by the configured DPI relative to 2000, with Constants.getDpi() used when
        // no DPI is stored. At DPI 2000 the input passes through unchanged. At DPI 1200, 50 becomes 30, and
        // 1 truncates to 0. A stored DPI that is not a plain integer makes parseInt throw
        // NumberFormatException.
        return (int) ((1.0f * inputDpi / 2000) * zoom);
    }

    @Override
    protected boolean checkUpload(int detectState) {
        if (Constants.getStableImageCount() > 0 && detectedCount < Constants.getStableImageCount()) {
            if (detectState == SlaviDetectState.DetectState.ENUM_DETECT_S2I_SUCCESS.ordinal()) {
                detectedCount++;
            }
            return false;
        } else {
            detectedCount = 0;
            return true;
        }
    }

    @Override
    public void resetCheckUpload() {
        detectedCount = 0;
    }

    @Override
    protected void appendKeepStableCount(SpannableStringBuilder builder) {
        builder.append(String.format(Locale.getDefault(), "KIS：%1d / %2d", detectedCount, Constants.getStableImageCount()));
    }

    /**
     * Every second, starting at once, the timer thread sends message 10 to the main-looper
     * handler. Ticks are ignored unless the stored zoom mode equals this mode's name. While
     * canScan is false and the activity is in front, each tick goes through addHelpModelCount, and
     * the count resets on reaching maxCount exactly. Any other tick resets the count to 0.
     */
    private void helpLevelHandler() {
        RLog.i(TAG, "helpLevelHandler");
        helpStateHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (!TextUtils.equals(GlobInfo.getConfigValue(Constants.ZOOM_MODE_KEY, ""), getScanModel().toString())) {
                    return;
                }
                if (!canScan() && scanModeCallback.isActivityInFront()) {
                    RLog.i(TAG, "addHelpModelCount");
                    addHelpModelCount(helpLevelModel);
                    if (helpLevelModel.count == helpLevelModel.maxCount) {
                        helpLevelModel.count = 0;
                    }
                } else {
                    helpLevelModel.count = 0;
                }

            }
        };
        helpStateTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                helpStateHandler.sendEmptyMessage(10);
            }
        };
        if (helpStateTimer != null) {
            helpStateTimer.schedule(timerTask, 0, 1000);
        }
    }

    @Override
    public boolean autoChangeDpi(SlaviDetectResult slaviDetectResult, float focusDistance) {
        float threshold = Constants.getMaxFocusLength();
        boolean cameraVersion = GlobInfo.getConfigValue("cameraVersion", Constants.getCameraVersion());
        boolean canChange = false;

        if (cameraVersion && Constants.autoZoom() && focusDistance > threshold
                && Integer.parseInt(GlobInfo.getConfigValue(GlobInfo.DPI, String.valueOf(Constants.getDpi()))) == 2000) {
            int detectState = slaviDetectResult.detectState;
            double rescale_factor_first = slaviDetectResult.rescale_factor_first;
            if ((detectState == SlaviDetectState.DetectState.ENUM_DETECT_S2I_SUCCESS_TO_RESIZE.ordinal() || detectState == SlaviDetectState.DetectState.ENUM_DETECT_SIZE_TOO_BIG.ordinal() || detectState == SlaviDetectState.DetectState.ENUM_DETECT_SIZE_TOO_SMALL.ordinal())) {
                canChange = changeDpi();
            } else if (detectState == SlaviDetectState.DetectState.ENUM_DETECT_S2I_SUCCESS.ordinal() && rescale_factor_first > Constants.getMinRescaleFactor() && rescale_factor_first < Constants.getMaxRescaleFactor()) {
                canChange = changeDpi();
            }
        } else if (TimeUtil.getTimeExpend(startTime) < 1000) {
            canChange = true;
        }
        return canChange;
    }

    /**
     * Returns true on every call. Only the call that brings the count to exactly 5 sets
     * IS_CHANGE_DPI, recomputes the zoom, shows the prompt and records startTime. Later calls go
     * past 5 without triggering again until the prompt's listener clears the flag, recomputes the
     * zoom and resets the count to 0.
     */
    private boolean changeDpi() {
        switchDpiCount++;
        if (switchDpiCount == SWITCH_DPI_MAX) {
            GlobInfo.IS_CHANGE_DPI = true;
            setCurrentZoom();
            ((ScanningView) scanView).showChangeDpiTextVisibility(View.VISIBLE);
            ((ScanningView) scanView).setRecurCommonModeListener(v1 -> {
                ((ScanningView) scanView).showChangeDpiTextVisibility(View.GONE);
                GlobInfo.IS_CHANGE_DPI = false;
                setCurrentZoom();
                switchDpiCount = 0;
            });
            startTime = System.currentTimeMillis();
        }
        return true;
    }


    @Override
    public void releaseTimer() {
        super.releaseTimer();
        if (helpStateTimer != null) {
            helpStateTimer.cancel();
            helpStateTimer = null;
        }

    }

    @Override
    protected void setFocusHintVisibility(int visibility) {
        super.setFocusHintVisibility(visibility);
    }

    @Override
    protected void setFocusHint(String s) {
        super.setFocusHint(s);
        ((ScanningView) scanView).setTopText(s);
    }

    @Override
    protected void drawS2iDetectBlock(int[] blocks) {
        if (openCVDetectParam.detect_block != 1) {
            return;
        }
        UIHandler.getInstance().post(() -> {
            boolean visible = false;
            if (blocks != null) {
                for (int block : blocks) {
                    if (block > 0) {
                        visible = true;
                        break;
                    }
                }
                if (visible) {
                    ((ScanningView) scanView).setS2iBlockAreaViewInfo(blocks);
                }
                ((ScanCodeView) focusView).setDrawScanBox(!visible);
                ((ScanningView) scanView).setVisible(visible);
            } else {
                ((ScanCodeView) focusView).setDrawScanBox(true);
                ((ScanningView) scanView).setVisible(false);
            }

        });
    }

    @Override
    public OpenCVDetectParam getOpenCVDetectParam() {
        OpenCVDetectParam detectParam = super.getOpenCVDetectParam();
        detectParam.camera_zoom_state = !Constants.findSmallCode() ? 1 : 0;
        detectParam.is_find_small_selvara = Constants.findSmallCode() ? 1 : 0;
        return detectParam;
    }

    /**
     * A static nested class, so it holds its owning scan mode through an explicit field; the frame
     * array and its dimensions are captured when the task is created.
     */
    protected static class S2iInspectionUploadAsyncTask extends AsyncTask<Void, Void, Boolean> {

        private final byte[] data;
        private final int dataLength;
        private final int imageWidth;
        private final int imageHeight;
        private final MacroScanMode scanMode;
        private final int imageType;

        S2iInspectionUploadAsyncTask(MacroScanMode macroScanMode, byte[] data, int dataLength,
                                     int imageWidth, int imageHeight, int imageType) {
            this.data = data;
            this.dataLength = dataLength;
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            this.scanMode = macroScanMode;
            this.imageType = imageType;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (openCVUtils == null) {
                openCVUtils = new OpenCVUtils();
            }
            // 图像类型为 8 时按数据长度传入，否则按图像宽度
            int bufferLength = imageType == 8 ? dataLength : imageWidth;
            String base64String = openCVUtils.convertImageToBase64(data, bufferLength, imageHeight, imageType, 0, 0,
                    imageWidth, imageHeight, Constants.getInspectionJpegCompress() / 2);

            scanMode.uploadSuspiciousImage(base64String);
            return false;
        }

    }

    @Override
    public void updateNewDeviceLayout(int deviceState) {
        if (scanView instanceof ScanningView) {
            switch (deviceState) {
                case 0:
                    scanModeCallback.updateFocusMode(0);
                    DeviceConfig deviceConfigInfo = Constants.getDeviceConfigInfo();
                    if (deviceConfigInfo != null && deviceConfigInfo.getId() == 1) {
                        GlobInfo.setConfigValue("useLocalFocusBoxWidth", true);
                        GlobInfo.FOCUS_BOX_WIDTH = GlobInfo.M_NSCREENWIDTH / 3;
                    }
                    ((ScanningView) scanView).setOptimizeListener(v -> setOptimizeLayout((ScanningView) scanView, true, false));
                    ((ScanningView) scanView).setFirstOptimize(!GlobInfo.getConfigValue(GlobInfo.S2I_OPTIMIZE_CONFIG_EXECUTED, false), true, false);
                    break;
                case 2:
                    GlobInfo.setConfigValue(GlobInfo.S2I_CUSTOM_ZOOM_RATIO, 0);
                    ((ScanningView) scanView).setFirstOptimize(false, false, false);
                    GlobInfo.setConfigValue(GlobInfo.S2I_OPTIMIZE_CONFIG_EXECUTED, false);
                    break;
                case 1:
                    GlobInfo.setConfigValue(GlobInfo.S2I_CUSTOM_ZOOM_RATIO, 0);
                    GlobInfo.setConfigValue(GlobInfo.S2I_OPTIMIZE_CONFIG_EXECUTED, false);
                    break;
                case 3:
                    GlobInfo.setConfigValue(GlobInfo.S2I_CUSTOM_ZOOM_RATIO, 0);
                    if (Integer.parseInt(GlobInfo.getConfigValue(GlobInfo.DPI, String.valueOf(Constants.getDpi()))) >= 2000) {
                        ((ScanningView) scanView).setFirstOptimize(false, false, false);
                    } else {
                        ((ScanningView) scanView).setFirstOptimize(false, true, true);
                    }
                    GlobInfo.setConfigValue(GlobInfo.S2I_OPTIMIZE_CONFIG_EXECUTED, false);
                    break;
            }
            // This visibility switch reads Constants.getDeviceState(), not the deviceState
            // argument. Non-professional builds always hide the DPI switch.
            if (Constants.isProfessional()) {
                switch (Constants.getDeviceState()) {
                    case 3:
                        if (Integer.parseInt(GlobInfo.getConfigValue(GlobInfo.DPI, String.valueOf(Constants.getDpi()))) >= 2000) {
                            ((ScanningView) scanView).setSwitchDpiVisibility(View.GONE);
                        } else {
                            ((ScanningView) scanView).setSwitchDpiVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        ((ScanningView) scanView).setSwitchDpiVisibility(View.VISIBLE);
                        break;
                    case 0:
                    case 2:
                        ((ScanningView) scanView).setSwitchDpiVisibility(View.GONE);
                        break;
                }
            } else {
                ((ScanningView) scanView).setSwitchDpiVisibility(View.GONE);
            }
            // The supported-device list link is wired only when a URL is configured.
            if (!TextUtils.isEmpty(Constants.getSupportDeviceUrl())) {
                ((ScanningView) scanView).setPhonesListListener(v -> {
                    Intent intent = new Intent();
                    intent.setClass(context, S2iWebViewActivity.class);
                    intent.putExtra("webSiteTitle", R.string.s2i_recommended_modules);
                    intent.putExtra("webSiteUrl", Constants.getSupportDeviceUrl());
                    context.startActivity(intent);
                });
            }
        }
    }

    /**
     * Starting sets the optimizing flag, shows the optimize controls, installs the confirm and
     * cancel handlers, and hides the mode tabs. Both handlers clear the flag, apply a zoom, and
     * call this method again with start false, which brings the tabs back.
     */
    private void setOptimizeLayout(ScanningView scanView1, boolean start, boolean confirm) {
        if (start) {
            isOptimizing = true;//正在调整取景框
            scanView1.setFirstOptimize(true, true, true);
            // Confirm saves the seek bar progress as the custom zoom ratio, raising 0 to 1,
            // applies it, and marks optimization as done so the first-optimize prompt stays
            // hidden.
            scanView1.setConfirmButtonListener(v -> {
                isOptimizing = false;
                GlobInfo.setConfigValue(GlobInfo.S2I_OPTIMIZE_CONFIG_EXECUTED, true);
                GlobInfo.setConfigValue(GlobInfo.S2I_CUSTOM_ZOOM_RATIO, scanView1.getZoomSeekBarProgress());
                if (GlobInfo.getConfigValue(GlobInfo.S2I_CUSTOM_ZOOM_RATIO, 0) == 0) {
                    GlobInfo.setConfigValue(GlobInfo.S2I_CUSTOM_ZOOM_RATIO, 1);
                }
                updateZoomAndLayout(scanView1.getZoomSeekBarMax(), GlobInfo.getConfigValue(GlobInfo.S2I_CUSTOM_ZOOM_RATIO, 0), (int) GlobInfo.getLGMaxZoom(), (int) GlobInfo.getLGMinZoom());
                setOptimizeLayout(scanView1, false, true);
                scanView1.setBottomTextVisibility(View.GONE);
                scanView1.setFirstOptimizeViewsVisibility(true);
            });
            // Cancel clears the custom ratio, refreshes the seek bar range, and applies the plain
            // OpenCV or device default zoom.
            scanView1.setCancelButtonListener(v -> {
                isOptimizing = false;
                GlobInfo.setConfigValue(GlobInfo.S2I_CUSTOM_ZOOM_RATIO, 0);
                setSeekBarData();
                int zoom;
                if (Constants.isDetectShape()) {
                    zoom = getOpenCVZoom(cameraInterface);

                } else {
                    zoom = getDeviceZoom();
                }
                updateZoomAndLayout(scanView1.getZoomSeekBarMax(), zoom, (int) GlobInfo.getLGMaxZoom(), (int) GlobInfo.getLGMinZoom());
                setOptimizeLayout(scanView1, false, false);
                scanView1.setFirstOptimizeViewsVisibility(true);
            });
            if (scanModeCallback != null) {
                scanModeCallback.toggleTabVisibility(false);
            }
        } else {
            // After a confirm, the first argument is false; after a cancel it is true until the
            // optimize-executed flag has been saved.
            scanView1.setFirstOptimize(!confirm && !GlobInfo.getConfigValue(GlobInfo.S2I_OPTIMIZE_CONFIG_EXECUTED, false), true, false);
            if (scanModeCallback != null) {
                scanModeCallback.toggleTabVisibility(true);
            }
        }
    }

    @Override
    public boolean isOptimizing() {
        return isOptimizing;
    }

    @Override
    public void setFocusAnim(boolean isFocusAnim) {
        if (GlobInfo.isAnimationScanBox(context)) {
            if (focusView != null) {
                if (isFocusAnim) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.s2i_alpha);
                    focusView.startAnimation(animation);
                } else {
                    focusView.clearAnimation();
                }
            }
        }
    }

    @Override
    public void setFocusColor(int color, float alpha, boolean isFlash) {
        if (focusView != null) {
            focusView.setRectColor(color, alpha, isFlash);
        }
    }

    @Override
    public void setScoreByDetect(int detectState, int opencvScore) {
        super.setScoreByDetect(detectState, opencvScore);
        int color;
        if (detectState == SlaviDetectState.DetectState.ENUM_DETECT_NONE.ordinal()) {
            color = Color.WHITE;
        } else if (detectState == SlaviDetectState.DetectState.ENUM_DETECT_SIZE_TOO_BIG.ordinal()) {
            color = Color.parseColor(GlobInfo.getThemeColor(context));
        } else if (opencvScore >= 60) {
            color = Color.parseColor(GlobInfo.getThemeColor(context));
        } else {
            color = Color.WHITE;
        }
        String scoreString = null;

        if (detectState != SlaviDetectState.DetectState.ENUM_DETECT_NONE.ordinal()) {
            scoreString = opencvScore + "%";
        }
        ((ScanningView) scanView).setScore(scoreString, color);
    }

    @Override
    protected void addInspectCount() {
        inspectCount++;
    }

    @Override
    public void showRipple(boolean isRipple) {
        if (cameraInterface != null) {

            cameraInterface.setShowRipple(isRipple);
        }
    }

    @Override
    void setIsAnimating() {
        isAnimate = false;
    }


    @Override
    public void drawMask(boolean isMask) {
        if (focusView != null) {
            focusView.drawMask(isMask);
        }
    }
}
