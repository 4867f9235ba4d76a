/*
 * Lifecycle and state flow of the scanner: onCreate builds the mode list and starts the permission
 * chain, and onResume and every permission or mode change go through refreshPermissionPanel, which
 * opens or closes the camera. Frames pass only while frameWanted is set, and handling a frame
 * clears it. The mode or a decode callback must call startPreviewCallBack again, which keeps one
 * frame or one decode in flight at a time. Decode requests sit in the shared
 * S2iClientManager.runningRequestQueue until they answer or removeRequest cancels them. Each
 * answer goes to decodeCallback, which hands it to the host, retries, or opens a result page.
 */
package com.selvara.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.S2i.s2i.R;
import com.selvara.activity.ScanMode.BaseScanMode;
import com.selvara.activity.ScanMode.BaseScanMode.ScanModel;
import com.selvara.activity.ScanMode.CustomScanMode;
import com.selvara.activity.ScanMode.HiddenQrcodeScanMode;
import com.selvara.activity.ScanMode.LupeScanMode;
import com.selvara.activity.ScanMode.MacroScanMode;
import com.selvara.activity.ScanMode.QRScanMode;
import com.selvara.activity.ScanMode.S2iDocScanMode;
import com.selvara.activity.ScanMode.S2iQrcodeScanMode;
import com.selvara.activity.ScanMode.S2iSealScanMode;
import com.selvara.activity.ScanMode.ScanModeCallback;
import com.selvara.callback.S2iDecodeResultType;
import com.selvara.callback.SelvaRaResult;
import com.selvara.camera2.S2iCamera2Activity;
import com.selvara.controller.CaptureActivityController;
import com.selvara.eventbus.message.DecodeBaseMessage;
import com.selvara.eventbus.message.DocResultMessage;
import com.selvara.eventbus.message.LocateErrorMessage;
import com.selvara.main.S2iClientManager;
import com.selvara.main.SelvaRaModule;
import com.selvara.net.AbsVolleyNewPostRequest;
import com.selvara.net.ClientInitNewRequest;
import com.selvara.net.GsonParser;
import com.selvara.net.ProductDecryptNewRequest;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.base.HttpClientCallbackForAndroid;
import com.selvara.okhttp.nanogrid.model.ClientinitResponseModel;
import com.selvara.okhttp.nanogrid.model.Datagrid;
import com.selvara.okhttp.nanogrid.model.DatagridDecoder;
import com.selvara.okhttp.nanogrid.model.Nanogrid;
import com.selvara.okhttp.nanogrid.model.NanogridDecodersResponseModel;
import com.selvara.s2idetect.SlaviDetectResult;
import com.selvara.s2iopencv.OpenCVDetectResult;
import com.selvara.update.S2iUpdateManager;
import com.selvara.util.Constants;
import com.selvara.util.GlobInfo;
import com.selvara.util.Global;
import com.selvara.util.ImageUtil;
import com.selvara.util.LocationUtils;
import com.selvara.util.NetUtil;
import com.selvara.util.QrCodeUtils;
import com.selvara.util.ToastUtil;
import com.selvara.view.CustomViewL;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * The scanner screen, common to the Camera2 (S2iCamera2Activity) and Camera1 (S2iCameraActivity)
 * screens. It creates the scan modes of the shooting modes allowed, starts with the one stored in
 * pref S2I_SCAN_CODE_KEY, hosts the mode strip, the top bar and the permission/GPS panels, and
 * hands each preview frame (one at a time: the mode asks for the next with startPreviewCallBack)
 * to the current mode. A code image the mode sends (onSendBtn) goes to the server for decoding.
 * Subclasses drive the camera.
 */
@RuntimePermissions
public abstract class BaseS2iCameraActivity extends AbsBaseActivity implements ScanModeCallback, CameraInterface {
    /** The tip dialog open on the scanner, if any. */
    public static AlertDialog sAlertDialog;
    /** A horizontal move longer than this (in px) is a swipe between modes. */
    private static final int SWIPE_DISTANCE = 120;
    /** Code types decoded as datagrids: seal (25) and documents (27, 8); the others are nanogrids. */
    private static final List<Integer> DATAGRID_CODE_TYPES = Arrays.asList(25, 27, 8);
    /**
     * Passed unchanged as the last argument of every decode request built in onSendBtn.
     */
    private static final int DATAGRID_OVERSAMPLING = 4;
    /** Exposure value of a mid-grey frame (see measureLight). */
    private static final double LIGHT_REFERENCE_EV = 12;

    protected RelativeLayout rootLayout;
    protected CustomViewL modeStrip;
    protected TextView qrResultTextView;
    private View stripLayout;
    private View rippleView;
    private LinearLayout permissionLayout;
    private LinearLayout gpsLayout;
    private TextView permissionTitle;
    private TextView permissionMessage;
    /**
     * Sorted by getModeOrder, so an item's index here is also its slot index on the mode strip.
     */
    protected final ArrayList<BaseScanMode> modes = new ArrayList<>();
    /**
     * Read by almost every handler; it is never null once initCameraModel has run in onCreate.
     */
    protected BaseScanMode currentMode;
    protected CaptureActivityController controller;
    private Dialog loadingDialog;
    protected S2iUpdateManager updateManager;

