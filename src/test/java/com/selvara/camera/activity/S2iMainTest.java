/*
 * Robolectric tests for S2iMainActivity: the one-time help video, the banner's image and video
 * pages, the scan-mode buttons and the back-press warning. Each test builds the screen with
 * openMain. Every test except the first sets VIDEO_FIRST to false before opening, so the
 * help-video intent is not queued ahead of the intent under test. GlobInfo config is shared state:
 * the activity reads it when it opens and writes to it on clicks, and the tests read those values
 * back.
 */
package com.selvara.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.S2i.Camera.R;
import com.selvara.activity.S2iInitializeActivity;
import com.selvara.activity.S2iWebViewActivity;
import com.selvara.camera.activity.banner.S2iVideoHolder;
import com.selvara.util.Constants;
import com.selvara.util.GlobInfo;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.concurrent.TimeUnit;

/**
 * The main screen: welcome video, banner, scan and mask buttons, exit.
 */
@RunWith(RobolectricTestRunner.class)
public class S2iMainTest {

    private S2iMainActivity openMain() {
        // setup() takes the activity through create, start, resume and visible. Any screen started
        // during those steps is therefore already in the shadow's started-activity queue when this
        // returns.
        return Robolectric.buildActivity(S2iMainActivity.class).setup().get();
    }

    @Test
    public void firstOpenShowsHelpVideoOnceAndItCloses() {
        S2iMainActivity main = openMain();
        // In a fresh config VIDEO_FIRST falls back to true, so the first intent the main screen
        // starts is the help video.
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(S2iHelpVideoActivity.class.getName(), video.getComponent().getClassName());

        ActivityController<S2iHelpVideoActivity> helpScreen = Robolectric.buildActivity(S2iHelpVideoActivity.class, video).setup();
        S2iHelpVideoActivity help = helpScreen.get();
        // By the time the help screen is set up, the flag reads false. That is what stops the
        // second openMain below from starting the video again.
        assertFalse(GlobInfo.getConfigValue(S2iMainActivity.VIDEO_FIRST, true));
        help.findViewById(R.id.tv_close_video).performClick();
        assertTrue(help.isFinishing());
        // Once closed, the countdown no longer ticks.
        TextView countdown = help.findViewById(R.id.tv_countdown_time);
        // The controller is destroyed after the close click. The text is then blanked, so any
        // countdown tick still queued on the main looper would show up as new text.
        helpScreen.pause().stop().destroy();
        countdown.setText("");
        // Advancing the looper by one second is long enough for a pending tick to run if one were
        // still scheduled.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("", countdown.getText().toString());

        main = openMain();
        // With VIDEO_FIRST now false, opening the main screen starts nothing.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void bannerImagePageOpensTheWebsite() {
        GlobInfo.setConfigValue(S2iMainActivity.VIDEO_FIRST, false);
        S2iMainActivity main = openMain();
        Banner<?, ?> banner = main.findViewById(R.id.banner);
        // getRealCount leaves out the banner's loop copies. The four real pages are the video
        // followed by three images, which sit at loop positions 1 to 4.
        assertEquals(4, banner.getRealCount());

        banner.setCurrentItem(2, false); // the loop's index of the first image page
        ShadowLooper.idleMainLooper();
        // ViewPager2's first child is its inner RecyclerView. Robolectric does not measure or lay
        // out views unasked, so the pages are given a 480 by 240 layout before a view holder can
        // be found.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        pages.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 480, 240);
        // Adapter position 2 is the first image page. Clicking it starts the web screen with the
        // site address and title as extras.
        pages.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(S2iWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.vendor-site.example/", web.getStringExtra("webSiteUrl"));
        assertEquals(main.getString(R.string.s2i_contact_website), web.getStringExtra("webSiteTitle"));
    }

    @Test
    public void bannerVideoStartsOnItsPageAfterTheBannerWentRound() {
        GlobInfo.setConfigValue(S2iMainActivity.VIDEO_FIRST, false);
        S2iMainActivity main = openMain();
        Banner<?, ?> banner = main.findViewById(R.id.banner);
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        // Walking through the images and the video's loop copy, then back to position 1, makes the
        // real video page current again after the banner has gone all the way round. Each step is
        // laid out so its holder is bound.
        for (int page : new int[]{2, 3, 4, 5, 1}) { // the images, the loop's copy of the video, the video
            banner.setCurrentItem(page, false);
            ShadowLooper.idleMainLooper();
            pages.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
            pages.layout(0, 0, 480, 240);
        }
        VideoView shown = ((S2iVideoHolder) pages.findViewHolderForAdapterPosition(1)).videoView;
        // ShadowVideoView never prepares media, so the listener the holder registered is called by
        // hand. The state check shows that this listener starts playback on the page that is
        // shown.
        shadowOf(shown).getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadowOf(shown).getCurrentVideoState());
    }

    @Test
    public void scanAndMaskButtonsStoreTheirModeAndOpenTheScannerGate() {
        GlobInfo.setConfigValue(S2iMainActivity.VIDEO_FIRST, false);
        S2iMainActivity main = openMain();

        main.findViewById(R.id.smart_button).performClick();
        // The code-scanning button stores the seal-code scan mode before it asks to scan.
        assertEquals("ENUM_SCAN_STATE_S2I_SEAL_CODE", GlobInfo.getConfigValue(Constants.S2I_SCAN_CODE_KEY, ""));
        // A fresh install has no device configuration: the gate opens device initialisation.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(S2iInitializeActivity.class.getName(), next.getComponent().getClassName());

        // The mask button stores two values: the custom scan mode and the mask name.
        main.findViewById(R.id.btn_mask_flower).performClick();
        assertEquals("ENUM_SCAN_STATE_CUSTOM", GlobInfo.getConfigValue(Constants.S2I_SCAN_CODE_KEY, ""));
        assertEquals("FLOWER", GlobInfo.getConfigValue(Constants.S2I_SCAN_CODE_MASK, ""));

        // The main round button stores the macro scan mode.
        main.findViewById(R.id.ib_main_button).performClick();
        assertEquals("ENUM_SCAN_STATE_MACRO", GlobInfo.getConfigValue(Constants.S2I_SCAN_CODE_KEY, ""));
    }

    @Test
    public void firstBackOnlyWarnsBeforeExit() {
        GlobInfo.setConfigValue(S2iMainActivity.VIDEO_FIRST, false);
        S2iMainActivity main = openMain();
        // The first back press only shows the exit toast. The screen keeps running and its title
        // is still shown.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(main.getString(R.string.s2i_msg_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertEquals("S2i", ((TextView) main.findViewById(R.id.tv_top_s2i_title)).getText().toString());
    }
}
