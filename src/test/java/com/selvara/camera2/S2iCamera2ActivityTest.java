/*
 * End-to-end tests that go from a fresh install's main screen to a decode answer.
 * openScannerFromMainScreen starts the S2iBackendStandIn, optionally editing its JSON data first.
 * It then grants permissions, adds a back camera and clicks the main button. It runs
 * S2iInitializeActivity until the isInit flag is set, and opens the S2iCamera2Activity that
 * initialisation started. feed pushes built frames into onImage, and resultScreen keeps feeding
 * until a result screen is started, then builds it. The standIn and scanner fields are set on
 * every open and released in tearDown; GlobInfo config and the history database carry results
 * between steps.
 */
package com.selvara.camera2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.S2i.s2i.R;
import com.google.android.material.tabs.TabLayout;
import com.selvara.activity.S2iInitializeActivity;
import com.selvara.activity.S2iNewDecFailureActivity;
import com.selvara.activity.S2iNewDecSuccessActivity;
import com.selvara.activity.ShowBigResultPicActivity;
import com.selvara.activity.ScanTestFrames;
import com.selvara.camera.activity.S2iMainActivity;
import com.selvara.database.DatabaseHelper;
import com.selvara.callback.SelvaRaResult;
import com.selvara.callback.SelvaRaResultBase;
import com.selvara.main.S2iClientManager;
import com.selvara.main.SelvaRaModule;
import com.selvara.main.SelvaRaResultInterface;
import com.selvara.okhttp.nanogrid.model.Device;
import com.selvara.presenter.S2iHistoryPresenter;
import com.selvara.util.Constants;
import com.selvara.util.GlobInfo;
import com.selvara.util.NetUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.S2iBackendStandIn;
import standin.StandIn;

/**
 * From the main screen of a fresh install to a decode answer: the code-scanning button, device
 * initialisation, the Camera2 scanner and frames made from image files.
 */
@RunWith(RobolectricTestRunner.class)
public class S2iCamera2ActivityTest {
    private S2iBackendStandIn standIn;
    /**
     * This is set by every open, and tearDown destroys it. The tests reach the controller through
     * this.scanner when they need lifecycle calls.
     */
    private ActivityController<S2iCamera2Activity> scanner;
    /**
     * This stays at its default of 0 unless a test sets it before opening the scanner.
     */
    private int port;

    @After
    public void tearDown() {
        // The scanner screen is destroyed first, then the backend started for this test is
        // stopped.
        scanner.pause().stop().destroy();
        standIn.stop();
    }

    private S2iCamera2Activity openScannerFromMainScreen() throws Exception {
        return openScannerFromMainScreen(null);
    }

    private S2iCamera2Activity openScannerFromMainScreen(java.util.function.Consumer<com.google.gson.JsonObject> edit) throws Exception {
        // The edit receives the JSON data the backend serves, so each test can change the products
        // or codes before anything is requested. null leaves the data as it is.
        standIn = StandIn.start(port, edit);
        Application app = RuntimeEnvironment.getApplication();
        // AsyncTasks run inline on the calling thread, so their work has finished before the next
        // step.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Clearing mClientInit means initialisation starts with no client configuration, as on a
        // fresh install.
        S2iClientManager.mClientInit = null;
        GlobInfo.setConfigValue("video_first", false);
        // The scanner needs a camera to open. Camera "0" is given the characteristics from
        // ScanTestFrames.backCamera.
        shadowOf((CameraManager) app.getSystemService(CameraManager.class))
                .addCamera("0", ScanTestFrames.backCamera());
        S2iMainActivity main = Robolectric.buildActivity(S2iMainActivity.class).setup().get();
        // On a fresh install the gate started by this button opens device initialisation. Its
        // intent is queued on the application, not on the main screen.
        main.findViewById(com.S2i.Camera.R.id.ib_main_button).performClick();
        Robolectric.buildActivity(S2iInitializeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Waits until initialisation has finished against the backend and set isInit; only then is
        // the scanner intent queued.
        StandIn.waitFor(() -> GlobInfo.getConfigValue("isInit", false));
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertEquals(S2iCamera2Activity.class.getName(), camera.getComponent().getClassName());
        scanner = Robolectric.buildActivity(S2iCamera2Activity.class, camera).setup();
        return scanner.get();
    }

    private static void feed(S2iCamera2Activity scanner, String image, int frames) throws Exception {
        // The same 640 by 480 frame bytes are wrapped into a new image for every call.
        byte[] frame = ScanTestFrames.frame(image, 640, 480);
        for (int i = 0; i < frames; i++) {
            scanner.onImage(ScanTestFrames.image(frame, 640, 480));
            ScanTestFrames.tick();
        }
    }

    /** The result screen that the scanner opens once the decode answer is in. */
    private static Activity resultScreen(S2iCamera2Activity scanner, String image) throws Exception {
        // Up to 40 rounds. Each round takes the next started intent; intents for other screens are
        // removed from the queue and dropped. If no result screen has started, one more frame is
        // fed.
        for (int i = 0; i < 40; i++) {
            Intent next = shadowOf(scanner).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().contains("Dec")) {
                // The class is loaded by name from the intent, so the same helper returns either
                // the success screen or the failure screen.
                return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            }
            feed(scanner, image, 1);
        }
        throw new AssertionError("no result screen");
    }

