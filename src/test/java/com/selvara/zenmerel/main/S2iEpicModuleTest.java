/*
 * Robolectric test of the hidden entry on the main screen: it builds S2iMainActivity with
 * VIDEO_FIRST off, clicks the title view with real sleeps between clicks, and after each group of
 * taps checks which activity was started, using the shadow application's record of started
 * intents. The taps are timed by the wall clock, so the test sleeps for 4 × 1010 + 300 + 1010 +
 * 1010 = 6360 ms in all.
 */
package com.selvara.zenmerel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.S2i.Camera.R;
import com.selvara.camera.activity.S2iMainActivity;
import com.selvara.util.GlobInfo;
import com.selvara.zenmerel.activity.S2iEpicLoginActivity;
import com.selvara.zenmerel.activity.S2iEpicMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The hidden entry: five taps on the main title, each at least a second apart.
 */
@RunWith(RobolectricTestRunner.class)
public class S2iEpicModuleTest {

    /** The screen reads the wall clock: the taps are really that far apart. */
    private void tap(View title, long afterMs) throws InterruptedException {
        Thread.sleep(afterMs);
        title.performClick();
    }

    @Test
    public void fiveSlowTitleTapsOpenTheEpicLoginThenATokenOpensTheEpicMain() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The setting is stored before setup() runs the activity's lifecycle, so the screen starts
        // with it already in place.
        GlobInfo.setConfigValue(S2iMainActivity.VIDEO_FIRST, false);
        View title = Robolectric.buildActivity(S2iMainActivity.class).setup().get().findViewById(R.id.tv_top_s2i_title);
        for (int i = 0; i < 4; i++) {
            tap(title, 1010);
        }
        tap(title, 300); // too quick: not counted
        // getNextStartedActivity takes the intent it returns off the record, so each check below
        // sees only what the latest taps started. Null here means that four slow taps and one
        // quick tap opened nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        // This tap comes 1010 ms after the quick one and completes the five, so the quick tap
        // neither counted nor restarted the run.
        tap(title, 1010);
        assertEquals(S2iEpicLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // With a token stored, one more tap is expected to open the main Epic screen instead of
        // the login screen.
        GlobInfo.setConfigValue(GlobInfo.EPIC_USER_TOKEN, "token");
        tap(title, 1010);
        assertEquals(S2iEpicMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
