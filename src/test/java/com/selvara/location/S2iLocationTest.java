/*
 * Tests that the location service follows S2iCameraActivity's lifecycle. The state is read from
 * sticky EventBus events: LocateStateChangeMessage holds the current state and LocateErrorMessage
 * a failure. A received fix is read back from S2iClientManager and GlobInfo. Both setUp and
 * tearDown clear sticky events so a state left by an earlier test is never read as this one's.
 * Each test sets permissions and provider switches before building the screen, and the outcome
 * depends on them.
 */
package com.selvara.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.S2i.s2i.R;
import com.amap.api.location.AMapLocation;
import com.selvara.activity.S2iCameraActivity;
import com.selvara.eventbus.message.LocateErrorMessage;
import com.selvara.location.model.LocateStateChangeMessage;
import com.selvara.location.model.LocateStateChangeMessage.S2I_LOCATION_STATE;
import com.selvara.location.model.S2iLocation;
import com.selvara.main.S2iClientManager;
import com.selvara.main.SelvaRaModule;
import com.selvara.util.GlobInfo;
import com.selvara.util.LocationUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * Location follows the camera screen: started when it opens, stopped when it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class S2iLocationTest {
    private Application app;
    private ShadowLocationManager locationManager;
    /**
     * This holds the screen still open at the end of a test; a test sets it to null once it has
     * destroyed the screen itself.
     */
    private ActivityController<S2iCameraActivity> camera;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        locationManager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // Removing sticky events makes state() return null until this test's service posts one.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void tearDown() {
        // Closing the screen stops the service that the app keeps for the next test.
        if (camera != null) {
            camera.pause().stop().destroy();
        }
        // Events posted while the screen was being destroyed are removed as well.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The GPS provider reports a fix at 31.23, 121.47, and the main looper delivers it. */
    private void simulateFix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        // The shadow hands the fix to listeners through the main looper, so the looper is idled
        // right after.
        locationManager.simulateLocation(fix);
        ShadowLooper.idleMainLooper();
    }

    private S2I_LOCATION_STATE state() {
        LocateStateChangeMessage message = EventBus.getDefault().getStickyEvent(LocateStateChangeMessage.class);
        // Returns null when no state has been posted since the sticky events were last cleared.
        return message == null ? null : message.getState();
    }

    @Test
    public void cameraScreenStartsLocationAndAFixReachesTheDecodeFields() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // No fix is stored before the camera screen opens.
        assertNull(S2iClientManager.getInstance().getS2iLocation());

        camera = Robolectric.buildActivity(S2iCameraActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // Opening the screen with permission granted and GPS on posts the started state.
        assertEquals(S2I_LOCATION_STATE.S2I_LOCATION_STATE_STARTED, state());

        simulateFix();

        S2iLocation location = S2iClientManager.getInstance().getS2iLocation();
        assertNotNull(location);
        assertEquals(31.23, location.getLatitude(), 1e-9);
        // One fix is stored in two places: the latitude on S2iClientManager's location and the
        // longitude in GlobInfo.
        assertEquals(121.47, GlobInfo.getLongitude(), 1e-9);

        camera.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(S2I_LOCATION_STATE.S2I_LOCATION_STATE_STOPPED, state());
        // Closing the screen posts the stopped state and removes the stored fix.
        assertNull(S2iClientManager.getInstance().getS2iLocation());
        // Set to null so tearDown does not destroy the screen a second time.
        camera = null;
    }

    @Test
    public void locationSwitchedOffPostsAnErrorWithItsPrompt() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With both the GPS and network providers off, starting the service ends in an error.
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        camera = Robolectric.buildActivity(S2iCameraActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // The error is posted as a sticky event carrying an exception and a code, and the state
        // ends as stopped.
        LocateErrorMessage error = EventBus.getDefault().getStickyEvent(LocateErrorMessage.class);
        assertNotNull(error);
        assertNotNull(error.getException());
        assertEquals(S2I_LOCATION_STATE.S2I_LOCATION_STATE_STOPPED, state());
        // LocationUtils maps the posted code to the poor-network-or-GPS prompt, and the
        // permission-failure code to the permission prompt.
        assertEquals(app.getString(R.string.s2i_location_poor_network_or_gps_android),
                LocationUtils.getLocationPrompt(app, error.getErrorCode()));
        assertEquals(app.getString(R.string.s2i_permission_location_android),
                LocationUtils.getLocationPrompt(app, AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION));
    }

    @Test
    public void withoutPermissionTheServiceStopsWithoutAFix() {
        // Both the fine and coarse location permissions are denied, even though GPS is on.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        camera = Robolectric.buildActivity(S2iCameraActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // Without permission the service ends stopped and no fix is ever stored.
        assertEquals(S2I_LOCATION_STATE.S2I_LOCATION_STATE_STOPPED, state());
        assertNull(S2iClientManager.getInstance().getS2iLocation());
    }

    @Test
    public void stopBeforeTheSettingsCheckAnswersLeavesTheServiceStopped() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The service is built directly, outside any screen, so start and stop can be called back
        // to back.
        S2iHuaweiLocationService service = new S2iHuaweiLocationService(app, 60, SelvaRaModule.Language.S2I_LANGUAGE_EN);
        service.start();
        // stop runs before the looper has delivered the answer to the settings check. A late
        // answer must still leave the state stopped.
        service.stop();
        ShadowLooper.idleMainLooper();
        assertEquals(S2I_LOCATION_STATE.S2I_LOCATION_STATE_STOPPED, state());
    }

    @Test
    public void aCameraScreenThatReopensTheScannerKeepsLocationRunning() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<S2iCameraActivity> old = Robolectric.buildActivity(S2iCameraActivity.class).setup();
        // The new screen is created before the old one, which opened it and finished, is destroyed.
        camera = Robolectric.buildActivity(S2iCameraActivity.class).setup();
        // Destroying the old screen after the new one has started must not stop the service the
        // new screen relies on.
        old.pause().stop().destroy();
        ShadowLooper.idleMainLooper();

        simulateFix();
        // A fix that arrives afterwards is still taken, and the state stays started.
        assertEquals(S2I_LOCATION_STATE.S2I_LOCATION_STATE_STARTED, state());
        assertEquals(31.23, S2iClientManager.getInstance().getS2iLocation().getLatitude(), 1e-9);
    }

    @Test
    public void exitModuleDoesNotFinishAClosedScreenAgain() {
        ActivityController<S2iCameraActivity> closed = Robolectric.buildActivity(S2iCameraActivity.class).setup();
        closed.pause().stop().destroy();
        // exitModule runs after the screen is already destroyed. isFinishing staying false shows
        // that finish was not called on it again.
        S2iClientManager.exitModule();
        assertFalse(closed.get().isFinishing());
    }
}