    /**
     * The generic device configuration (id 1) narrows the focus box: the code is held further off.
     * The answer opens the success page with the product's tabs, and the decode stays in the
     * history for the next start of the app.
     */
    @Test
    public void aCodeFrameIsDecodedByTheServerAndItsAnswerShown() throws Exception {
        // The edit turns on openUsageCount for the first product before the scanner starts.
        S2iCamera2Activity scanner = openScannerFromMainScreen(data -> data.getAsJsonArray("products").get(0)
                .getAsJsonObject().addProperty("openUsageCount", true));
        // Four frames built from no image file open no dialog.
        feed(scanner, null, 4);
        assertNull(ShadowDialog.getLatestDialog());
        // Debug mode and mounted external storage are set before the decode, so the image sent
        // with it is kept and the navigation icon can show it.
        GlobInfo.setConfigValue("DebugMode", true);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Activity result = resultScreen(scanner, "code_small.png");
        assertEquals(S2iNewDecSuccessActivity.class, result.getClass());
        // The product line is the second line of the system info text.
        assertEquals("Genuine: S2i Demo Tea", ((TextView) result.findViewById(R.id.tv_sys_info)).getText().toString().split("\n")[1]);
        assertTrue(((TextView) result.findViewById(R.id.new_dec_resultNum)).getText().toString().contains("0001100000010001"));
        assertEquals(2, ((TabLayout) result.findViewById(R.id.tl_history_tab)).getTabCount());
        // The backend has recorded exactly one decode request.
        assertEquals(1, standIn.data().getAsJsonArray("decodes").size());
        result.findViewById(R.id.new_dec_result_btn_detail).performClick();
        // The detail button opens the product page that the backend data names for product 1.
        assertEquals("http://127.0.0.1:18086/pages/product-1.html", shadowOf(result).getNextStartedActivity().getStringExtra("webSiteUrl"));
        // Debug mode: the right icon shows the code image that was sent, kept in DCIM/S2iTakePic.
        result.findViewById(R.id.navigation_text_right).performClick();
        Intent picture = shadowOf(result).getNextStartedActivity();
        ImageView view = Robolectric.buildActivity(ShowBigResultPicActivity.class, picture).setup().get().findViewById(R.id.giv_scale_image);
        // The kept code image is 600 pixels wide.
        assertEquals(600, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

        // A new DatabaseHelper reads the history the way the next start of the app would.
        DatabaseHelper nextStart = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertEquals("S2i Demo Brand", nextStart.getShowHistoryDao().queryForAll().get(0).getBrandOwnerName());
        // The stored history row points to the same file the picture screen received in its BigS2i
        // extra.
        assertEquals(picture.getStringExtra("BigS2i"), nextStart.getShowHistoryDao().queryForAll().get(0).getPath());
    }

    /** A code the server does not know: after the retries the failure page shows its answer. */
    @Test
    public void anUnknownCodeOpensTheFailurePage() throws Exception {
        // An empty codes array means the backend knows no code, so every decode of this frame is
        // answered as unknown.
        S2iCamera2Activity scanner = openScannerFromMainScreen(data -> data.add("codes", new com.google.gson.JsonArray()));
        Activity result = resultScreen(scanner, "code_small.png");
        assertEquals(S2iNewDecFailureActivity.class, result.getClass());
        // The failure page shows the server's answer text unchanged.
        assertEquals("未识别到防伪码",
                ((TextView) result.findViewById(R.id.new_dec_systemInfoContent)).getText().toString());
        // The failed decode is still stored, as one history row with result code 0.
        assertEquals(0, new S2iHistoryPresenter().getAllHistoryData().get(0).getResultCode());
        assertEquals(1, new S2iHistoryPresenter().getAllHistoryData().size());
        result.findViewById(R.id.new_dec_result_btn_detail).performClick();
        // On the failure page the detail button opens the help screen rather than a product page.
        assertEquals("com.selvara.activity.S2iHelpActivity", shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedDecodeShowsItsError() throws Exception {
        S2iCamera2Activity scanner = openScannerFromMainScreen();
        // Changing the UUID after initialisation makes the decode come from a device the backend
        // does not know.
        GlobInfo.setConfigValue("UUID", "a-device-the-server-does-not-know");
        feed(scanner, "code_small.png", 3);
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The dialog shows the same prompt NetUtil gives for status 403.
        assertEquals(NetUtil.getHttpStatusCodePromptInfo(403), message.getText().toString());
    }

    /**
     * A result listener left by the points page or the epic collection takes the scans only while
     * its caller asks for them (prefs integral_callback, epic_callback); else the app shows them.
     */
    @Test
    public void aLeftoverListenerTakesScansOnlyWhileItsCallerAsks() throws Exception {
        S2iCamera2Activity scanner = openScannerFromMainScreen();
        java.util.List<SelvaRaResult> taken = new java.util.ArrayList<>();
        // The listener is held statically in SelvaRaModule, so the finally block clears it to keep
        // it from reaching later tests.
        SelvaRaModule.setSelvaRaResultInterface(new SelvaRaResultInterface() {
            @Override
            public void onSelvaRaResult(SelvaRaResult selvaRaResult) {
                taken.add(selvaRaResult);
            }

            @Override
            public void onSelvaRaError(SelvaRaResultBase selvaRaResultBase) {
            }
        });
        try {
            // With no callback flag set, the scan still opens the success screen and the listener
            // receives nothing.
            assertEquals(S2iNewDecSuccessActivity.class, resultScreen(scanner, "code_small.png").getClass());
            assertTrue(taken.isEmpty());

            // Back from the result page; the epic collection asks for the next scan.
            this.scanner.pause().resume();
            // Once epic_callback is true, the next scan result goes to the listener.
            GlobInfo.setConfigValue("epic_callback", true);
            byte[] frame = ScanTestFrames.frame("code_small.png", 640, 480);
            // The frame is sent again on each poll until the listener has taken a result.
            StandIn.waitFor(() -> {
                scanner.onImage(ScanTestFrames.image(frame, 640, 480));
                return !taken.isEmpty();
            });
            assertEquals("0001100000010001", taken.get(0).serialNumber);
            // A scan taken by the listener starts no screen.
            assertNull(shadowOf(scanner).getNextStartedActivity());
        } finally {
            SelvaRaModule.setSelvaRaResultInterface(null);
        }
    }

    /**
     * The scanner sends the device's camera reports that its client init found missing (to the
     * device administration of frameworklocal's server); the next client init finds them there.
     */
    @Test
    public void theFirstScanSendsTheCameraReports() throws Exception {
        // This port must be set before the backend starts, since StandIn.start reads it then.
        port = 18086;
        openScannerFromMainScreen();
        String udid = GlobInfo.getUUID(RuntimeEnvironment.getApplication());
        // The camera reports are stored on the backend's device record found by this device's
        // udid. The wait lasts until the camera2 report is there.
        StandIn.waitFor(() -> standIn.find("devices", "udid", udid).has("camera2Feature"));
        // The camera1 report lists the camera's focus modes.
        assertTrue(standIn.find("devices", "udid", udid).get("camera1Feature").getAsString().contains("focusModes: auto;"));
        // The old reference is kept so the wait can tell when a new client init has replaced it.
        Object before = S2iClientManager.mClientInit;
        SelvaRaModule.startS2iClient();
        StandIn.waitFor(() -> S2iClientManager.mClientInit != before);
        Device device = S2iClientManager.mClientInit.getUniqueDevice().getDevice();
        // After the new client init, isCameraUploaded accepts both reports from the returned
        // device.
        assertTrue(Constants.isCameraUploaded(device.getCamera1Feature(), device.getCamera2Feature()));
    }

    /** The location service runs with the scanner, and its fix goes with the next decode. */
    @Test
    public void theScannersLocationFixIsSentWithTheDecode() throws Exception {
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // GPS is turned on before the scanner opens, so the location service that starts with it
        // has a provider.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        S2iCamera2Activity scanner = openScannerFromMainScreen();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        // The fix is simulated after the scanner opens, while its location service is listening.
        shadowOf(locations).simulateLocation(fix);
        resultScreen(scanner, "code_small.png");
        // The first decode the backend recorded carries the fix's latitude and longitude.
        com.google.gson.JsonObject decode = standIn.data().getAsJsonArray("decodes").get(0).getAsJsonObject();
        assertEquals(30.27, decode.get("latitude").getAsDouble(), 1e-9);
        assertEquals(120.15, decode.get("longitude").getAsDouble(), 1e-9);
    }
}
