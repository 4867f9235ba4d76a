/*
 * Starts each scan mode other than code scanning the way a user does, either from a main-screen
 * button or by tapping through the mode strip, then feeds preview frames built from image files
 * and checks the screen or intent that results. Shooting modes come from a client init, either a
 * real one from the standIn backend (initialiseWithServer) or one built from JSON (initialise).
 * openFromMainScreen or openFromStrip sets controller and scanner, which feed, answer, button and
 * tapStrip then use; tearDown assumes every test opened a scanner. answer caches the first result
 * screen's texts so repeated checks inside waitFor do not look for a second intent.
 */
package com.selvara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.S2i.s2i.R;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.gson.JsonObject;
import com.selvara.activity.ScanMode.BaseScanMode.ScanModel;
import com.selvara.camera.S2iDocFocusView;
import com.selvara.camera.activity.S2iMainActivity;
import com.selvara.camera2.S2iCamera2Activity;
import com.selvara.main.S2iClientManager;
import com.selvara.main.SelvaRaModule;
import com.selvara.okhttp.nanogrid.model.ClientinitResponseModel;
import com.selvara.util.Constants;
import com.selvara.util.GlobInfo;
import com.selvara.view.scan.NavigationSettingView;
import com.selvara.view.scan.NavigationSettingView.ButtonType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.util.Arrays;

import standin.S2iBackendStandIn;
import standin.StandIn;

