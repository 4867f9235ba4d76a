/*
 * Robolectric tests of S2iCameraActivity, the Camera1 scanner screen. ScanTestFrames.readyDevice
 * prepares the device before each test, open builds the activity through setup and keeps its
 * controller, and tearDown pauses, stops and destroys it, so every test calls open. feed turns an
 * image file into a 640x480 preview frame and passes it to onPreviewFrame the given number of
 * times, with ScanTestFrames.tick after each. Tests read package-visible fields of the activity
 * and the GlobInfo config where the screen stores its settings.
 */
package com.selvara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Environment;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.S2i.s2i.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selvara.activity.ScanMode.BaseScanMode.ScanModel;
import com.selvara.camera.FocusView;
import com.selvara.camera2.S2iCamera2Activity;
import com.selvara.main.S2iClientManager;
import com.selvara.main.SelvaRaModule;
import com.selvara.okhttp.nanogrid.model.ClientinitResponseModel;
import com.selvara.update.S2iUpdateManager;
import com.selvara.util.Constants;
import com.selvara.util.GlobInfo;
import com.selvara.view.scan.NavigationSettingView;
import com.selvara.view.scan.NavigationSettingView.ButtonType;
import com.selvara.view.scan.ScanningView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import standin.S2iBackendStandIn;
import standin.StandIn;

/**
 * The scanner screen (Camera1) driven with frames made from image files.
 */
@RunWith(RobolectricTestRunner.class)
public class S2iCameraActivityTest {
    private ActivityController<S2iCameraActivity> controller;
    private S2iCameraActivity activity;
    /** A client init (no server) that offers a newer, not forced version. */
    private static final String NEWER_VERSION = "{\"software\":{\"softwareVersions\":[{\"major\":6,\"description\":\"Faster scanning\"}]}}";

    @Before
    public void setUp() {
        ScanTestFrames.readyDevice();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void open() {
        controller = Robolectric.buildActivity(S2iCameraActivity.class).setup();
        activity = controller.get();
    }

    private void feed(String image, int frames) throws Exception {
        // One frame is built and reused for every call; with a null image the frame is blank.
        byte[] frame = ScanTestFrames.frame(image, 640, 480);
        for (int i = 0; i < frames; i++) {
            activity.onPreviewFrame(frame, null);
            // tick runs between frames so the screen's frame and time based rules move on as they
            // would with a live camera.
            ScanTestFrames.tick();
        }
    }

    private View button(ButtonType type) {
        return ((NavigationSettingView) activity.findViewById(R.id.setting_buttons)).getButton(type);
    }

    private String text(int id) {
        TextView view = activity.findViewById(id);
        // A view that is not VISIBLE gives null, so tests can assert that a hint has gone with
        // assertNull.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void codeFramesAreSentOnceStableAndBlankFramesNever() throws Exception {
        open();
        feed(null, 5);
        // Blank frames show no dialog and leave frameWanted true: nothing was sent.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.frameWanted);
        // getStableImageCount code frames still send nothing; the next one does. With a count of
        // 3, for example, the fourth code frame in a row is sent.
        feed("code.png", Constants.getStableImageCount());
        assertNull(ShadowDialog.getLatestDialog());
        feed("code.png", 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After sending, frameWanted is false, so the screen takes no more frames.
        assertFalse(activity.frameWanted);
    }

    @Test
    public void focusBoxReleasedWhileItsAnimationRunsEndsQuietly() {
        open();
        // A separate ScanningView, not the screen's own, so only this view's animation is checked.
        ScanningView view = new ScanningView(activity);
        view.initAnim(new Rect(100, 100, 300, 300));
        view.setScanTipViewVisible();
        // Two seconds of looper time let the focus animation finish; the view then ends GONE
        // without any error.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, view.findViewById(R.id.v_anim_focus).getVisibility());
    }

    @Test
    public void permissionAndGpsPanels() {
        // Denied before open, so the screen starts without camera access.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        open();
        assertEquals(activity.getString(R.string.s2i_permission_title_camera_android), text(R.id.location_tip_tv_title));
        // Without the permission no FocusView sits at root child 2; after the grant one does.
        assertFalse(activity.rootLayout.getChildAt(2) instanceof FocusView);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is made on the application before the callback arrives, as the system does.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.GONE, activity.findViewById(R.id.camera_llayout_location_tip).getVisibility());
        assertTrue(activity.rootLayout.getChildAt(2) instanceof FocusView);

        // GPS status on while the GPS provider is off makes refreshPermissionPanel show the GPS
        // panel.
        GlobInfo.setConfigValue(GlobInfo.STR_GPS_STAUTUS, true);
        shadowOf((LocationManager) activity.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity.refreshPermissionPanel();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_gps).getVisibility());
    }

