/*
 * Robolectric tests of the about screens and the pages they open. Each test builds an activity
 * with setup, clicks views by id and reads from its shadow the intents it tried to start, without
 * running the next screen. Both about activity classes go through the same steps; the contact test
 * checks the dial, mail and web intents against the app's own strings, and the feedback test
 * checks that back walks the WebView history before finishing.
 */
package com.selvara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.S2i.Camera.R;
import com.selvara.util.GlobInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The about (help and feedback) screen in both its versions, contact us, help, and the feedback
 * list page.
 */
@RunWith(RobolectricTestRunner.class)
public class S2iAboutScreensTest {

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the next start in
     * order; a click that starts nothing makes this fail.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aboutScreenShowsTheVersionAndOpensContactAndHelp() {
        // Both classes go through identical checks, so they must share view ids and texts.
        for (Class<? extends Activity> about : new Class[]{S2iHelpAndFeedActivity.class, HelpAndFeedActivity.class}) {
            Activity activity = Robolectric.buildActivity(about).setup().get();
            assertEquals("About", ((TextView) activity.findViewById(R.id.navigation_title_default)).getText().toString());
            assertEquals("Version 5.12.1 (51201)", ((TextView) activity.findViewById(R.id.versionTextView)).getText().toString());
            activity.findViewById(R.id.tv_lianxiwomen).performClick();
            assertEquals(S2iContactActivity.class.getName(), next(activity));
            activity.findViewById(R.id.tv_help).performClick();
            assertEquals(S2iHelpActivity.class.getName(), next(activity));
            // Back is clicked last because it finishes the activity this loop pass uses.
            activity.findViewById(R.id.navigation_btn_back).performClick();
            assertTrue(activity.isFinishing());
        }
        // The help screen's close-video view finishes the activity.
        S2iHelpActivity help = Robolectric.buildActivity(S2iHelpActivity.class).setup().get();
        help.findViewById(R.id.tv_close_video).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void contactRowsDialMailAndOpenTheWebsite() {
        S2iContactActivity activity = Robolectric.buildActivity(S2iContactActivity.class).setup().get();
        activity.findViewById(R.id.ll_contact_us_tel).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is read from the string resource, so the test follows whatever number is
        // configured.
        assertEquals("tel:" + activity.getString(R.string.s2i_contact_tel_num), dial.getDataString());
        activity.findViewById(R.id.ll_contact_us_email).performClick();
        assertEquals("mailto:" + activity.getString(R.string.s2i_contact_email_addr), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.ll_contact_us_web).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(S2iWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The website opens inside the app in S2iWebViewActivity, with the address in the
        // webSiteUrl extra.
        assertEquals(activity.getString(R.string.s2i_contact_website_addr), web.getStringExtra("webSiteUrl"));
    }

    @Test
    public void feedbackListBackWalksThePageHistoryFirst() {
        Application app = RuntimeEnvironment.getApplication();
        // The page address arrives in the same webSiteUrl extra that the contact screen fills.
        Intent intent = new Intent(app, S2iFeedbackListWebViewActivity.class).putExtra("webSiteUrl", GlobInfo.getUserAgreement(app));
        S2iFeedbackListWebViewActivity activity = Robolectric.buildActivity(S2iFeedbackListWebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.wv_web);
        assertEquals(GlobInfo.getUserAgreement(app), shadowOf(webView).getLastLoadedUrl());
        // Two history entries give the WebView a page to go back to.
        shadowOf(webView).pushEntryToHistory(GlobInfo.getUserAgreement(app));
        shadowOf(webView).pushEntryToHistory(GlobInfo.getPrivacyUrl(app));
        // A page title has arrived: the title bar's back button still walks the history.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Feedback");
        activity.findViewById(R.id.navigation_btn_back).performClick();
        assertFalse(activity.isFinishing());
        // One goBack call and no finish: the title bar's back walks the history even after a page
        // title has arrived.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        // With the history walked back once, system back now finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
