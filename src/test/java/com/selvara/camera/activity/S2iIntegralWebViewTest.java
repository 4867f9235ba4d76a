package com.selvara.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.S2i.Camera.R;
import com.selvara.activity.S2iInitializeActivity;
import com.selvara.activity.S2iLoginActivity;
import com.selvara.activity.ScanMode.BaseScanMode;
import com.selvara.main.S2iClientManager;
import com.selvara.util.Constants;
import com.selvara.util.GlobInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.S2iBackendStandIn;
import standin.StandIn;

/**
 * The points page: opened by the main screen's points icon, served by the stand-in; its bridge
 * signs in, scans (through the scanner gate) and goes back.
 */
@RunWith(RobolectricTestRunner.class)
public class S2iIntegralWebViewTest {
    private S2iBackendStandIn standIn;

    @After
    public void tearDown() {
        standIn.stop();
    }

    private static WebView web(S2iIntegralWebViewActivity activity) {
        return activity.findViewById(R.id.wv_web_integral);
    }

    private static S2iIntegralWebViewActivity.S2iIntegral bridge(S2iIntegralWebViewActivity activity) {
        // The bridge object is fetched by its registered name, so no JavaScript runs; the tests
        // call its Java methods as the page would.
        return (S2iIntegralWebViewActivity.S2iIntegral) shadowOf(web(activity)).getJavascriptInterface("s2iIntegral");
    }

    @Test
    public void pointsIconOpensThePageWhoseBridgeSignsInScansAndGoesBack() throws Exception {
        standIn = StandIn.start(null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        S2iClientManager.mClientInit = null;
        GlobInfo.setConfigValue("video_first", false);
        S2iMainActivity main = Robolectric.buildActivity(S2iMainActivity.class).setup().get();
        main.findViewById(R.id.iv_integral).performClick();
        // The intent captured from the main screen builds the points activity, so the URL it loads
        // comes from the main screen's extras and setup.
        ActivityController<S2iIntegralWebViewActivity> points = Robolectric.buildActivity(S2iIntegralWebViewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();

        String page = "http://127.0.0.1:" + standIn.getPort() + "/pages/integral.html#/pages/index/index";
        assertEquals(page, shadowOf(web(points.get())).getLastLoadedUrl());
        // Fetching the page over HTTP confirms that the served HTML calls the bridge's decoder
        // method by the same name the test uses.
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("s2iIntegral.s2iIntegralDecoder()"));
        }

        bridge(points.get()).s2iIntegralLogin();
        Intent login = shadowOf(points.get()).getNextStartedActivity();
        // The fromIntegral extra marks the login as coming from the points page.
        assertTrue(login.getBooleanExtra("fromIntegral", false));
        S2iLoginActivity loginActivity = Robolectric.buildActivity(S2iLoginActivity.class, login).setup().get();
        ((EditText) loginActivity.findViewById(R.id.slide_login_et_name)).setText("demo");
        ((EditText) loginActivity.findViewById(R.id.slide_login_et_pwd)).setText("demo12345");
        loginActivity.findViewById(R.id.slide_login_btn_login).performClick();
        StandIn.waitFor(loginActivity::isFinishing);
        WebView before = web(points.get());
        // After login, pause and resume replace the web view. The old one is destroyed, and the
        // new one loads the page with the token and userid appended.
        points.pause().resume();
        assertTrue(shadowOf(before).wasDestroyCalled());
        String token = standIn.find("users", "username", "demo").get("token").getAsString();
        assertEquals(page + "?token=" + token + "&userid=1", shadowOf(web(points.get())).getLastLoadedUrl());

        bridge(points.get()).s2iIntegralDecoder();
        // The decoder stores the macro scan mode and sets integral_callback before launching the
        // initialise screen through the application.
        assertEquals(BaseScanMode.ScanModel.ENUM_SCAN_STATE_MACRO.toString(), GlobInfo.getConfigValue(Constants.S2I_SCAN_CODE_KEY, ""));
        assertTrue(GlobInfo.getConfigValue("integral_callback", false));
        assertEquals(S2iInitializeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        bridge(points.get()).s2iIntegralBack();
        assertTrue(points.get().isFinishing());
    }
}