    @Test
    public void tapAndSwipeOnTheModeStripChangeMode() {
        open();
        // Macro is the starting mode when no mode is stored.
        assertEquals(ScanModel.ENUM_SCAN_STATE_MACRO, activity.currentMode.getScanModel());
        // x is the horizontal middle of strip item 1; an UP there on the navigation view selects
        // that item.
        float x = activity.modeStrip.getItemLeft(1) + activity.modeStrip.getItemWidth() / 2f;
        activity.findViewById(R.id.v_camera_navigation).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
        assertEquals(ScanModel.ENUM_SCAN_STATE_S2I_QRCODE, activity.currentMode.getScanModel());
        // The chosen mode is stored by enum name under S2I_SCAN_CODE_KEY.
        assertEquals(ScanModel.ENUM_SCAN_STATE_S2I_QRCODE.name(), GlobInfo.getConfigValue(Constants.S2I_SCAN_CODE_KEY, ""));

        // A 280 px drag to the left (x 300 to 20) on the root moves the strip on by one item, to
        // index 2.
        activity.rootLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 200, 0));
        activity.rootLayout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 20, 200, 0));
        assertEquals(ScanModel.ENUM_SCAN_STATE_S2I_SEAL_CODE, activity.currentMode.getScanModel());
        assertEquals(2, activity.modeStrip.getCurrentIndex());
        // The FocusView stays at root child 2 across mode changes.
        assertTrue(activity.rootLayout.getChildAt(2) instanceof FocusView);
    }

    @Test
    public void topBarButtons() {
        GlobInfo.setConfigValue("professional", true);
        open();
        // In professional mode the flash starts on, so the first click turns it off.
        assertTrue(activity.flashOn);
        button(ButtonType.FLASH).performClick();
        assertFalse(activity.flashOn);
        button(ButtonType.DPI).performClick();
        // One DPI click stores 1200, kept as a string.
        assertEquals("1200", GlobInfo.getConfigValue(GlobInfo.DPI, ""));
        button(ButtonType.SETTING).performClick();
        assertEquals("com.selvara.activity.S2iSettingActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        button(ButtonType.BACK).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The pro buttons of Camera1: the next focus mode, a picture in DCIM/S2iTakePic. */
    @Test
    public void focusModeAndPictureButtons() {
        GlobInfo.setConfigValue("proMode", true);
        // Both settings are written before open so the screen starts with them.
        GlobInfo.setConfigValue("cameraVersion", false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With only auto and macro supported, one FOCUS_MODE click moves from auto to macro.
        Camera.Parameters parameters = Camera.open(0).getParameters();
        shadowOf(parameters).setSupportedFocusModes("auto", "macro");
        open();
        button(ButtonType.FOCUS_MODE).performClick();
        assertEquals("macro", parameters.getFocusMode());
        button(ButtonType.TAKE_PIC).performClick();
        // Storage is mounted first; TAKE_PIC then writes exactly one file into DCIM/S2iTakePic.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "DCIM/S2iTakePic").list().length);
    }

    @Test
    public void resolutionChooserRestartsWithTheChosenSize() {
        GlobInfo.setConfigValue("proMode", true);
        open();
        // Set after open, so only the chooser reads these sizes, not the first preview.
        GlobInfo.previewSizes = Arrays.asList(new Size(640, 480), new Size(1600, 1200), new Size(1920, 1080));
        button(ButtonType.RESOLUTION).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The three sizes yield one list item, and item 0 is the 1600x1200 size stored below.
        assertEquals(1, dialog.getListView().getCount());
        dialog.getListView().performItemClick(null, 0, 0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The restart is posted, so the looper must run before the finish and the new screen
        // appear.
        ShadowLooper.idleMainLooper();
        assertEquals("1600x1200", GlobInfo.getConfigValue("currentPreviewSize", ""));
        assertTrue(activity.isFinishing());
        // The restart opens S2iCamera2Activity, not this Camera1 screen.
        assertEquals(S2iCamera2Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void assistPromptAfterASecondOfTooSmallCode() throws Exception {
        open();
        // Five small-code frames are not yet enough; after six more the zoom-in hint shows, and
        // one normal code frame clears it.
        feed("code_small.png", 5);
        assertNull(text(R.id.tv_camera_hint));
        feed("code_small.png", 6);
        assertEquals(activity.getString(R.string.s2i_msg_help_zoom_in), text(R.id.tv_camera_hint));
        feed("code.png", 1);
        assertNull(text(R.id.tv_camera_hint));
    }

    @Test
    public void levelPromptWhileThePhoneIsHeldTilted() {
        // Stored before open so the screen starts in macro mode.
        GlobInfo.setConfigValue(Constants.S2I_SCAN_CODE_KEY, ScanModel.ENUM_SCAN_STATE_MACRO.name());
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        open();
        // Gravity split as y 6 and z 8 (length 10) puts the phone about 37 degrees from flat,
        // which is held tilted.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 6, 8}).build());
        // Polled rather than asserted at once, since the hint appears only after the sensor event
        // is handled.
        StandIn.waitFor(() -> activity.getString(R.string.s2i_msg_help_level_tip).equals(text(R.id.tv_camera_hint)));
    }

    @Test
    public void viewfinderOptimisationStoresTheZoomAndCancelClearsIt() {
        open();
        activity.findViewById(R.id.btn_scanning_phones).performClick();
        // The phones button opens the supported-device page whose address Constants gives.
        assertEquals(Constants.getSupportDeviceUrl(), shadowOf(activity).getNextStartedActivity().getStringExtra("webSiteUrl"));
        activity.findViewById(R.id.tv_scanning_setting_hint).performClick();
        // Optimisation hides the bottom navigation until confirm or cancel.
        assertEquals(View.GONE, activity.findViewById(R.id.v_camera_navigation).getVisibility());
        activity.findViewById(R.id.btn_scanning_confirm).performClick();
        assertTrue(GlobInfo.getConfigValue(GlobInfo.S2I_OPTIMIZE_CONFIG_EXECUTED, false));
        // Confirm marks the optimisation done and stores a positive custom zoom.
        assertTrue(GlobInfo.getConfigValue(GlobInfo.S2I_CUSTOM_ZOOM_RATIO, 0) > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_camera_navigation).getVisibility());
        // Cancel in a second round clears the custom zoom again.
        activity.findViewById(R.id.tv_scanning_setting_hint).performClick();
        activity.findViewById(R.id.btn_scanning_cancel).performClick();
        // A default of -1 tells a stored 0 apart from a missing key.
        assertEquals(0, GlobInfo.getConfigValue(GlobInfo.S2I_CUSTOM_ZOOM_RATIO, -1));
    }

    @Test
    public void dpiSwitchOfAConfiguredDevice() {
        GlobInfo.setConfigValue("professional", true);
        // A client init carrying a device config (zoom 40) is set before open, so the DPI switch
        // row shows.
        S2iClientManager.mClientInit = new Gson().fromJson("{\"uniqueDevice\":{\"device\":{\"deviceConfig\":{\"id\":2,\"zoom\":40}}}}",
                ClientinitResponseModel.class);
        open();
        View plus = activity.findViewById(R.id.tv_switch_plus);
        assertEquals(View.VISIBLE, ((View) plus.getParent()).getVisibility());
        int zoom = activity.currentZoom;
        plus.performClick();
        assertEquals("1200", GlobInfo.getConfigValue(GlobInfo.DPI, ""));
        activity.setZoomByDpi();
        // The zoom scales by the DPI ratio with integer division: at 1200 against 2000, a zoom of
        // 100 becomes 100 * 1200 / 2000 = 60.
        assertEquals(zoom * 1200 / 2000, activity.currentZoom);
    }

    @Test
    public void qrHintShowsAndHidesAgain() throws Exception {
        open();
        feed("qr_trace.png", 1);
        // A trace QR frame shows the read hint; four seconds of looper time hide it again.
        assertEquals(activity.getString(R.string.s2i_qrtraceinfo_read), text(R.id.tv_qrResult));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNull(text(R.id.tv_qrResult));
    }

    @Test
    public void everyNthFrameIsUploadedForInspection() throws Exception {
        S2iBackendStandIn standIn = StandIn.start(null);
        // An interval of 2 over the three frames below gives exactly one inspection upload, from
        // the second frame.
        GlobInfo.setConfigValue("inspectionInterval", 2);
        // isInspection is static, so the finally clears it and stops the backend even when an
        // assert fails.
        GlobInfo.isInspection = true;
        try {
            open();
            feed(null, 3);
            StandIn.waitFor(() -> standIn.data().getAsJsonArray("inspections").size() == 1);
            JsonObject inspection = standIn.data().getAsJsonArray("inspections").get(0).getAsJsonObject();
            assertTrue(inspection.get("imageSize").getAsInt() > 0);
            // The frame width sent is the focus box width from Constants.
            assertEquals(Constants.getFocusBoxWidth(), inspection.get("frameWidth").getAsInt());
        } finally {
            GlobInfo.isInspection = false;
            standIn.stop();
        }
    }

    @Test
    public void aNewerVersionIsOfferedAndAForcedOneCannotBeDismissed() throws Exception {
        // The lambda edits the backend's data before it answers: the first software entry becomes
        // forced, with a major 6 version and a description.
        S2iBackendStandIn standIn = StandIn.start(data -> {
            JsonObject software = data.getAsJsonArray("software").get(0).getAsJsonObject();
            software.addProperty("forceUpdate", true);
            JsonObject version = software.getAsJsonArray("softwareVersions").get(0).getAsJsonObject();
            version.addProperty("major", 6);
            version.addProperty("description", "Faster scanning");
        });
        // Client init runs and is awaited first, so the update data sits in S2iClientManager
        // before the screen opens.
        SelvaRaModule.startS2iClient();
        StandIn.waitFor(() -> S2iClientManager.mClientInit.getSoftware() != null);
        // Stopped before open, so the screen has only the stored client init to go on.
        standIn.stop();
        open();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Faster scanning", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The forced notice sets skipDetect while it shows.
        assertTrue(activity.skipDetect);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A forced notice stays shown after its positive button, which still opens the update
        // site.
        assertTrue(dialog.isShowing());
        assertEquals(Constants.getUpdateSite(), shadowOf(activity).getNextStartedActivity().getStringExtra("webSiteUrl"));
    }

    @Test
    public void anUpdateManagerWithoutACameraScreenStillOpensTheDownloadPage() {
        open();
        S2iClientManager.mClientInit = new Gson().fromJson(NEWER_VERSION, ClientinitResponseModel.class);
        // A new S2iUpdateManager given the activity, not the screen's own one; its positive button
        // still opens the update site.
        new S2iUpdateManager(activity).receiveVersionMsg();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Constants.getUpdateSite(), shadowOf(activity).getNextStartedActivity().getStringExtra("webSiteUrl"));
    }

    @Test
    public void aNoticeShownAgainOnceTheUpdateIsForcedCannotBeCancelled() {
        open();
        S2iClientManager.mClientInit = new Gson().fromJson(NEWER_VERSION, ClientinitResponseModel.class);
        // The notice is shown, dismissed with its negative button, then shown again after
        // forceUpdate is switched on.
        activity.updateManager.receiveVersionMsg();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        S2iClientManager.mClientInit.getSoftware().setForceUpdate(true);
        activity.updateManager.receiveVersionMsg();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Once forced, the dialog loses its negative button and can no longer be cancelled.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
    }
}
