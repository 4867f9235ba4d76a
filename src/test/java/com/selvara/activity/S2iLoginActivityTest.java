/*
 * Checks S2iLoginActivity, both when a forced login follows initialise and when the login screen
 * is opened alone. signIn fills the two fields and clicks the button, and the outcome arrives
 * later, so tests wait with StandIn.waitFor before asserting. Each test starts the backend and
 * assigns it to standIn, which tearDown stops. A successful sign-in stores the user's token, the
 * user id and the auto-login flag, and links the device to the user in the backend's data.
 */
package com.selvara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.S2i.s2i.R;
import com.google.gson.JsonElement;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.S2iBackendStandIn;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class S2iLoginActivityTest {
    private Application app;
    private S2iBackendStandIn standIn;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        S2iClientManager.mClientInit = null;
        GlobInfo.setConfigValue("video_first", false);
    }

    @After
    public void tearDown() {
        standIn.stop();
        S2iClientManager.mClientInit = null;
    }

    /**
     * Setting the text and clicking happen on the test thread; any request the click starts
     * completes later.
     */
    private void signIn(S2iLoginActivity activity, String username, String password) {
        ((EditText) activity.findViewById(R.id.slide_login_et_name)).setText(username);
        ((EditText) activity.findViewById(R.id.slide_login_et_pwd)).setText(password);
        activity.findViewById(R.id.slide_login_btn_login).performClick();
    }

    @Test
    public void forcedSignInWithAUserOfTheDataFileOpensTheCamera() throws Exception {
        // The callback edits the backend's data before it starts, setting forceLogin on the first
        // device config so initialise sends the user to login.
        standIn = StandIn.start(data -> data.getAsJsonArray("deviceConfigs").get(0).getAsJsonObject().addProperty("forceLogin", true));
        Robolectric.buildActivity(S2iInitializeActivity.class, S2iInitializeActivityTest.scanFromMainScreen(app)).setup();
        StandIn.waitFor(() -> GlobInfo.getConfigValue("isInit", false));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(S2iLoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is told it is the first login through the firstLogin extra.
        assertTrue(next.getBooleanExtra("firstLogin", false));

        S2iLoginActivity activity = Robolectric.buildActivity(S2iLoginActivity.class, next).setup().get();
        signIn(activity, "demo", "demo12345");
        // The screen finishes only after a successful sign-in, which marks the point where the
        // stored values below can be read.
        StandIn.waitFor(activity::isFinishing);
        // The stored token must equal the token the backend holds for user "demo".
        assertEquals(standIn.find("users", "username", "demo").get("token").getAsString(), GlobInfo.getConfigValue(GlobInfo.USER_TOKEN, ""));
        assertEquals("1", GlobInfo.getConfigValue("userId", ""));
        assertTrue(GlobInfo.getConfigValue(GlobInfo.USER_AUTO_LOGIN, false));
        // secondJson keeps the device config the app fetched, which still carries the forced-login
        // setting.
        assertTrue(GlobInfo.getConfigValue("secondJson", "").contains("\"forceLogin\":true"));
        JsonElement userId = standIn.find("devices", "udid", GlobInfo.getUUID(app)).get("userId");
        // Signing in links this device, found by its UUID, to user 1 on the backend.
        assertEquals(1, userId.getAsInt());
        assertEquals(S2iCamera2Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAreRefusedAndAWrongPasswordShowsTheError() throws Exception {
        standIn = StandIn.start(null);
        S2iLoginActivity activity = Robolectric.buildActivity(S2iLoginActivity.class).setup().get();
        // Both fields empty: the name is checked first, so only the name toast appears.
        signIn(activity, "", "");
        assertEquals(activity.getString(R.string.s2i_enter_name), ShadowToast.getTextOfLatestToast());
        // A password of a single space is refused like an empty one.
        signIn(activity, "demo", " ");
        assertEquals(activity.getString(R.string.s2i_enter_pwd), ShadowToast.getTextOfLatestToast());

        signIn(activity, "demo", "wrong-password");
        // The wrong password reaches the backend, and its answer is shown in a dialog rather than
        // a toast.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.s2i_http_status_code_login_420),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A failed sign-in stores no token and clears the password field.
        assertEquals("", GlobInfo.getConfigValue(GlobInfo.USER_TOKEN, ""));
        assertEquals("", ((EditText) activity.findViewById(R.id.slide_login_et_pwd)).getText().toString());
    }
}
