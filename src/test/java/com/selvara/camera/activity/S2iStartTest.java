package com.selvara.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.S2i.Camera.R;
import com.selvara.activity.S2iProtocolActivity;
import com.selvara.activity.S2iWebViewActivity;
import com.selvara.main.S2iClientManager;
import com.selvara.util.GlobInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class S2iStartTest {

    private Intent waitForNextActivity(android.app.Activity activity) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void splashOpensPrivacyOnFirstRunAndMainAfterConsent() throws Exception {
        S2iSplashScreenActivity splash = Robolectric.buildActivity(S2iSplashScreenActivity.class).setup().get();
        Intent next = waitForNextActivity(splash);
        assertEquals(S2iPrivacyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        GlobInfo.setConfigValue("privacyAgreeFirst", false);
        splash = Robolectric.buildActivity(S2iSplashScreenActivity.class).setup().get();
        next = waitForNextActivity(splash);
        assertEquals(S2iMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void applicationStartRestoresStateAndOpensDatabase() throws Exception {
        assertTrue(S2iClientManager.runningRequestQueue != null);
        assertTrue(S2iClientManager.getInstance().getDatabaseHelper().getShowHistoryDao().countOf() >= 0);
        assertTrue(GlobInfo.getConfigValue("ScreenWidth", 0) > 0);
    }
}
