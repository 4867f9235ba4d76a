/*
 * Robolectric tests of UvcSDKCallback working with S2iUvcSDK. setUp builds a plain Activity, a
 * fresh callback and an SDK around them, with a backend started by StandIn, client init cleared
 * and auto decode off. scan starts the SDK, waits for client init, points the UVC camera at an
 * image file and plugs in a named USB camera so frames flow. The tests check what the backend
 * recorded, the activities started on the screen and the sticky EventBus messages left for them.
 * tearDown stops the SDK, resets the code type, clears the camera image and stops the backend.
 */
package com.selvara.Listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selvara.activity.S2iDocSuccessActivity;
import com.selvara.activity.S2iNewDecSuccessActivity;
import com.selvara.eventbus.message.DecodeBaseMessage;
import com.selvara.eventbus.message.DocResultMessage;
import com.selvara.main.S2iClientManager;
import com.selvara.s2iuvc.S2iUvcSDK;
import com.selvara.util.GlobInfo;
import com.selvara.uvc.UsbTestCamera;
import com.serenegiant.usb.UVCCamera;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import standin.S2iBackendStandIn;
import standin.StandIn;

/**
 * The app's side of the UVC SDK, driven by the SDK's stand-in: a USB camera's frames in, handler
 * messages and result screens out.
 */
@RunWith(RobolectricTestRunner.class)
public class UvcSDKCallbackTest {
    private S2iBackendStandIn standIn;
    private Activity screen;
    private UvcSDKCallback callback;
    private S2iUvcSDK sdk;

    @Before
    public void setUp() throws Exception {
        // Granted on the application shadow, so the Activity built below and everything it starts
        // sees the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Cleared so that the wait in scan ends only on a client init from this test's own start,
        // not one left by an earlier test.
        S2iClientManager.mClientInit = null;
        // GlobInfo config is shared across tests, so it is set in every setUp instead of relying
        // on its earlier value.
        GlobInfo.setConfigValue("uvcAutoDecode", false);
        standIn = StandIn.start(null);
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        callback = new UvcSDKCallback(screen);
        sdk = new S2iUvcSDK(screen, callback);
    }

    @After
    public void tearDown() {
        sdk.stop();
        // Puts code type 24 back after a test that switched to 25.
        callback.setCodeType(24);
        UsbTestCamera.sees(null);
        standIn.stop();
    }

    /** The SDK screen starts (client init), a listed camera is plugged in and sees the image. */
    private void scan(String image) {
        sdk.start();
        StandIn.waitFor(() -> S2iClientManager.mClientInit != null);
        // Set before the camera is plugged in; scan always keeps this order.
        System.setProperty(UVCCamera.IMAGE_PROPERTY, image);
        UsbTestCamera.plugIn("USB PC Camera");
        // One second of main-looper time lets the posted camera and handler messages run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void aCodeIsDecodedShownAndItsDetailOpened() {
        scan("src/test/resources/scan/code.png");
        // Waiting for RESULT first means the backend's decode list is complete when counted:
        // exactly one decode was sent.
        StandIn.waitFor(() -> sdk.getState() == S2iUvcSDK.State.RESULT);
        assertEquals(1, standIn.data().getAsJsonArray("decodes").size());

        sdk.showDetail();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(S2iNewDecSuccessActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen's data travels as a sticky event, so it can be read here without the
        // screen running.
        assertEquals(2, EventBus.getDefault().getStickyEvent(DecodeBaseMessage.class).getDecodersResponseModel().getResultCode());

        sdk.stop();
        // stop must unregister the callback from the default EventBus so no later event reaches a
        // stopped screen.
        assertFalse(EventBus.getDefault().isRegistered(callback));
    }

    /** The detail asked for before a decode has answered: there is no result screen to open. */
    @Test
    public void theDetailBeforeAnyResultOpensNoScreen() {
        // No scan has run, so the callback holds no decode result and starts nothing.
        callback.gotoDecodeDetail();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Code type 25: the document decoder, and its result screen with the document. */
    @Test
    public void aDocumentCodeOpensTheDocumentResult() throws Exception {
        // A version 6 QR code, 440 px square, with a one-module margin.
        BitMatrix matrix = new QRCodeWriter().encode("S2I-DOC-0001", BarcodeFormat.QR_CODE, 440, 440,
                Map.of(EncodeHintType.MARGIN, 1, EncodeHintType.QR_VERSION, 6));
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        // The code is drawn black on a white 640x480 frame at offset (100, 20), so it covers x 100
        // to 539 and y 20 to 459 and fits inside the frame.
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                boolean dark = x >= 100 && x < 540 && y >= 20 && y < 460 && matrix.get(x - 100, y - 20);
                image.setRGB(x, y, dark ? 0 : 0xffffff);
            }
        }
        File file = File.createTempFile("document", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        // Set before scan so the very first frames already go to the document decoder.
        callback.setCodeType(25);

        scan(file.getPath());
        // peek leaves the started intent queued for the get on the next line.
        StandIn.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(S2iDocSuccessActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The expected text differs from the content encoded in the QR code, so the result screen
        // shows more than the raw code text.
        assertEquals("Contract No. 2024-001", EventBus.getDefault().getStickyEvent(DocResultMessage.class).getDataText());
    }
}