/**
 * The scan modes besides code scanning, each started as a user starts it (its main-screen button
 * or the mode strip) and fed frames made from image files.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanModesTest {
    private S2iBackendStandIn standIn;
    /**
     * Set by whichever open helper a test uses; the class of screen differs between the
     * main-screen path and the strip path.
     */
    private ActivityController<? extends BaseS2iCameraActivity> controller;
    private BaseS2iCameraActivity scanner;
    /**
     * The class name and texts of the first result screen, kept once found.
     */
    private String answer;

    @Before
    public void setUp() {
        // Every test needs the device prepared and the photo-first setting off before a scanner
        // opens.
        ScanTestFrames.readyDevice();
        GlobInfo.setConfigValue("video_first", false);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        if (standIn != null) {
            standIn.stop();
        }
    }

    /** The backend stand-in runs and the device is initialised against it (all its shooting modes). */
    private void initialiseWithServer() throws Exception {
        standIn = StandIn.start(null);
        SelvaRaModule.startS2iClient();
        // Waits until the backend's client init, software part included, is stored.
        StandIn.waitFor(() -> S2iClientManager.mClientInit.getSoftware() != null);
    }

    /** A client init (no server) that allows these shooting modes; softwareJson adds to its software. */
    private static void initialise(String softwareJson, int... shootingModes) {
        // For example initialise("", 1, 3) builds
        // {"software":{"softwareShootingMode":[{"shootingMode":{"id":1}},{"shootingMode":{"id":3}}]}};
        // softwareJson, when not empty, must end in a comma.
        StringBuilder json = new StringBuilder("{\"software\":{" + softwareJson + "\"softwareShootingMode\":[");
        for (int id : shootingModes) {
            // The comma is left out before the first id, so the entries form a valid JSON array.
            json.append(id == shootingModes[0] ? "" : ",").append("{\"shootingMode\":{\"id\":").append(id).append("}}");
        }
        S2iClientManager.mClientInit = new Gson().fromJson(json + "]}}", ClientinitResponseModel.class);
    }

    private void openFromMainScreen(int button) {
        S2iMainActivity main = Robolectric.buildActivity(S2iMainActivity.class).setup().get();
        // The button starts S2iCamera2Activity, whose intent the application shadow then hands
        // over.
        main.findViewById(button).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(S2iCamera2Activity.class, intent).setup();
        scanner = controller.get();
    }

    /** The scanner (Camera1) in code scanning; taps on the strip's next mode until the mode shows. */
    private void openFromStrip(ScanModel model) {
        controller = Robolectric.buildActivity(S2iCameraActivity.class).setup();
        scanner = controller.get();
        walkTo(model);
    }

    private void walkTo(ScanModel model) {
        // Each step taps the middle of the next slot and must move exactly one mode on; the loop
        // ends when the wanted mode is current.
        while (scanner.currentMode.getScanModel() != model) {
            int index = scanner.modes.indexOf(scanner.currentMode);
            tapStrip(scanner.modeStrip.getItemLeft(index + 1) + scanner.modeStrip.getItemWidth() / 2f);
            assertEquals(index + 1, scanner.modes.indexOf(scanner.currentMode));
        }
    }

    private void tapStrip(float x) {
        // A touch-up at x, 10 pixels down, is taken by the strip as a tap on the slot under x.
        scanner.findViewById(R.id.v_camera_navigation).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
    }

    private void feed(byte[] frame, int frames) {
        for (int i = 0; i < frames; i++) {
            // Frames are 640 by 480 with rotation 0; the tick after each lets the scanner's queued
            // work run.
            scanner.onPreviewFrame(frame, 640, 480, 0);
            ScanTestFrames.tick();
        }
    }

    private void feed(String image, int frames) throws Exception {
        // A null image gives a frame with no code in it, used as a blank frame.
        feed(ScanTestFrames.frame(image, 640, 480), frames);
    }

    /** Texts of the result screen that the decode answer opened, or null while there is none. */
    private String answer() {
        // Only while nothing is cached is the next started screen consumed, built and read.
        Intent next = answer == null ? shadowOf(scanner).getNextStartedActivity() : null;
        if (next != null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                // Joins the screen's simple class name with every text on it, so a check can look
                // at the class prefix and the texts together.
                answer = screen.getSimpleName() + texts(Robolectric.buildActivity(screen, next).setup().get().getWindow().getDecorView());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return answer;
    }

    /**
     * Walks the views depth-first, putting a newline before each TextView's text; checks therefore
     * match on a newline before the wanted text.
     */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append('\n').append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private View button(ButtonType type) {
        return ((NavigationSettingView) scanner.findViewById(R.id.setting_buttons)).getButton(type);
    }

    private Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static SeekBar bar(View scanView, int id) {
        // Each bar container holds the SeekBar under the same id, so the container id picks the
        // bar.
        return scanView.findViewById(id).findViewById(R.id.sb_focus_zoom);
    }

    private static void drag(SeekBar bar, int progress) {
        // Calls the listener directly as a user drag, fromUser being true.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    private JsonObject lastDecode() {
        // The first entry of the backend's decodes, the one the tests expect a scan to add.
        return standIn.data().getAsJsonArray("decodes").get(0).getAsJsonObject();
    }

    @Test
    public void s2iQrButtonReadsAnS2iQrCode() throws Exception {
        initialiseWithServer();
        openFromMainScreen(com.S2i.Camera.R.id.mode_button);
        assertEquals(ScanModel.ENUM_SCAN_STATE_S2I_QRCODE, scanner.currentMode.getScanModel());
        // Three blank frames produce no result screen.
        feed((String) null, 3);
        assertNull(answer());
        feed("s2i_qr.png", 2);
        StandIn.waitFor(() -> answer() != null);
        assertTrue(answer(), answer().contains("\nGenuine: "));
        assertEquals("10000003", lastDecode().get("serialNumber").getAsString());
    }

    @Test
    public void sealButtonReadsASealWithTheLightOn() throws Exception {
        initialiseWithServer();
        openFromMainScreen(com.S2i.Camera.R.id.smart_button);
        assertEquals(ScanModel.ENUM_SCAN_STATE_S2I_SEAL_CODE, scanner.currentMode.getScanModel());
        // The seal mode starts with the light on; the flash button turns it off and stores that
        // choice.
        assertTrue(scanner.flashOn);
        button(ButtonType.FLASH).performClick();
        assertFalse(scanner.flashOn);
        assertFalse(GlobInfo.getConfigValue("seal_mode_flash", true));
        feed((String) null, 3);
        assertNull(answer());
        feed("seal.png", 1);
        StandIn.waitFor(() -> answer() != null);
        // The seal result screen shows the seal's text; 25 is the code type the backend recorded
        // for it.
        assertTrue(answer(), answer().startsWith("S2iGuomiSuccessActivity") && answer().contains("\nS2I-SEAL-0001"));
        assertEquals(25, lastDecode().get("codeType").getAsInt());
    }

    @Test
    public void documentModeReadsADocumentCodeWhileLevel() throws Exception {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added so the document mode can tell whether the phone is level.
        shadowOf(sensors).addSensor(accelerometer);
        initialiseWithServer();
        openFromStrip(ScanModel.ENUM_SCAN_STATE_DOC);
        S2iDocFocusView box = (S2iDocFocusView) scanner.currentMode.getFocusView();
        // Readings of 6, 0 and 8 put part of gravity on the x axis, so the phone counts as tilted
        // and the focus box reports it.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{6, 0, 8}).build());
        StandIn.waitFor(() -> !box.isCorrectRadius());
        // With gravity wholly on z the phone is level and the box reports the correct state; only
        // then are frames fed.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.8f}).build());
        StandIn.waitFor(box::isCorrectRadius);
        feed((String) null, 3);
        assertNull(answer());
        feed("doc.png", 1);
        StandIn.waitFor(() -> answer() != null);
        assertTrue(answer(), answer().startsWith("S2iDocSuccessActivity") && answer().contains("\nS2I-DOC-0001"));
        assertEquals(27, lastDecode().get("codeType").getAsInt());
    }

    /** With the old camera interface (debug setting) the loupe checks the light of each frame. */
    @Test
    public void loupeReadsACloseCodeZoomsAndTurnsAwayDarkFrames() throws Exception {
        initialiseWithServer();
        GlobInfo.setConfigValue(GlobInfo.STR_REG_ISDEBUG, true);
        // Debug mode with the old camera interface set before the scanner opens.
        GlobInfo.setConfigValue(GlobInfo.STR_REG_ISCAMERA1, true);
        openFromStrip(ScanModel.ENUM_SCAN_STATE_LUPE);
        // The fourth child of the root layout holds the zoom bar; a drag to 50 sets the zoom and
        // stores it.
        drag(bar(scanner.rootLayout.getChildAt(3), R.id.sb_camera_zoom), 50);
        assertEquals(50, scanner.currentZoom);
        assertEquals(50, GlobInfo.getConfigValue("ZoomSize", 0));

        byte[] dark = ScanTestFrames.frame("code.png", 640, 480);
        for (int i = 0; i < dark.length; i++) {
            // Dividing each byte by 16 darkens the frame, for example 240 becomes 15.
            dark[i] = (byte) ((dark[i] & 0xff) / 16);
        }
        feed(dark, 2);
        // Two dark frames bring up the loupe's tip dialog.
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(scanner.getString(R.string.s2i_loupe_tip_android), ((TextView) tip.findViewById(android.R.id.message)).getText().toString());
        tip.dismiss();
        // After the tip is closed, one normal frame is read; a single recorded decode shows the
        // dark frames were never sent.
        feed("code.png", 1);
        StandIn.waitFor(() -> answer() != null);
        assertTrue(answer(), answer().contains("\nGenuine: "));
        assertEquals(1, standIn.data().getAsJsonArray("decodes").size());
    }

    @Test
    public void plainQrModeOpensAWebPageOrTheBarcodeScreenOrRefusesAListedCode() throws Exception {
        // Modes 1 and 3 with no backend.
        initialise("", 1, 3);
        openFromStrip(ScanModel.ENUM_SCAN_STATE_QRCODE);
        feed((String) null, 3);
        assertNull(started());
        // A code holding a web address opens the web view with that address, titled as a QR scan.
        feed("qr_trace.png", 1);
        Intent web = started();
        assertEquals("http://t.selvara.example/trace/1", web.getStringExtra("webSiteUrl"));
        S2iWebViewActivity page = Robolectric.buildActivity(S2iWebViewActivity.class, web).setup().get();
        assertEquals(page.getString(R.string.s2i_qr_scan_title), ((TextView) page.findViewById(R.id.navigation_title_default)).getText().toString());

        // Pausing and resuming lets the scanner read again after the page was opened.
        controller.pause().resume();
        // A code holding plain text opens the barcode screen with that text.
        feed("qr_text.png", 1);
        Intent barcode = started();
        S2iBarcodeActivity screen = Robolectric.buildActivity(S2iBarcodeActivity.class, barcode).setup().get();
        assertEquals("S2i plain text 7", ((TextView) screen.findViewById(R.id.tv_content)).getText().toString());

        // A client init whose blacklist lists the host of the traced code; after a resume, that
        // code starts nothing and a dialog says it is blocked.
        initialise("\"qrcodeBlackList\":[\"selvara.example\"],", 1, 3);
        controller.pause().resume();
        feed("qr_trace.png", 1);
        assertNull(started());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(scanner.getString(R.string.s2i_qrcode_blacklist_blocked), message.getText().toString());
    }

    @Test
    public void hiddenQrModeBringsOutAFaintCodeAndOpensItsPage() throws Exception {
        initialise("", 1, 6);
        openFromStrip(ScanModel.ENUM_SCAN_STATE_HIDDEN_QRCODE);
        // With the level bar on, a timer checks once a second whether the phone is held level.
        assertTrue(Constants.isShowLevelBar());
        // Waits just over a second for the first level check, then lets it run; the mode has
        // turned the light on.
        Thread.sleep(1100);
        ScanTestFrames.tick();
        assertTrue(scanner.flashOn);
        feed((String) null, 3);
        assertNull(started());
        // A faint code with a web address opens its page and shows the brought-out image.
        feed("hidden_url.png", 1);
        assertEquals("http://h.ex/1", started().getStringExtra("webSiteUrl"));
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.hidden_image).getVisibility());
        // A blank frame between the two codes.
        feed((String) null, 1);
        feed("qr_text.png", 1);
        Intent barcode = started();
        assertEquals(S2iBarcodeActivity.class.getName(), barcode.getComponent().getClassName());
        assertEquals("S2i plain text 7", barcode.getStringExtra("qrContent"));
    }

    /** Debug builds: the focus-width and symbol-size bars of the hidden-QR mode. */
    @Test
    public void debugBarsSetTheHiddenQrBoxAndSymbolSize() {
        GlobInfo.setConfigValue(GlobInfo.STR_REG_ISDEBUG, true);
        initialise("", 1, 6);
        openFromStrip(ScanModel.ENUM_SCAN_STATE_HIDDEN_QRCODE);
        View overlay = scanner.rootLayout.getChildAt(3);
        drag(bar(overlay, R.id.sb_camera_focus), 20);
        // Bar progress 20 gives a focus box 200 wide, and the bar's label shows the same width.
        assertEquals(200, Constants.getHiddenCodeFocusBoxWidth());
        assertEquals(200, scanner.currentMode.getFocusView().getFocusRect().width());
        assertEquals("200", ((TextView) overlay.findViewById(R.id.sb_camera_focus).findViewById(R.id.tv_focus_plus)).getText().toString());
        drag(bar(overlay, R.id.symbol_size), 7);
        // The symbol-size bar writes its progress straight into GlobInfo.SYMBOL_SIZE.
        assertEquals(7, GlobInfo.SYMBOL_SIZE);
    }

    /** Six modes: taps on the next mode's slot walk to the last one, taps on the one before walk back. */
    @Test
    public void theModeStripWalksThroughTheModesBothWays() {
        initialise("", 1, 3, 5, 6, 7, 8);
        openFromStrip(ScanModel.ENUM_SCAN_STATE_QRCODE);
        // With six modes, walking to the QR mode leaves the scanner on the last slot, index 5.
        assertEquals(5, scanner.modes.indexOf(scanner.currentMode));
        for (int index = 5; index > 0; index--) {
            // Tapping 10 pixels into the previous slot steps back one mode; the strip's current
            // index follows the scanner's.
            tapStrip(scanner.modeStrip.getItemLeft(index - 1) + 10);
            assertEquals(index - 1, scanner.modes.indexOf(scanner.currentMode));
            assertEquals(index - 1, scanner.modeStrip.getCurrentIndex());
        }
    }

    @Test
    public void helpButtonsOpenTheHelpOfTheirMode() {
        initialise("", 1, 2);
        openFromStrip(ScanModel.ENUM_SCAN_STATE_MACRO);
        // The help screen names the mode: Code scanning for the macro mode, Loupe for the loupe.
        for (String mode : Arrays.asList("Code scanning", "Loupe")) {
            walkTo(mode.equals("Loupe") ? ScanModel.ENUM_SCAN_STATE_LUPE : ScanModel.ENUM_SCAN_STATE_MACRO);
            button(ButtonType.HELP).performClick();
            S2iHelpDetailActivity help = Robolectric.buildActivity(S2iHelpDetailActivity.class, started()).setup().get();
            assertEquals(mode, ((TextView) help.findViewById(R.id.tv_help_mode_name)).getText().toString());
        }
    }

    /** With the custom mode in the code-scanning mode's place, the strip still steps through every mode. */
    @Test
    public void stripStepsThroughEveryModeAfterTheCustomMode() {
        initialise("", 1, 7, 8, 5, 6, 2, 3);
        // The custom mode with a star mask stands in the code-scanning mode's place; walkTo's
        // check that every tap moves exactly one mode is the test.
        GlobInfo.setConfigValue(Constants.S2I_SCAN_CODE_KEY, ScanModel.ENUM_SCAN_STATE_CUSTOM.name());
        GlobInfo.setConfigValue(Constants.S2I_SCAN_CODE_MASK, "STAR");
        openFromStrip(ScanModel.ENUM_SCAN_STATE_QRCODE);
    }

    /**
     * On a registered phone (whose configuration narrows the security-code box) the QR mode reads a
     * QR code and barcodes lying either way; a tap on the slot to its left chooses the loupe.
     */
    @Test
    public void qrModeOfARegisteredPhoneReadsCodesAndItsLeftSlotIsTheLoupe() throws Exception {
        initialiseWithServer();
        openFromMainScreen(com.S2i.Camera.R.id.ib_main_button);
        walkTo(ScanModel.ENUM_SCAN_STATE_QRCODE);
        String[] texts = {"S2i plain text 7", "5901234123457", "CODE-128 7"};
        for (int i = 0; i < 3; i++) {
            // Frames are 1280 by 960: first a QR code from an image, then an EAN-13 turned along
            // the frame, then a CODE-128 across it.
            scanner.onPreviewFrame(i == 0 ? ScanTestFrames.frame("qr_text.png", 1280, 960)
                    : barcode(i == 1 ? BarcodeFormat.EAN_13 : BarcodeFormat.CODE_128, texts[i], i == 1), 1280, 960, 0);
            ScanTestFrames.tick();
            // Each code starts a screen with its text under qrContent.
            assertEquals(texts[i], started().getStringExtra("qrContent"));
            // Pausing and resuming lets the mode read the next frame.
            controller.pause().resume();
        }
        int index = scanner.modes.indexOf(scanner.currentMode);
        // A tap on the middle of the slot left of the QR mode chooses the loupe.
        tapStrip(scanner.modeStrip.getItemLeft(index - 1) + scanner.modeStrip.getItemWidth() / 2f);
        assertEquals(ScanModel.ENUM_SCAN_STATE_LUPE, scanner.currentMode.getScanModel());
    }

    /** A 1280x960 frame with the barcode on a white patch in its middle, across the frame or turned along it. */
    private static byte[] barcode(BarcodeFormat format, String text, boolean turned) throws Exception {
        // The symbol is drawn into a 520 by 160 matrix.
        BitMatrix bars = new MultiFormatWriter().encode(text, format, 520, 160);
        byte[] frame = ScanTestFrames.frame(null, 1280, 960);
        for (int y = 160; y < 800; y++) {
            // Rows 160 to 799, columns 320 to 959, are filled with 235, a light 640 by 640 patch.
            Arrays.fill(frame, y * 1280 + 320, y * 1280 + 960, (byte) 235);
        }
        for (int y = 0; y < 160; y++) {
            for (int x = 0; x < 520; x++) {
                if (bars.get(x, y)) {
                    // Dark modules are set to 20. Across the frame, module (x, y) lands at row
                    // 400+y and column 380+x, inside rows 400 to 559 and columns 380 to 899.
                    // Turned, it lands at row 220+x and column 560+y, inside rows 220 to 739 and
                    // columns 560 to 719. Both cases stay within the light patch.
                    frame[(turned ? 220 + x : 400 + y) * 1280 + (turned ? 560 + y : 380 + x)] = 20;
                }
            }
        }
        return frame;
    }
}