    /**
     * Volatile, so a write from any thread, such as a decode callback or a mode, is seen by the
     * next onPreviewFrame.
     */
    protected volatile boolean frameWanted;
    /**
     * While true, frames are dropped but the flag is re-armed, so detection pauses without
     * stopping the frame flow.
     */
    protected boolean skipDetect;
    protected boolean flashOn;
    /**
     * Starts at 1, the value getMinZoom reports; it is passed to the mode's zoom setup and to each
     * decode request.
     */
    protected int currentZoom = 1;
    protected boolean activityInFront;
    /**
     * Starts true so that frames are dropped until the first refreshPermissionPanel finds nothing
     * missing.
     */
    private boolean permissionMissing = true;
    /**
     * Set by the mode through setCamera2State; state 1 makes onPreviewFrame measure the frame's
     * light.
     */
    private int camera2State;
    private float touchDownX;
    /**
     * Counts only the frames handled in the code-scanning mode, because the increment sits after
     * the mode test.
     */
    private int frameCount;
    /**
     * Counts consecutive unread failures shown as retries; it goes back to 0 when an answer is
     * finally shown.
     */
    private int decodeErrorCount;

    /**
     * Shows a tip dialog (one at a time) and remembers it in sAlertDialog until it is closed.
     */
    public static void createLoupeTipDialog(Context context, int messageId) {
        // The close callback clears the field, so it holds a dialog only while one is open.
        sAlertDialog = GlobInfo.createLoupeTipDialog2(context, context.getString(R.string.s2i_detect_permission_title),
                context.getString(messageId), () -> sAlertDialog = null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s2i_camera);
        S2iClientManager.addActivity(this);
        rootLayout = findViewById(R.id.captureView);
        modeStrip = findViewById(R.id.mCustomView);
        stripLayout = findViewById(R.id.v_camera_navigation);
        qrResultTextView = findViewById(R.id.tv_qrResult);
        rippleView = findViewById(R.id.ripple);
        permissionLayout = findViewById(R.id.camera_llayout_location_tip);
        gpsLayout = findViewById(R.id.ll_gps);
        permissionTitle = findViewById(R.id.location_tip_tv_title);
        permissionMessage = findViewById(R.id.location_tip_tv_msg);
        // The permission panel's OK button opens this app's details page in the system settings,
        // where a refused permission can be granted by hand.
        findViewById(R.id.location_tip_btn_ok).setOnClickListener(v -> startActivity(
                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null))));
        findViewById(R.id.btn_settinggps).setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
        controller = new CaptureActivityController(this);
        // Runs before the touch listeners are set, because both listeners use currentMode and the
        // modes list.
        initCameraModel();
        // The strip consumes every touch but acts only on ACTION_UP, so a single tap selects a
        // mode once.
        stripLayout.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                changeModeByTap(event.getRawX());
            }
            return true;
        });
        rootLayout.setOnTouchListener((v, event) -> onPreviewTouch(event));
        // Subscribing here also delivers any sticky LocateErrorMessage that was already posted.
        EventBus.getDefault().register(this);
        updateManager = new S2iUpdateManager(this, this);
        // The update manager asks for the new version's details only when checkVersion, given the
        // installed and the service's version codes, returns true.
        if (Global.checkVersion(Global.getNativeVersionCode(this), Global.getServiceVersionCode(this))) {
            updateManager.receiveVersionMsg();
        }
        // Starts the permission chain (camera, location, phone state, storage); each granted step
        // asks for the next one.
        BaseS2iCameraActivityPermissionsDispatcher.getCameraPermissionWithPermissionCheck(this);
    }

    /**
     * Creates the scan modes of the shooting modes the client init allows (1 code scanning, or the
     * custom mask mode in its place; 2 loupe, 3 plain QR, 5 document, 6 hidden QR, 7 S2i QR, 8
     * seal: the ids the modes send as their shooting mode), sorted by their order, and starts the
     * stored mode.
     */
    @Override
    public void initCameraModel() {
        ScanModel stored;
        // A stored name that no longer matches a ScanModel makes valueOf throw, and the catch
        // falls back to the macro model, just as an empty preference does.
        try {
            stored = ScanModel.valueOf(GlobInfo.getConfigValue(Constants.S2I_SCAN_CODE_KEY, ScanModel.ENUM_SCAN_STATE_MACRO.name()));
        } catch (IllegalArgumentException e) {
            stored = ScanModel.ENUM_SCAN_STATE_MACRO;
        }
        boolean sdk = S2iClientManager.SDK;
        // Ids that no branch matches, such as 4, add no mode; at least one matching id is needed,
        // because modes.get(0) below reads the first mode.
        for (int id : Constants.getShootingModeIds()) {
            if (id == 1) {
                // Only one of the two can exist: the custom mask mode takes slot 1 when it was the
                // stored mode, and the macro mode takes it otherwise.
                modes.add(stored == ScanModel.ENUM_SCAN_STATE_CUSTOM ? new CustomScanMode(this, sdk, this) : new MacroScanMode(this, sdk, this));
            } else if (id == 7) {
                modes.add(new S2iQrcodeScanMode(this, sdk, this));
            } else if (id == 8) {
                modes.add(new S2iSealScanMode(this, sdk, this));
            } else if (id == 2) {
                modes.add(new LupeScanMode(this, sdk, this));
            } else if (id == 3) {
                modes.add(new QRScanMode(this, sdk, this));
            } else if (id == 5) {
                modes.add(new S2iDocScanMode(this, sdk, this));
            } else if (id == 6) {
                modes.add(new HiddenQrcodeScanMode(this, sdk, this));
            }
        }
        // The sort follows each mode's own order, not the order of the shooting-mode ids, so the
        // strip's left-to-right order comes from getModeOrder.
        modes.sort(Comparator.comparingInt(BaseScanMode::getModeOrder));
        // The first mode's getCurModel picks, from the stored model and the list, the mode to
        // start with.
        currentMode = modes.get(0).getCurModel(stored, modes);
        List<String> names = new ArrayList<>();
        for (BaseScanMode mode : modes) {
            names.add(mode.getRootViewName());
        }
        // The strip shows each mode's root view name and highlights the slot at the current mode's
        // index.
        modeStrip.setItems(names, modes.indexOf(currentMode));
    }

    /**
     * A tap on the strip: the current mode turns the x into the mode tapped, given the screen
     * bounds of each strip slot and half a slot's width (the current slot reaches that far either
     * side of the centre).
     */
    private void changeModeByTap(float x) {
        // The array holds a left and a right edge for each of 7 slots, matching the 14 edge
        // parameters of changeModel.
        float[] ranges = new float[14];
        for (int i = 0; i < 7; i++) {
            // Slots beyond the number of modes keep both edges at 0. For example, with 3 modes,
            // slot 0 starting at 100 px and items 200 px wide, the array starts 100, 300, then
            // slots 1 and 2, then eight zeros.
            if (i < modes.size()) {
                ranges[2 * i] = modeStrip.getItemLeft(i);
                ranges[2 * i + 1] = modeStrip.getItemLeft(i) + modeStrip.getItemWidth();
            }
        }
        // Half of the item width is passed in pixels, for example 100 for 200 px items.
        BaseScanMode next = currentMode.changeModel(x, modeStrip.getItemWidth() / 2, modeStrip, modes, ranges[0], ranges[1],
                ranges[2], ranges[3], ranges[4], ranges[5], ranges[6], ranges[7], ranges[8], ranges[9], ranges[10],
                ranges[11], ranges[12], ranges[13]);
        // A null answer, or a tap on the current slot, leaves the mode running.
        if (next != null && next != currentMode) {
            switchMode(next);
        }
    }

    /**
     * A swipe on the preview goes to the next (left) or previous (right) mode; a touch is passed
     * to the mode.
     */
    private boolean onPreviewTouch(MotionEvent event) {
        // The down position is stored so that ACTION_UP can measure the horizontal move.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getRawX();
        } else if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getRawX() - touchDownX) > SWIPE_DISTANCE
                && !currentMode.isOptimizing()) {
            // A finger moving left (up x below down x) gives action 0 and asks for the next mode;
            // moving right gives 1 and the previous one. No swipe is taken while the mode is
            // optimizing.
            int action = event.getRawX() < touchDownX ? 0 : 1;
            BaseScanMode next = currentMode.getNextModel(action, modes);
            if (next != null && next != currentMode) {
                if (action == 0) {
                    // The strip scrolls by the index difference, for example from mode 1 to mode 3
                    // it scrolls left by 2.
                    modeStrip.scrollLeft(modes.indexOf(next) - modes.indexOf(currentMode));
                } else {
                    modeStrip.scrollRight(modes.indexOf(currentMode) - modes.indexOf(next));
                }
                switchMode(next);
            }
            return true;
        }
        // Every other event, including ACTION_DOWN and short moves, goes to the mode, for example
        // to focus where the user touched.
        currentMode.onViewTouchEvent(event, rootLayout, SWIPE_DISTANCE);
        return true;
    }

    protected void switchMode(BaseScanMode next) {
        // The old mode stops and its focus view leaves the preview before currentMode changes, so
        // the new mode starts on a clean layout.
        currentMode.stop();
        currentMode.removeFocusViewFromSuperview(rootLayout);
        currentMode = next;
        // Storing the model's name makes initCameraModel start with this mode next time.
        GlobInfo.setConfigValue(Constants.S2I_SCAN_CODE_KEY, next.getScanModel().name());
        qrResultTextView.setVisibility(View.GONE);
        // Re-checks permissions for the new mode; if nothing is missing, this reopens the camera
        // and sets up the new mode.
        refreshPermissionPanel();
    }

    /**
     * Shows the permission or GPS panel while something is missing; otherwise attaches the mode,
     * opens the camera and starts detecting.
     */
    protected void refreshPermissionPanel() {
        // showNoPermission returns true when the mode lacks a permission, and it decides on its
        // own whether to show the GPS panel, given whether GPS is on.
        permissionMissing = currentMode.showNoPermission(permissionLayout, gpsLayout, permissionTitle, permissionMessage,
                isGpsOpened(), rootLayout, true);
        // Either panel on screen means no preview is wanted, so the camera is closed even when it
        // is already shut.
        if (permissionMissing || gpsLayout.getVisibility() == View.VISIBLE) {
            closeCamera();
            return;
        }
        // Permission results and a new client init may arrive while the screen is in the
        // background; the camera then opens only on the next onResume.
        if (activityInFront) {
            openCamera();
            currentMode.initSeekBarListeners();
            currentMode.initHelpModels();
            currentMode.initZoomAndFlash(currentZoom);
            currentMode.setUpZoom();
            currentMode.setZoomSeekBar();
            currentMode.setDebugFocusBoxSeekBar();
            currentMode.updateNewDeviceLayout(Constants.getDeviceState());
            // Frames are re-armed last, so the first frame reaches a mode whose zoom, seek bars
            // and layout are already set up.
            startPreviewCallBack();
        }
    }

    private boolean isGpsOpened() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Without a LocationManager, GPS counts as off.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must be set before refreshPermissionPanel, which opens the camera only while the screen
        // is in front.
        activityInFront = true;
        refreshPermissionPanel();
    }

    @Override
    protected void onPause() {
        // Cleared first, so that frames still arriving during teardown are dropped by
        // onPreviewFrame.
        activityInFront = false;
        stopPreviewCallBack();
        currentMode.stop();
        currentMode.removeFocusViewFromSuperview(rootLayout);
        // Frames are stopped and the mode detached before the camera closes, and super.onPause
        // runs last.
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pending decodes are cancelled, so their callbacks do not run on the destroyed screen's
        // dialogs and modes.
        removeRequest();
        EventBus.getDefault().unregister(this);
        for (BaseScanMode mode : modes) {
            mode.destroy();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Releases the controller that created the loading dialog, after that dialog has been
        // dismissed.
        controller.release();
        super.onDestroy();
    }

    /**
     * A preview frame from the camera (luma plane first). It is handed to the current mode when
     * the mode waits for one; in the code-scanning mode a QR code in it shows the QR hint. While a
     * mode asks for the light (camera2 state 1) the frame's light goes with it.
     */
    protected void onPreviewFrame(byte[] data, int width, int height, int imageType) {
        // One frame at a time: frames are dropped unless the mode has asked for one, the screen is
        // in front and no permission is missing.
        if (!frameWanted || !activityInFront || permissionMissing) {
            return;
        }
        // Cleared before handling, so later frames are dropped until the mode or a decode callback
        // calls startPreviewCallBack.
        frameWanted = false;
        if (skipDetect) {
            // A dropped frame re-arms at once, so the next frame is looked at again.
            startPreviewCallBack();
            return;
        }
        // Checks the 1st, 11th, 21st frame and so on for a QR code in macro mode, which limits the
        // extra decode to one frame in ten.
        if (currentMode.getScanModel() == ScanModel.ENUM_SCAN_STATE_MACRO && ++frameCount % 10 == 1) {
            String qr = QrCodeUtils.openCVDecode(ImageUtil.convertDataToBitmap(data, width, height));
            if (qr != null) {
                currentMode.decodeQr(qr, qrResultTextView);
            }
        }
        // The light list is null unless camera2State is 1.
        currentMode.handlePreviewImageData(data, data.length, width, height, imageType, false,
                camera2State == 1 ? measureLight(data, width, height) : null, getFocusDistance());
    }

    /**
     * The light of a frame: its mean brightness (0-255) and the exposure value that stands for it,
     * a mid-grey picture (brightness 118) counting as EV 12 and each halving of the brightness one
     * EV less.
     */
    private static List<Float> measureLight(byte[] data, int width, int height) {
        long sum = 0;
        int count = 0;
        // Reads every 7th byte of the first width*height bytes, which is the luma plane, so a
        // 1920x1080 frame gives 296,229 samples.
        for (int i = 0; i < width * height; i += 7) {
            sum += data[i] & 0xff;
            count++;
        }
        // A zero-sized frame takes no sample and counts as brightness 0 instead of dividing by
        // zero.
        float light = count == 0 ? 0 : (float) sum / count;
        // Brightness is clamped to at least 1 so the log stays finite: 59 gives EV 11, 236 gives
        // about EV 13, and 0 gives about EV 5.1.
        float ev = (float) (LIGHT_REFERENCE_EV + Math.log(Math.max(light, 1) / 118.0) / Math.log(2));
        return Arrays.asList(light, ev);
    }

    // ------------------------------------------------------------------ permissions

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher runs the granted or denied handlers first; the panel is then rebuilt from
        // the new permission state.
        BaseS2iCameraActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        refreshPermissionPanel();
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void getCameraPermission() {
        // Each granted permission asks for the next in the chain.
        BaseS2iCameraActivityPermissionsDispatcher.getLocationPermissionWithPermissionCheck(this);
    }

    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    void getLocationPermission() {
        BaseS2iCameraActivityPermissionsDispatcher.getReadPhoneStatePermissionWithPermissionCheck(this);
    }

    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    void getReadPhoneStatePermission() {
        BaseS2iCameraActivityPermissionsDispatcher.getSDCardPermissionWithPermissionCheck(this);
    }

    /**
     * Last step of the chain; nothing follows storage.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void getSDCardPermission() {
    }

    @NeedsPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    void getBackgroundLocationPermission() {
    }

    // A refused permission leaves its text on the panel; the next one is still asked for.
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showCameraDenied() {
        // The denial handlers call the method of the refused permission directly, and that
        // method's body asks for the next permission, so the chain carries on.
        getCameraPermission();
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
        getCameraPermission();
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    void showLocationDenied() {
        getLocationPermission();
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    void onLocationNeverAskAgain() {
        getLocationPermission();
    }

    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    void showPhoneStateDenied() {
        getReadPhoneStatePermission();
    }

    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    void onPhoneStateNeverAskAgain() {
        getReadPhoneStatePermission();
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showSDCardDenied() {
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onSDCardNeverAskAgain() {
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    void showBackgroundLocationDenied() {
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    void onBackgroundLocationNeverAskAgain() {
    }

    /** A location error of the location service is shown as its prompt. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLocateError(LocateErrorMessage message) {
        // Runs on the main thread; as a sticky subscriber it also gets an error posted before this
        // screen registered.
        ToastUtil.showToast(LocationUtils.getLocationPrompt(this, message.getErrorCode()));
    }

    // ------------------------------------------------------------------ ScanModeCallback

    /** Opens the settings screen. */
    @Override
    public void openSettings() {
        startActivity(new Intent(this, S2iSettingActivity.class));
    }

    @Override
    public boolean triggerFlash() {
        // Returns flashOn as setTorch left it, so the mode sees the torch state after the toggle.
        if (flashOn) {
            closeFlash();
        } else {
            openFlash();
        }
        return flashOn;
    }

    @Override
    public void updateFocusMode(int mode) {
    }

    @Override
    public void onZoomChange(int zoomLevel) {
        // Hands the new zoom level to the current mode's zoom seek bar.
        currentMode.updateZoomSeekBarData(zoomLevel);
    }

    @Override
    public float getFocusDistance() {
        return 0;
    }

    @Override
    public int getCamera2State() {
        return camera2State;
    }

    @Override
    public boolean isActivityInFront() {
        return activityInFront;
    }

    @Override
    public void toggleTabVisibility(boolean visible) {
        stripLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void exit() {
        finish();
    }

    /**
     * Sends the code image to the server for decoding (a datagrid decode for seals and documents);
     * detection stays paused until the answer has been handled.
     */
    @Override
    public void onSendBtn(String s, SlaviDetectResult detectResult, List<Float> cropData, OpenCVDetectResult openCVCropResult,
                          boolean isOnline, String imageBase64, int type, boolean doNeedEncode, String zoomLog) {
        // The request carries the code image, the mode's scan model, the zoom, the focus box width
        // and the code type.
        ProductDecryptNewRequest request = new ProductDecryptNewRequest(s, detectResult, currentMode.getCurScanModel(),
                getFocusDistance(), System.currentTimeMillis(), null, null, currentZoom, currentMode.getFocusBoxWidth(),
                type, DATAGRID_OVERSAMPLING);
        request.setOpenCVDetectResult(openCVCropResult);
        // Queued so that removeRequest, from the dialog's cancel or onDestroy, can cancel it.
        S2iClientManager.runningRequestQueue.add(request);
        // Cancelling the dialog cancels the decode and re-arms frames, so scanning goes on without
        // an answer.
        loadingDialog = controller.createLoadingDialogCanCancel(getString(R.string.s2i_msg_image_processing), dialog -> {
            removeRequest();
            startPreviewCallBack();
        });
        loadingDialog.show();
        // The code type alone picks the decoder; both decoders report to the same decodeCallback.
        if (DATAGRID_CODE_TYPES.contains(type)) {
            request.doDataGridDecoder(request, decodeCallback);
        } else {
            request.doNanoGridDecoder(request, decodeCallback);
        }
    }

    /** Cancels the decode requests that are still running. */
    @Override
    public void removeRequest() {
        // Only requests with a nanogrid HTTP client are cancelled; every request is still dropped
        // from the queue below.
        for (AbsVolleyNewPostRequest request : S2iClientManager.runningRequestQueue) {
            if (request.getNanogridHttpClient() != null) {
                request.getNanogridHttpClient().cancelAll();
            }
        }
        // The queue is emptied after cancelling, so a later removeRequest finds nothing to cancel.
        S2iClientManager.runningRequestQueue.clear();
    }

    /**
     * The answer of a decode goes to the result interface when a caller takes the scans
     * (Constants.isShowHandleResult() false: a host app, the epic collection, the points page);
     * otherwise the app shows it. A code that was not read (or only suspiciously) is tried again first, up
     * to Constants.getMaxDecodeErrorNum() times for an unread one. Scanning then goes on.
     */
    private final HttpClientCallbackForAndroid<Object> decodeCallback = new HttpClientCallbackForAndroid<Object>() {
        @Override
        public void onSuccess(Object request, Object response) {
            // Removes just this request; the loading dialog goes either way.
            S2iClientManager.runningRequestQueue.remove(request);
            dismissLoading();
            // The image the request sent goes into the result as base64.
            SelvaRaResult result = toSelvaRaResult(response, ((ProductDecryptNewRequest) request).getBase64String());
            // read is true only for a nanogrid answer whose result condition text contains the
            // marker literal; a datagrid answer is never read.
            boolean read = response instanceof NanogridDecodersResponseModel
                    && String.valueOf(((NanogridDecodersResponseModel) response).getResultCondition()).contains("解码成功");
            // With a host result interface set and isShowHandleResult false, every answer goes to
            // the host unchanged and scanning goes on; there is no retry and no error count.
            if (!Constants.isShowHandleResult() && SelvaRaModule.selvaRaResultInterface != null) {
                SelvaRaModule.selvaRaResultInterface.onSelvaRaResult(result);
                startPreviewCallBack();
            } else if (result.resultCode == S2iDecodeResultType.ENUM_RESULT_SUSPICION
                    || result.resultCode == S2iDecodeResultType.ENUM_RESULT_FAILURE && !read && ++decodeErrorCount < Constants.getMaxDecodeErrorNum()) {
                // Reached for every suspicion, and for a failure that is not read while the count
                // stays below the maximum: with a maximum of 3, the first two such failures come
                // here and the third is shown.
                ToastUtil.showToast(getString(R.string.s2i_msg_image_poor));
                startPreviewCallBack();
            } else {
                // The counter resets whenever a result is shown, so the retry limit counts
                // consecutive failures only.
                decodeErrorCount = 0;
                showDecodeResult(result, response);
            }
        }

        @Override
        public void onFailure(int statusCode, String error) {
            // A failure empties the whole queue, not just this request.
            S2iClientManager.runningRequestQueue.clear();
            dismissLoading();
            if (!Constants.isShowHandleResult() && SelvaRaModule.selvaRaResultInterface != null) {
                SelvaRaResult result = new SelvaRaResult();
                result.setS2iLocation(S2iClientManager.getInstance().getS2iLocation());
                result.statusCode = statusCode;
                SelvaRaModule.selvaRaResultInterface.onSelvaRaError(result);
                startPreviewCallBack();
            } else {
                // Scanning resumes only when the user closes the error dialog.
                GlobInfo.createLoupeTipDialog2(BaseS2iCameraActivity.this, getString(R.string.s2i_detect_permission_title),
                        NetUtil.getHttpStatusCodePromptInfo(statusCode), () -> startPreviewCallBack());
            }
        }
    };

    private void dismissLoading() {
        // Nulled after dismissing, so onDestroy does not dismiss the same dialog twice.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Opens the result page of the decode answer, which takes it from a sticky message: a
     * nanogrid answer (S2iNewDecSuccessActivity, the identity-card page for a product of
     * decodeResultType 1, S2iNewDecFailureActivity with the scan mode), or a datagrid one
     * (S2iDocSuccessActivity, S2iGuomiSuccessActivity with a GuoMi certificate,
     * S2iDocFailureActivity). The image and detect result go along in debug mode only. Scanning goes
     * on when the camera screen is back in front.
     */
    protected void showDecodeResult(SelvaRaResult result, Object response) {
        Intent intent = new Intent();
        // Outside debug mode the messages carry no image; the nanogrid page still gets the saved
        // file's path.
        String image = GlobInfo.isDebug() ? result.base64String : null;
        if (response instanceof NanogridDecodersResponseModel) {
            NanogridDecodersResponseModel model = (NanogridDecodersResponseModel) response;
            // Result code 2 is the success code, the same one toSelvaRaResult maps to
            // ENUM_RESULT_SUCCESS.
            if (model.getResultCode() == 2) {
                intent.putExtra("fromCapture", true);
                boolean identityCard = model.getNanogrid() != null && model.getNanogrid().getNanogridProduct() != null
                        && model.getNanogrid().getNanogridProduct().getDecodeResultType() == 1;
                intent.setClass(this, identityCard ? S2iNewDecIdentityCardActivity.class : S2iNewDecSuccessActivity.class);
            } else {
                intent.setClass(this, S2iNewDecFailureActivity.class);
                // The extra scan_mode_name holds the ScanModel's ordinal, an int, not a name.
                intent.putExtra("scan_mode_name", currentMode.getScanModel().ordinal());
            }
            DecodeBaseMessage message = new DecodeBaseMessage();
            message.setImageBase64String(image);
            message.setDecodersResponseModel(model);
            intent.putExtra(S2iNewDecBaseActivity.STR_RESULTVIEWSTATE_KEY, S2iNewDecBaseActivity.ResultViewState.VIEWSTATE_FROMCAPTURE);
            // The image is written on every nanogrid answer, debug or not; the page gets the path,
            // or "" when saving failed.
            intent.putExtra(S2iNewDecBaseActivity.STR_PARAM_BMPDATA, saveTakePic(result.base64String));
            // A sticky post stays available, so the result page, started after this line, still
            // receives the message when it subscribes.
            EventBus.getDefault().postSticky(message);
        } else if (response instanceof DatagridDecoder) {
            DatagridDecoder model = (DatagridDecoder) response;
            DocResultMessage message = new DocResultMessage();
            message.setCreateTime(model.getCreateTime() == null ? 0 : model.getCreateTime().getTime());
            message.setProvince(model.getProvince());
            message.setCity(model.getCity());
            message.setId(model.getId());
            message.setImageBase64String(image);
            message.setGuoMiCertificate(model.getGuoMiCertificate());
            message.setLdBlockchain(model.getLdBlockchain());
            // Built as image quality, "_", nano count, for example "80_12".
            message.setDecodeInfo(model.getImageQuality() + "_" + model.getNanoCount());
            Datagrid datagrid = model.getDatagrid();
            if (datagrid != null) {
                message.setContentType(datagrid.getContentType());
                message.setGlobalSerialNumber(result.serialNumber);
                message.setBrandOwnerName(datagrid.getBrandOwnerName());
                message.setStrSubDate(datagrid.getTimestamp() == null ? "" : new SimpleDateFormat("yyyy-MM-dd",
                        Locale.getDefault()).format(datagrid.getTimestamp()));
                message.setDataText(datagrid.getDataText());
            }
            // Any code other than 2 opens the failure page; a success with a GuoMi certificate
            // opens the GuoMi page and other successes the document page.
            intent.setClass(this, model.getResultCode() != 2 ? S2iDocFailureActivity.class
                    : model.getGuoMiCertificate() != null ? S2iGuomiSuccessActivity.class : S2iDocSuccessActivity.class);
            EventBus.getDefault().postSticky(message);
        } else {
            // An answer of any other type opens no page; frames are re-armed so scanning goes on.
            startPreviewCallBack();
            return;
        }
        startActivity(intent);
    }

    /** Writes the code image sent for a decode (JPEG, base64) as saveTakePic(byte[]) does. */
    public static String saveTakePic(String imageBase64) {
        return saveTakePic(imageBase64 == null ? null : Base64.decode(imageBase64, Base64.DEFAULT));
    }

    /**
     * Writes a JPEG into DCIM/S2iTakePic, which S2iClientManager.exit clears. Returns its path, or
     * "" without storage or when it could not be written.
     */
    public static String saveTakePic(byte[] jpeg) {
        // An empty directory path means no storage, and the method returns "" before creating any
        // file.
        String dir = GlobInfo.createSDCardDir("/DCIM/S2iTakePic");
        if (TextUtils.isEmpty(dir)) {
            return "";
        }
        // The file name is the current time in milliseconds, so each save makes a new file.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The decode answer (nanogrid or datagrid) in the shape the host app receives.
     */
    public static SelvaRaResult toSelvaRaResult(Object response, String imageBase64) {
        SelvaRaResult result = new SelvaRaResult();
        // Stays 0 when the response is neither type, which maps to ENUM_RESULT_FAILURE below.
        int resultCode = 0;
        if (response instanceof NanogridDecodersResponseModel) {
            NanogridDecodersResponseModel model = (NanogridDecodersResponseModel) response;
            resultCode = model.getResultCode();
            // A nanogrid answer reports code type 2 and a datagrid answer reports 25, whatever
            // code type was sent.
            result.codeType = 2;
            result.nId = model.getId();
            result.nanoCount = String.valueOf(model.getNanoCount());
            result.imgQlt = String.valueOf(model.getImageQuality());
            Nanogrid nanogrid = model.getNanogrid();
            if (nanogrid != null) {
                // Built by Constants.getGlobalSerialNumber from client, serial and product ids; a
                // missing serial gives "".
                result.serialNumber = nanogrid.getSerialNumber() == null ? ""
                        : Constants.getGlobalSerialNumber(nanogrid.getClientId(), nanogrid.getSerialNumber(), nanogrid.getProductId());
                result.data = nanogrid.getData();
                result.timestamp = nanogrid.getTimestamp() == null ? 0 : nanogrid.getTimestamp().getTime();
                if (nanogrid.getNanogridProduct() != null) {
                    result.productName = nanogrid.getNanogridProduct().getName();
                    result.productCompanyName = nanogrid.getNanogridProduct().getBrandOwnerName();
                    result.marketingUrl = nanogrid.getNanogridProduct().getMarketingUrl();
                }
            }
        } else if (response instanceof DatagridDecoder) {
            DatagridDecoder model = (DatagridDecoder) response;
            resultCode = model.getResultCode();
            result.codeType = 25;
            result.nId = model.getId();
            result.nanoCount = String.valueOf(model.getNanoCount());
            result.imgQlt = String.valueOf(model.getImageQuality());
            Datagrid datagrid = model.getDatagrid();
            if (datagrid != null) {
                result.serialNumber = datagrid.getSerialNumber();
                result.data = datagrid.getDataText();
                result.productCompanyName = datagrid.getBrandOwnerName();
                result.timestamp = datagrid.getTimestamp() == null ? 0 : datagrid.getTimestamp().getTime();
            }
        }
        // 2 becomes success and 1 suspicion; every other value, including 0, becomes failure.
        result.resultCode = resultCode == 2 ? S2iDecodeResultType.ENUM_RESULT_SUCCESS
                : resultCode == 1 ? S2iDecodeResultType.ENUM_RESULT_SUSPICION : S2iDecodeResultType.ENUM_RESULT_FAILURE;
        result.base64String = imageBase64;
        result.setS2iLocation(S2iClientManager.getInstance().getS2iLocation());
        return result;
    }

    // ------------------------------------------------------------------ CameraInterface

    /**
     * Registers the device again (refresh button): the new device configuration applies to the
     * screen at once.
     */
    @Override
    public void doClientInitByUser() {
        // Queued like a decode, so removeRequest cancels it with the others.
        ClientInitNewRequest request = new ClientInitNewRequest();
        S2iClientManager.runningRequestQueue.add(request);
        request.doClientInit(new HttpClientCallback<ClientinitResponseModel>() {
            @Override
            public void onSuccess(ClientinitResponseModel response) {
                S2iClientManager.runningRequestQueue.remove(request);
                // The parsed answer updates the stored configuration; the mode then reads the new
                // DPI, and refreshPermissionPanel reopens the camera and sets up the mode with it.
                new GsonParser().parserResponse(response);
                currentMode.getDpiParam(Constants.getDpi());
                refreshPermissionPanel();
            }

            @Override
            public void onFailure(int code, String msg) {
                S2iClientManager.runningRequestQueue.remove(request);
                ToastUtil.showToast(NetUtil.getHttpStatusCodePromptInfo(code));
            }
        });
    }

    protected abstract void openCamera();

    /** Turns the torch on or off (kept in flashOn, applied once the camera runs). */
    protected abstract void setTorch(boolean on);

    @Override
    public void openFlash() {
        setTorch(true);
    }

    @Override
    public void closeFlash() {
        setTorch(false);
    }

    @Override
    public void startPreviewCallBack() {
        // Only sets the flag; the next frame from the camera does the work in onPreviewFrame.
        frameWanted = true;
    }

    @Override
    public void stopPreviewCallBack() {
        frameWanted = false;
    }

    @Override
    public void pointFocus(MotionEvent event) {
        autoFocus(event);
    }

    @Override
    public void takePicture() {
    }

    @Override
    public void takePicOrVideo() {
        takePicture();
    }

    @Override
    public int getMaxZoom() {
        return 100;
    }

    @Override
    public int getMinZoom() {
        return 1;
    }

    @Override
    public void changeCameraId(int cameraId) {
        // Stored under camera_id before the camera closes and opens again.
        GlobInfo.setConfigValue("camera_id", cameraId);
        closeCamera();
        openCamera();
    }

    /** Switches between the Camera2 and Camera1 screens. */
    @Override
    public void cameraChange() {
        // Flips the stored camera version (default from Constants) and stores takePic as its
        // opposite, so the Camera1 screen gets takePic true.
        boolean camera2 = !GlobInfo.getConfigValue("cameraVersion", Constants.getCameraVersion());
        GlobInfo.setConfigValue("cameraVersion", camera2);
        GlobInfo.setConfigValue("takePic", !camera2);
        // Finishing before starting the other screen leaves only one scanner screen on the stack.
        finish();
        startActivity(new Intent(this, camera2 ? S2iCamera2Activity.class : S2iCameraActivity.class));
    }

    @Override
    public void findCanSendS2i() {
    }

    @Override
    public void setCamera2State(int state) {
        camera2State = state;
    }

    @Override
    public void setDetectResult(int result) {
    }

    @Override
    public void setPreviewSize(String cameraId) {
    }

    /** The zoom of the device scaled by the DPI in use (the mask's DPI in the custom mode). */
    @Override
    public void setZoomByDpi() {
        // The custom mode uses the mask's DPI; the others use the stored DPI, with the configured
        // DPI as its default.
        int dpi = currentMode.getScanModel() == ScanModel.ENUM_SCAN_STATE_CUSTOM ? GlobInfo.maskDpi
                : Integer.parseInt(GlobInfo.getConfigValue(GlobInfo.DPI, String.valueOf(Constants.getDpi())));
        // Integer arithmetic with a floor of 1: default zoom 10 at DPI 1200 gives 10*1200/2000 =
        // 6, and at DPI 100 gives 0, raised to 1.
        setZoom(Math.max(1, Constants.getDeviceDefaultZoom() * dpi / 2000));
    }

    @Override
    public void setShowRipple(boolean needShowRipple) {
        rippleView.setVisibility(needShowRipple ? View.VISIBLE : View.GONE);
    }

    @Override
    public void toggleRippleState(boolean canRipple) {
        setShowRipple(canRipple);
    }

    @Override
    public void setActivityInFront(boolean flag) {
        activityInFront = flag;
    }

    @Override
    public void focusModeSwitch() {
    }

    /** While a dialog is open detection pauses. */
    @Override
    public void isDialogShow(boolean isDialog, boolean isFirstLoad) {
        // Only the first flag counts; skipDetect keeps frames flowing but unexamined until the
        // dialog reports it has closed.
        setSkipDetect(isDialog);
    }

    @Override
    public List<Integer> getZoomRatios() {
        return null;
    }

    @Override
    public void setSkipDetect(boolean skipDetect) {
        this.skipDetect = skipDetect;
    }

    @Override
    public void resetTimer(boolean isFirstLoad) {
        // Only re-arms frames; no timer is kept here.
        startPreviewCallBack();
    }
}
