/*
 * Checks the Epic main screen: the logout button's tint, the buttons that open the collection and
 * management screens, and logout. Logout goes through a confirm dialog that clears the stored
 * token and returns to sign-in. The second test checks that after back closes the dialog, the
 * logout button shows it again.
 */
package com.selvara.zenmerel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;

import com.s2i.epicmanagement.R;
import com.selvara.util.GlobInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The epic main screen: its two ways on, the theme colour, and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class S2iEpicMainActivityTest {

    @Test
    public void buttonsOpenCollectionAndRulesAndLogoutClearsTheToken() {
        // A token is stored first so the test can see logout empty it.
        GlobInfo.setConfigValue(GlobInfo.EPIC_USER_TOKEN, "token");
        S2iEpicMainActivity main = Robolectric.buildActivity(S2iEpicMainActivity.class).setup().get();
        View logout = main.findViewById(R.id.btn_s2i_epic_logout);
        assertEquals(Color.parseColor("#28AF63"), logout.getBackgroundTintList().getDefaultColor());

        main.findViewById(R.id.btn_s2i_epic_collection).performClick();
        assertEquals(S2iEpicCollectionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_s2i_epic_management).performClick();
        assertEquals(S2iEpicManagementActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        logout.performClick();
        // Cancel leaves the screen open, and only OK finishes it and starts the login screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.grain_tip_btn_cancel).performClick();
        assertFalse(main.isFinishing());
        logout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.grain_tip_btn_ok).performClick();
        assertTrue(main.isFinishing());
        // The default "x" is not returned, so logout stores an empty string rather than leaving
        // the key unset.
        assertEquals("", GlobInfo.getConfigValue(GlobInfo.EPIC_USER_TOKEN, "x"));
        assertEquals(S2iEpicLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutAsksAgainAfterBackClosedItsDialog() {
        S2iEpicMainActivity main = Robolectric.buildActivity(S2iEpicMainActivity.class).setup().get();
        View logout = main.findViewById(R.id.btn_s2i_epic_logout);
        logout.performClick();
        ShadowDialog.getLatestDialog().onBackPressed();
        // Idles the main looper so the dismissal caused by back is processed before the second
        // tap.
        ShadowLooper.idleMainLooper();
        logout.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
