/*
 * Runs S2iUvcUtils as a host app would, with UsbTestCamera supplying USB devices and the image
 * each camera sees. scanWithListedCamera registers a result listener and a preview callback and
 * clears mClientInit so it can wait for initUsbMonitor to set it. It then plugs in an unlisted and
 * a listed camera, idles the main looper and turns detection on. tearDown destroys the singleton
 * and clears the listener, the camera image and the backend, so the next test starts from nothing.
 */
package com.selvara.uvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.util.Base64;

import com.selvara.callback.S2iDecodeResultType;
import com.selvara.callback.SelvaRaResult;
import com.selvara.callback.SelvaRaResultBase;
import com.selvara.main.S2iClientManager;
import com.selvara.main.SelvaRaModule;
import com.selvara.main.SelvaRaResultInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import standin.S2iBackendStandIn;
import standin.StandIn;

/**
 * The headless UVC helper as a host app uses it: a listed USB camera is opened on the host's
 * texture, a QR-carrying code in its frames is decoded by the server and handed to the host.
 */
@RunWith(RobolectricTestRunner.class)
public class S2iUvcUtilsTest {
    private S2iBackendStandIn standIn;
    /**
     * Collects the width of every preview bitmap the helper hands to the host callback.
     */
    private final List<Integer> previews = new ArrayList<>();

    @After
    public void tearDown() {
        S2iUvcUtils.getInstance().onDestroy();
        SelvaRaModule.setSelvaRaResultInterface(null);
        UsbTestCamera.sees(null);
        standIn.stop();
    }

    /** The host starts the helper on its texture; a listed camera beside an unlisted one sees code.png. */
    private List<SelvaRaResult> scanWithListedCamera() throws Exception {
        standIn = StandIn.start(null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        List<SelvaRaResult> results = new ArrayList<>();
        SelvaRaModule.setSelvaRaResultInterface(new SelvaRaResultInterface() {
            public void onSelvaRaResult(SelvaRaResult result) {
                results.add(result);
            }

            public void onSelvaRaError(SelvaRaResultBase error) {
            }
        });
        S2iUvcUtils utils = S2iUvcUtils.getInstance();
        utils.setS2IUvcUtilsCallback(bitmap -> previews.add(bitmap.getWidth()));
        // Cleared so that the wait below passes only once initUsbMonitor has run client init
        // itself.
        S2iClientManager.mClientInit = null;
        // Set before any camera is plugged in, so the first frames the camera delivers already
        // show the code.
        UsbTestCamera.sees("code.png");
        utils.initUsbMonitor(app, new SurfaceTexture(0));
        StandIn.waitFor(() -> S2iClientManager.mClientInit != null);
        UsbTestCamera.plugIn("Other Camera");
        UsbTestCamera.plugIn("USB PC Camera");
        // Idling the main looper for a second lets the queued USB attach and open work run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        utils.setSkipDetect(false);
        return results;
    }

    @Test
    public void aListedCameraIsOpenedAndItsCodeDecodedForTheHost() throws Exception {
        List<SelvaRaResult> results = scanWithListedCamera();
        StandIn.waitFor(() -> !results.isEmpty());
        assertEquals("0001100000010001", results.get(0).serialNumber);
        assertEquals(S2iDecodeResultType.ENUM_RESULT_SUCCESS, results.get(0).resultCode);
        assertTrue(previews.contains(259));
        // The host gets the code image that was sent for the decode.
        byte[] picture = Base64.decode(results.get(0).base64String, Base64.DEFAULT);
        assertEquals(740, BitmapFactory.decodeByteArray(picture, 0, picture.length).getWidth());
        assertEquals(1, standIn.data().getAsJsonArray("decodes").size());
    }

    /** A frame that comes while a detection waits for its turn does not change the frame that it reads. */
    @Test
    public void aDetectionReadsTheFrameItWasStartedWith() throws Exception {
        Queue<Runnable> waiting = new ConcurrentLinkedQueue<>();
        // AsyncTask work is held in waiting instead of running, so a detection stays pending while
        // the camera's image is changed.
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);
        List<SelvaRaResult> results = scanWithListedCamera();
        StandIn.waitFor(() -> !waiting.isEmpty());
        // The camera now shows plain grey, and the half-second sleep lets blank frames arrive
        // before the held detection runs.
        UsbTestCamera.sees(null);
        Thread.sleep(500);
        StandIn.waitFor(() -> {
            // Runs every held task, repeatedly, until a result arrives. Getting the code's serial
            // shows the detection read the frame it started with, not the later blank ones.
            while (!waiting.isEmpty()) {
                waiting.poll().run();
            }
            return !results.isEmpty();
        });
        assertEquals("0001100000010001", results.get(0).serialNumber);
    }
}
