/*
 * Drives S2iNormalUvcActivity under Robolectric through its USB camera life: each test opens the
 * screen, plugs in a camera through UsbTestCamera that sees an image file, and checks views,
 * toasts, started intents and the decodes recorded by the standIn backend. setUp grants location,
 * phone and storage permissions, clears S2iClientManager.mClientInit and turns uvcAutoDecode off
 * before starting the backend. tearDown takes down the screen, clears the camera image, stops the
 * backend and clears mClientInit again, so these statics do not carry into the next test. The
 * helpers run in order: open waits for client init, plugIn lets the main looper handle the
 * plug-in, then shown and text read the views.
 */
package com.selvara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.S2i.Camera.R;
import com.google.gson.Gson;
import com.selvara.callback.S2iDecodeResultType;
import com.selvara.callback.SelvaRaResult;
import com.selvara.callback.SelvaRaResultBase;
import com.selvara.eventbus.message.DecodeBaseMessage;
import com.selvara.location.model.LocateStateChangeMessage;
import com.selvara.main.S2iClientManager;
import com.selvara.main.SelvaRaModule;
import com.selvara.main.SelvaRaResultInterface;
import com.selvara.okhttp.nanogrid.model.ClientinitResponseModel;
import com.selvara.util.Constants;
import com.selvara.util.GlobInfo;
import com.selvara.uvc.UsbTestCamera;

import org.greenrobot.eventbus.EventBus;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import standin.S2iBackendStandIn;
import standin.StandIn;

