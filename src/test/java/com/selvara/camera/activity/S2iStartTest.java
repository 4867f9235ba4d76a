/*
 * Tests for the app's start. They cover what SelvaRaModule initialisation leaves behind, the
 * splash screen's timed hand-off, and the agree, cancel and link paths of S2iPrivacyActivity. The
 * splash chooses its next screen from the privacyAgreeFirst config flag, which the privacy screen
 * sets to false once the user consents. Because the splash starts that screen from a Timer thread,
 * the splash tests poll with waitForNextActivity rather than idling the looper once.
 */
package com.selvara.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.S2i.Camera.R;
import com.selvara.activity.S2iProtocolActivity;
import com.selvara.activity.S2iWebViewActivity;
import com.selvara.main.S2iClientManager;
import com.selvara.main.SelvaRaModule;
import com.selvara.util.GlobInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start: process start, splash, privacy consent.
 */
@RunWith(RobolectricTestRunner.class)
public class S2iStartTest {

    /**
     * The splash waits 2 s on a Timer thread before it starts the next screen.
     */
    static Intent waitForNextActivity(Activity activity) throws InterruptedException {
        // Fifty rounds of 100 ms give about 5 s, well past the splash's 2 s wait. The helper
        // returns null if nothing has started by then.
        for (int i = 0; i < 50; i++) {
            // Idling the main looper each round runs any work posted to it before the
            // started-activity queue is checked.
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
    public void processStartRestoresClientConfigAndOpensDatabase() throws Exception {
        // The application starts before each test, so its initialisation has already created the
        // request queue, opened an empty history database and stored a positive screen width.
        assertNotNull(S2iClientManager.runningRequestQueue);
        assertEquals(0, S2iClientManager.getInstance().getDatabaseHelper().getShowHistoryDao().countOf());
        assertTrue(GlobInfo.getConfigValue("ScreenWidth", 0) > 0);

        // A configuration stored by an earlier run is restored on the next start.
        GlobInfo.setConfigValue("firstJson", "{\"software\":{\"gpsIntervalTime\":90}}");
        // Running init again makes it read the stored firstJson into mClientInit. The
        // gpsIntervalTime of 90 shows that the stored JSON was parsed.
        SelvaRaModule.init(RuntimeEnvironment.getApplication());
        assertEquals(90, S2iClientManager.mClientInit.getSoftware().getGpsIntervalTime());
    }

    @Test
    public void splashOpensPrivacyOnFirstRunAndMainAfterConsent() throws Exception {
        S2iSplashScreenActivity splash = Robolectric.buildActivity(S2iSplashScreenActivity.class).setup().get();
        Intent next = waitForNextActivity(splash);
        // privacyAgreeFirst falls back to true, so the first run goes to the privacy screen and
        // the splash finishes.
        assertEquals(S2iPrivacyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Writing false records consent, so the next splash goes straight to the main screen.
        GlobInfo.setConfigValue("privacyAgreeFirst", false);
        splash = Robolectric.buildActivity(S2iSplashScreenActivity.class).setup().get();
        next = waitForNextActivity(splash);
        assertEquals(S2iMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashClosedWithinTwoSecondsOpensNothing() throws Exception {
        ActivityController<S2iSplashScreenActivity> splash = Robolectric.buildActivity(S2iSplashScreenActivity.class).setup();
        // The splash is destroyed before its 2 s delay ends. The 2.5 s sleep lets the timer's
        // moment pass, and idling runs anything it posted; still no screen may start.
        splash.pause().stop().destroy();
        Thread.sleep(2500);
        ShadowLooper.idleMainLooper();
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void privacyAgreeStoresConsentAndOpensMain() {
        ActivityController<S2iPrivacyActivity> controller = Robolectric.buildActivity(S2iPrivacyActivity.class).setup();
        S2iPrivacyActivity privacy = controller.get();
        TextView title = privacy.findViewById(R.id.tv_privacy_title);
        assertEquals("S2i Privacy Policy and User Agreement", title.getText().toString());

        // Back is swallowed.
        privacy.getOnBackPressedDispatcher().onBackPressed();
        // Back is consumed by the privacy screen: it does not finish.
        assertFalse(privacy.isFinishing());

        privacy.findViewById(R.id.btn_privacy_agree).performClick();
        // Agreeing writes false to the flag the splash reads, then opens the main screen and
        // finishes.
        assertFalse(GlobInfo.getConfigValue("privacyAgreeFirst", true));
        assertEquals(S2iMainActivity.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void privacyCancelAsksAgainAndCanCloseTheApp() {
        S2iPrivacyActivity privacy = Robolectric.buildActivity(S2iPrivacyActivity.class).setup().get();
        privacy.findViewById(R.id.btn_privacy_cancel).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel does not close the screen; it opens a dialog whose positive button is the
        // agree-and-use action.
        assertEquals(privacy.getString(R.string.s2i_privacy_agree_and_use), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // The negative button closes the screen without storing consent, so the flag stays true
        // and the next start asks again.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(privacy.isFinishing());
        assertTrue(GlobInfo.getConfigValue("privacyAgreeFirst", true));

        privacy = Robolectric.buildActivity(S2iPrivacyActivity.class).setup().get();
        privacy.findViewById(R.id.btn_privacy_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's positive button has the same effect as agreeing: it stores consent and
        // opens the main screen.
        ShadowLooper.idleMainLooper();
        assertFalse(GlobInfo.getConfigValue("privacyAgreeFirst", true));
        assertEquals(S2iMainActivity.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyLinksOpenAgreementAndPolicy() {
        S2iPrivacyActivity privacy = Robolectric.buildActivity(S2iPrivacyActivity.class).setup().get();
        TextView text = privacy.findViewById(R.id.tv_privacy_bottom_text);
        // The bottom text carries exactly two ClickableSpans: one for the agreement and one for
        // the policy.
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.getText().length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        for (ClickableSpan span : spans) {
            span.onClick(text);
        }
        Intent first = shadowOf(privacy).getNextStartedActivity();
        Intent second = shadowOf(privacy).getNextStartedActivity();
        // The test does not rely on the order of the spans, so the two started intents are told
        // apart by their target class.
        Intent policy = S2iProtocolActivity.class.getName().equals(first.getComponent().getClassName()) ? first : second;
        Intent agreement = policy == first ? second : first;
        assertEquals(S2iProtocolActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(S2iWebViewActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement's address comes from GlobInfo.getUserAgreement, and the policy opens in
        // S2iProtocolActivity instead.
        assertEquals(GlobInfo.getUserAgreement(privacy), agreement.getStringExtra("webSiteUrl"));
        assertEquals("User Agreement", agreement.getStringExtra("webSiteTitle"));
    }
}
