/*
 * Opens S2iSettingActivity the way a user reaches it, through the scanner's settings button, and
 * checks that its switches write GlobInfo values, that the help row starts the help screen, and
 * that debug rows upload and delete a test log. openFromScanner captures the intent the scanner
 * started, takes the scanner down, then builds the settings screen from that intent.
 */
package com.selvara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.S2i.s2i.R;
import com.selvara.util.GlobInfo;
import com.selvara.view.scan.NavigationSettingView;
import com.selvara.view.scan.NavigationSettingView.ButtonType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.S2iBackendStandIn;
import standin.StandIn;

/**
 * The settings screen opened from the scanner's settings button.
 */
@RunWith(RobolectricTestRunner.class)
public class S2iSettingActivityTest {

    private S2iSettingActivity openFromScanner() {
        // Prepares the device for S2iCameraActivity before it is built.
        ScanTestFrames.readyDevice();
        ActivityController<S2iCameraActivity> scanner = Robolectric.buildActivity(S2iCameraActivity.class).setup();
        ((NavigationSettingView) scanner.get().findViewById(R.id.setting_buttons)).getButton(ButtonType.SETTING).performClick();
        Intent intent = shadowOf(scanner.get()).getNextStartedActivity();
        // The scanner is taken down before the settings screen is built, so only one screen is
        // live.
        scanner.pause().stop().destroy();
        return Robolectric.buildActivity(S2iSettingActivity.class, intent).setup().get();
    }

    @Test
    public void switchesAreStoredAndAboutOpensTheAboutScreen() {
        S2iSettingActivity settings = openFromScanner();
        // Without the debug setting the upload row is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.rl_upload_test_file).getVisibility());
        // Each toggle writes its value to GlobInfo at once; the GPS toggle turns the check on and
        // the document-size toggle turns small size off.
        settings.findViewById(R.id.tb_gps).performClick();
        assertTrue(GlobInfo.getConfigValue(GlobInfo.STR_GPS_STAUTUS, false));
        settings.findViewById(R.id.tb_s2i_doc_size).performClick();
        assertFalse(GlobInfo.getConfigValue("s2i_doc_small_size", true));
        settings.findViewById(R.id.help).performClick();
        assertEquals(S2iHelpAndFeedActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void debugRowsUploadAndDeleteTheTestLog() throws Exception {
        // Debug mode is set before the screen opens so the upload and delete rows are present.
        GlobInfo.setConfigValue(GlobInfo.STR_REG_ISDEBUG, true);
        S2iBackendStandIn standIn = StandIn.start(null);
        try {
            S2iSettingActivity settings = openFromScanner();
            // A small CSV written to the app's Documents folder, with its path set as the file to
            // upload.
            File log = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Pixel_demo.csv");
            Files.write(log.toPath(), "model,user\n".getBytes());
            GlobInfo.setConfigValue("uploadFilePath", log.getPath());
            settings.findViewById(R.id.rl_upload_test_file).performClick();
            // The upload runs in the background, so the test waits for the success toast.
            StandIn.waitFor(() -> "success".equals(ShadowToast.getTextOfLatestToast()));
            // The backend's record of the file must have the same size as the file on disk.
            assertEquals(log.length(), standIn.find("files", "name", "Pixel_demo.csv").get("size").getAsLong());
            settings.findViewById(R.id.rl_delete_test_file).performClick();
            // The delete row removes the file from disk.
            assertFalse(log.exists());
        } finally {
            standIn.stop();
        }
    }
}
