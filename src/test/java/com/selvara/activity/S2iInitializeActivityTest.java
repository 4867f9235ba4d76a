/*
 * Checks S2iInitializeActivity as the main screen's scan button opens it on a fresh install. Each
 * test starts the backend through StandIn.start and assigns it to standIn, which tearDown stops,
 * so every test must start one. A successful initialise sets isInit, stores the device whose udid
 * is this install's UUID and moves on to the camera. When the server cannot be reached, the fail
 * icon retries once a server is listening on the same port.
 */
package com.selvara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.S2i.s2i.R;
import com.google.gson.JsonObject;
import com.selvara.camera.activity.S2iMainActivity;
import com.selvara.camera2.S2iCamera2Activity;
import com.selvara.main.S2iClientManager;
import com.selvara.util.GlobInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.S2iBackendStandIn;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class S2iInitializeActivityTest {
    private Application app;
    private S2iBackendStandIn standIn;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granting the permissions up front means no permission prompt interrupts the flow from
        // the main screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Clearing the client state makes the app treat each test as a fresh install.
        S2iClientManager.mClientInit = null;
        GlobInfo.setConfigValue("video_first", false);
    }

    @After
    public void tearDown() {
        // standIn is null if a test fails before starting the backend, and then this line throws.
        standIn.stop();
        S2iClientManager.mClientInit = null;
    }

    /**
     * The main screen's scan button on a fresh install: the screen it opens.
     */
    static Intent scanFromMainScreen(Application app) {
        S2iMainActivity main = Robolectric.buildActivity(S2iMainActivity.class).setup().get();
        // The click only records the intent, so the next started activity is read from the
        // application shadow.
        main.findViewById(com.S2i.Camera.R.id.ib_main_button).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(S2iInitializeActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void scanOnFreshInstallRegistersTheDeviceAndOpensTheCamera() throws Exception {
        standIn = StandIn.start(null);
        Robolectric.buildActivity(S2iInitializeActivity.class, scanFromMainScreen(app)).setup();
        // Initialising runs off the main thread, so the test waits for the isInit flag instead of
        // asserting at once.
        StandIn.waitFor(() -> GlobInfo.getConfigValue("isInit", false));

        // The device row is looked up by this install's UUID, and the stored client must carry its
        // id.
        JsonObject device = standIn.find("devices", "udid", GlobInfo.getUUID(app));
        assertEquals(device.get("id").getAsInt(), S2iClientManager.mClientInit.getUniqueDevice().getId());
        assertTrue(GlobInfo.getConfigValue("firstJson", "").contains(GlobInfo.getUUID(app)));
        // 90 is the value the backend's data sets, read back through the stored device config.
        assertEquals(90, S2iClientManager.mClientInit.getUniqueDevice().getDevice().getDeviceConfig().getJpegCompress());
        assertEquals(S2iCamera2Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverDownShowsTheFailureAndTheFailIconRetries() throws Exception {
        standIn = StandIn.start(null);
        // The backend is started only to learn a free port and stopped at once, so the app's
        // requests to that port are refused.
        int port = standIn.getPort();
        standIn.stop();
        S2iInitializeActivity activity = Robolectric.buildActivity(S2iInitializeActivity.class, scanFromMainScreen(app)).setup().get();
        View failIcon = activity.findViewById(R.id.iv_init_fail);
        StandIn.waitFor(() -> failIcon.getVisibility() == View.VISIBLE);
        String hint = ((TextView) activity.findViewById(R.id.tv_init_hint)).getText().toString();
        // The hint joins two strings: the initialise failure text first and the connection error
        // text last.
        assertTrue(hint.startsWith(activity.getString(R.string.s2i_initialize_fail)));
        assertTrue(hint.endsWith(activity.getString(R.string.s2i_net_connect_error)));
        assertFalse(GlobInfo.getConfigValue("isInit", false));

        // Restarting on the same port makes the address the app already holds reachable again
        // before the retry.
        standIn = StandIn.start(port, null);
        failIcon.performClick();
        StandIn.waitFor(() -> GlobInfo.getConfigValue("isInit", false));
        // A successful retry closes the initialise screen.
        assertTrue(activity.isFinishing());
    }
}
