/*
 * Drives the first-run disclaimer screen. Start stays disabled until the agreement box is ticked,
 * and the link opens the protocol page. Start then saves the not-first-install preference,
 * launches the initialise screen through the application, and finishes the disclaimer.
 */
package com.selvara.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.Button;

import com.S2i.Camera.R;
import com.selvara.activity.S2iInitializeActivity;
import com.selvara.activity.S2iProtocolActivity;
import com.selvara.camera.util.MyPreference;
import com.selvara.main.S2iClientManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class S2iDisclaimerTest {

    @Test
    public void tickingTheBoxEnablesStartWhichOpensTheScannerGate() {
        Application app = RuntimeEnvironment.getApplication();
        // mClientInit is static and readyDevice sets it, so it is cleared here to keep state from
        // other tests out of this one.
        S2iClientManager.mClientInit = null;
        S2iDisclaimerActivity activity = Robolectric.buildActivity(S2iDisclaimerActivity.class).setup().get();
        Button start = activity.findViewById(R.id.tv_startuse);
        assertFalse(start.isEnabled());

        activity.findViewById(R.id.tv_link).performClick();
        // The link launches from the activity itself, so its intent is read from the activity's
        // shadow.
        assertEquals(S2iProtocolActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.cb_agree).performClick();
        assertTrue(start.isEnabled());
        start.performClick();
        // The read defaults to false, so true proves that start wrote the preference.
        assertTrue(MyPreference.getPreference(app).getBoolean(MyPreference.STR_KEY_ISNOTFIRSTINSTALL, false));
        // The initialise screen is started through the application rather than the activity, so
        // the intent is looked up on the application's shadow.
        assertEquals(S2iInitializeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