/**
 * The USB (UVC) camera screen with a camera plugged in through Robolectric's USB shadow that
 * sees an image file, and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class S2iNormalUvcActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private S2iBackendStandIn standIn;
    /**
     * Stays null until a test builds the screen, which is why tearDown checks it before taking the
     * screen down.
     */
    private ActivityController<S2iNormalUvcActivity> controller;
    private S2iNormalUvcActivity activity;

    @Before
    public void setUp() throws Exception {
        // Granted before any screen is built; tests that need a permission refused deny it again
        // afterwards.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Cleared so that the wait in open only ends once this screen's own client init has filled
        // it.
        S2iClientManager.mClientInit = null;
        // Off by default; the test that needs decoding to start by itself turns it on after this
        // runs.
        GlobInfo.setConfigValue("uvcAutoDecode", false);
        // A null edit leaves the backend's data as it is; tests that need other data stop this
        // backend and start one with an edit function.
        standIn = StandIn.start(null);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Steps the screen down in life-cycle order so its stop and destroy handlers run as
            // they would on a device.
            controller.pause().stop().destroy();
        }
        // Clears the image so a camera plugged in by a later test sees nothing until that test
        // sets one.
        UsbTestCamera.sees(null);
        standIn.stop();
        S2iClientManager.mClientInit = null;
    }

    /** Opens the screen (client init on entry) and gives its preview view a texture, as the window's renderer does. */
    private void open() {
        // setup runs create, start and resume, so the screen's entry work, including client init,
        // begins here.
        controller = Robolectric.buildActivity(S2iNormalUvcActivity.class).setup();
        activity = controller.get();
        ((TextureView) activity.findViewById(R.id.camera_view)).setSurfaceTexture(new SurfaceTexture(0));
        // Blocks until client init has stored its answer; plugging in a camera before that would
        // race it.
        StandIn.waitFor(() -> S2iClientManager.mClientInit != null);
    }

    private UsbDevice plugIn(String product) {
        UsbDevice device = UsbTestCamera.plugIn(product);
        // Gives the main looper a second of time so the screen handles the plug-in before the test
        // checks views.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return device;
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aCodeIsDecodedAndShownDetailAndContinueAndUnplugShowsDisconnected() {
        // The sent code image is later read back from a file, so external storage is reported as
        // mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        open();
        UsbTestCamera.sees("code.png");
        UsbDevice camera = plugIn("USB PC Camera");
        // The decode button appears once a result is on screen; by then the backend holds exactly
        // one decode.
        StandIn.waitFor(() -> shown(R.id.decode_button));
        assertEquals(1, standIn.data().getAsJsonArray("decodes").size());
        assertEquals("10000001", standIn.data().getAsJsonArray("decodes").get(0).getAsJsonObject().get("serialNumber").getAsString());
        assertTrue(shown(R.id.decode_result_view));
        assertFalse(shown(R.id.tipTextView));

        // The detail button starts the result screen with the path of the sent image as an extra.
        activity.findViewById(R.id.dec_result_detail).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(S2iNewDecSuccessActivity.class.getName(), detail.getComponent().getClassName());
        // The code image that was sent, kept in DCIM/S2iTakePic for the result screen and the history.
        assertEquals(600, BitmapFactory.decodeFile(detail.getStringExtra(S2iNewDecBaseActivity.STR_PARAM_BMPDATA)).getWidth());
        // The result screen takes its data from this sticky message; 2 is the result code the
        // backend answers for this code.
        assertEquals(2, EventBus.getDefault().getStickyEvent(DecodeBaseMessage.class).getDecodersResponseModel().getResultCode());
        assertFalse(shown(R.id.decode_button));

        // Continue returns to scanning: the tip goes back to the connected text and the camera,
        // still seeing the code, sends a second decode.
        activity.findViewById(R.id.dec_continue).performClick();
        assertEquals(activity.getString(R.string.s2i_uvc_tip_connect_text_android), text(R.id.tipTextView));
        StandIn.waitFor(() -> standIn.data().getAsJsonArray("decodes").size() == 2);

        // After unplugging and a second of looper time, the tip returns to the plug-in text, the
        // preview hides and a toast reports the disconnect.
        UsbTestCamera.unplug(camera);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(activity.getString(R.string.s2i_uvc_tip_text_android), text(R.id.tipTextView));
        assertFalse(shown(R.id.camera_view));
        assertEquals(activity.getString(R.string.s2i_uvc_device_connect_tip_android), ShadowToast.getTextOfLatestToast());
    }

    /** A camera not in the list is refused; a listed one plugged in beside it opens. */
    @Test
    public void aCameraNotInTheListIsNotOpened() {
        open();
        // A product name outside the supported list gets a toast, and the preview stays hidden
        // with the plug-in tip.
        plugIn("Other Camera");
        assertEquals(activity.getString(R.string.s2i_uvc_device_unsupported_tip_android), ShadowToast.getTextOfLatestToast());
        assertFalse(shown(R.id.camera_view));
        assertEquals(activity.getString(R.string.s2i_uvc_tip_text_android), text(R.id.tipTextView));

        // A listed camera plugged in afterwards is opened: the tip changes to the connected text
        // and the preview shows.
        plugIn("USB PC Camera");
        StandIn.waitFor(() -> activity.getString(R.string.s2i_uvc_tip_connect_text_android).equals(text(R.id.tipTextView)));
        assertTrue(shown(R.id.camera_view));
    }

    /** One retry, then the failure is shown; the countdown goes back to scanning. */
    @Test
    public void aFailedDecodeResumesScanningAndTheShownFailureCountsDown() throws Exception {
        standIn.stop();
        // Restarted with the first entry of the backend's codes removed, so the decode of code.png
        // fails.
        standIn = StandIn.start(data -> data.getAsJsonArray("codes").remove(0));
        // A limit of 1 allows one retry, so the first try plus one retry leaves two decodes before
        // the failure is shown.
        GlobInfo.setConfigValue("maxDecodeErrorNum", 1);
        GlobInfo.setConfigValue("uvcAutoDecode", true);
        open();
        UsbTestCamera.sees("code.png");
        plugIn("USB PC Camera");
        StandIn.waitFor(() -> shown(R.id.decode_button));
        assertEquals(2, standIn.data().getAsJsonArray("decodes").size());
        // The failure view counts down; when the countdown view hides, the screen is scanning
        // again and the third decode follows.
        StandIn.waitFor(() -> shown(R.id.countDownTextView));
        StandIn.waitFor(() -> !shown(R.id.countDownTextView) && !shown(R.id.decode_button) && shown(R.id.tipTextView));
        StandIn.waitFor(() -> standIn.data().getAsJsonArray("decodes").size() == 3);
        // Puts the limit back for later tests, since GlobInfo values outlive a test.
        GlobInfo.setConfigValue("maxDecodeErrorNum", 3);
    }

    /** A frame that comes while a detection waits for its turn does not change the frame that it reads. */
    @Test
    public void aDetectionReadsTheFrameItWasStartedWith() throws Exception {
        Queue<Runnable> waiting = new ConcurrentLinkedQueue<>();
        // AsyncTask work is queued here instead of run, so a detection can be held back while
        // newer frames arrive.
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);
        open();
        UsbTestCamera.sees("code.png");
        plugIn("USB PC Camera");
        // A queued detection means the frame with the code has been taken.
        StandIn.waitFor(() -> !waiting.isEmpty());
        // From now on the camera sees nothing; the half-second sleep lets blank frames reach the
        // screen before the held detection runs.
        UsbTestCamera.sees(null);
        Thread.sleep(500);
        // Runs the queued tasks until the result shows; a single decode proves the held detection
        // used the frame it started with.
        StandIn.waitFor(() -> {
            while (!waiting.isEmpty()) {
                waiting.poll().run();
            }
            return shown(R.id.decode_button);
        });
        assertEquals(1, standIn.data().getAsJsonArray("decodes").size());
    }

    /** Phone state refused, GPS not forced: the camera scans, and a code it finds asks for the permission. */
    @Test
    public void withoutPhoneStateACodeFoundAsksForIt() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Built directly rather than through open, which would wait for a client init.
        controller = Robolectric.buildActivity(S2iNormalUvcActivity.class).setup();
        activity = controller.get();
        ((TextureView) activity.findViewById(R.id.camera_view)).setSurfaceTexture(new SurfaceTexture(0));
        // The permission panel is not shown on entry; it appears only once a code is found.
        assertFalse(shown(R.id.permission_dialog));
        UsbTestCamera.sees("code.png");
        plugIn("USB PC Camera");
        StandIn.waitFor(() -> shown(R.id.permission_dialog));
        assertEquals(activity.getString(R.string.s2i_permission_title_phone_android), text(R.id.location_tip_tv_title));
    }

    @Test
    public void theHostAppGetsTheResultWhileItTakesTheScans() {
        List<SelvaRaResult> results = new ArrayList<>();
        // Collects results handed to the host app; errors are ignored here.
        SelvaRaModule.setSelvaRaResultInterface(new SelvaRaResultInterface() {
            public void onSelvaRaResult(SelvaRaResult result) {
                results.add(result);
            }

            public void onSelvaRaError(SelvaRaResultBase error) {
            }
        });
        // With this set, the result goes to the host app; the finally block turns it off and
        // removes the interface so other tests are unaffected.
        GlobInfo.setConfigValue("epic_callback", true);
        try {
            open();
            UsbTestCamera.sees("code.png");
            plugIn("USB PC Camera");
            StandIn.waitFor(() -> !results.isEmpty());
            assertEquals("0001100000010001", results.get(0).serialNumber);
            assertEquals(S2iDecodeResultType.ENUM_RESULT_SUCCESS, results.get(0).resultCode);
            // The screen shows no result of its own while the host app takes the scans.
            assertFalse(shown(R.id.decode_button));
        } finally {
            GlobInfo.setConfigValue("epic_callback", false);
            SelvaRaModule.setSelvaRaResultInterface(null);
        }
    }

    /** With GPS forced: the location permission panel, then (permission given) the GPS panel. */
    @Test
    public void permissionAndGpsPanels() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A client init whose device config forces GPS, with the GPS check on and the GPS provider
        // off.
        S2iClientManager.mClientInit = new Gson().fromJson("{\"uniqueDevice\":{\"device\":{\"deviceConfig\":{\"forceGps\":true}}}}",
                ClientinitResponseModel.class);
        GlobInfo.setConfigValue(GlobInfo.STR_GPS_STAUTUS, true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        controller = Robolectric.buildActivity(S2iNormalUvcActivity.class).setup();
        activity = controller.get();
        // With location refused, the permission panel comes first, under the GPS permission title.
        assertTrue(shown(R.id.permission_dialog));
        assertEquals(activity.getString(R.string.s2i_permission_title_gps_android), text(R.id.location_tip_tv_title));
        // Its OK button sends the user to this app's details page in the system settings.
        activity.findViewById(R.id.location_tip_btn_ok).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Pausing and resuming makes the screen check again; with the permission now given, the
        // panel closes and, the provider being off, the GPS panel opens.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertFalse(shown(R.id.permission_dialog));
        assertTrue(shown(R.id.ll_gps));
        // The GPS panel's button opens the system location settings.
        activity.findViewById(R.id.btn_settinggps).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        GlobInfo.setConfigValue(GlobInfo.STR_GPS_STAUTUS, false);
    }

    /** GPS forced and checked: the location setting is watched once, however often the screen restarts. */
    @Test
    public void theGpsSettingIsWatchedOnceAcrossRestarts() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        S2iClientManager.mClientInit = new Gson().fromJson("{\"uniqueDevice\":{\"device\":{\"deviceConfig\":{\"forceGps\":true}}}}",
                ClientinitResponseModel.class);
        GlobInfo.setConfigValue(GlobInfo.STR_GPS_STAUTUS, true);
        controller = Robolectric.buildActivity(S2iNormalUvcActivity.class).setup();
        activity = controller.get();
        // A full stop and restart; the screen registers for the location setting again on its way
        // back.
        controller.pause().stop().restart().resume();
        Uri setting = Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        // Exactly one observer on the setting shows that restarting does not add a second
        // registration.
        assertEquals(1, shadowOf(activity.getContentResolver()).getContentObservers(setting).size());
        GlobInfo.setConfigValue(GlobInfo.STR_GPS_STAUTUS, false);
    }

    /** ONLY_OTG_MODE: the scanner is the USB screen; without a client init that allows OTG it asks to sign in and closes. */
    @Test
    public void onlyOtgModeOpensThisScreenWhichAsksToSignInFirst() {
        GlobInfo.setConfigValue("otgMode", Constants.otgMode.ONLY_OTG_MODE.name());
        GlobInfo.setConfigValue("isInit", true);
        // An empty client init, which does not allow OTG.
        S2iClientManager.mClientInit = new ClientinitResponseModel();
        try {
            // Starting the camera from the module in this mode starts this screen from the
            // application.
            SelvaRaModule.startS2iCamera(false);
            Intent start = shadowOf(app).getNextStartedActivity();
            assertEquals(S2iNormalUvcActivity.class.getName(), start.getComponent().getClassName());
            controller = Robolectric.buildActivity(S2iNormalUvcActivity.class, start).setup();
            activity = controller.get();
            // The screen asks the user to sign in; its positive button closes the screen.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.s2i_uvc_need_login_tip_android),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(activity.isFinishing());
        } finally {
            // Clears the mode so other tests start the usual scanner; isInit is left set.
            GlobInfo.setConfigValue("otgMode", "");
        }
    }

    /** Forced sign-in: the first resume opens the sign-in screen, a later one without it closes the screen. */
    @Test
    public void forcedSignInOpensTheSignInScreenOnce() throws Exception {
        standIn.stop();
        // Both the backend's first device config and the client init held in memory force sign-in.
        standIn = StandIn.start(data -> data.getAsJsonArray("deviceConfigs").get(0).getAsJsonObject().addProperty("forceLogin", true));
        S2iClientManager.mClientInit = new Gson().fromJson("{\"uniqueDevice\":{\"device\":{\"deviceConfig\":{\"forceLogin\":true}}}}",
                ClientinitResponseModel.class);
        open();
        // The first resume starts the sign-in screen.
        assertEquals(S2iLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Resuming again without having signed in closes the screen.
        controller.pause().resume();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backSettingsAndLocationIconsOfTheTitleBar() {
        open();
        UsbDevice camera = plugIn("USB PC Camera");
        // Back while a camera is connected only shows a toast asking to disconnect it; the screen
        // stays open.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(activity.getString(R.string.s2i_uvc_disconnect_tip_android), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.settingButton).performClick();
        assertEquals("com.selvara.activity.S2iSettingActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ImageView locate = activity.findViewById(R.id.iv_locate_state_otg);
        // Sticky location state messages change the title bar's location icon: searching shows the
        // locating image, started shows the open one.
        EventBus.getDefault().postSticky(new LocateStateChangeMessage(LocateStateChangeMessage.S2I_LOCATION_STATE.S2I_LOCATION_STATE_SEARCHING));
        assertEquals(R.drawable.gps_locating_otg, shadowOf(locate.getDrawable()).getCreatedFromResId());
        EventBus.getDefault().postSticky(new LocateStateChangeMessage(LocateStateChangeMessage.S2I_LOCATION_STATE.S2I_LOCATION_STATE_STARTED));
        assertEquals(R.drawable.gps_open_otg, shadowOf(locate.getDrawable()).getCreatedFromResId());

        // Once the camera is unplugged and the looper has run, the back button closes the screen.
        UsbTestCamera.unplug(camera);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.findViewById(R.id.backButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
