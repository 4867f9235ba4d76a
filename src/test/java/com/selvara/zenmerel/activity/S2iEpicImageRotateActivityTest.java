/*
 * Drives the image-rotate screen under Robolectric. A resource PNG is copied into the cache as the
 * camera shot and run through the selector config's compress engine. The result goes back to the
 * screen as a LocalMedia, which is rotated once and finished, and the test then checks that the
 * result intent names a saved JPEG. The second test checks that with external storage unavailable
 * the screen finishes at once as cancelled. Both tests depend on the activity being built before
 * anything else, since the selector config they use is read after setup.
 */
package com.selvara.zenmerel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.s2i.epicmanagement.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import standin.StandIn;

/**
 * Taking a photo: PictureSelector's camera result, compressed by Luban, rotated and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class S2iEpicImageRotateActivityTest {

    @Test
    public void photoIsCompressedRotatedAndSavedAsJpeg() throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // a device up for a while (PictureSelector's double-tap guard)
        S2iEpicImageRotateActivity screen = Robolectric.buildActivity(S2iEpicImageRotateActivity.class).setup().get();
        // Read only after setup, once the screen has configured the selector whose compress engine
        // and result listener are called directly below.
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        File photo = new File(screen.getCacheDir(), "camera.png");
        try (InputStream in = getClass().getResourceAsStream("/epic_photo.png")) {
            Files.copy(in, photo.toPath());
        }
        // A one-element array lets the lambda write the path; it stays null until the engine
        // reports back, which the wait relies on.
        String[] compressed = new String[1];
        config.compressFileEngine.onStartCompress(screen, new ArrayList<>(Collections.singletonList(Uri.fromFile(photo))),
                (source, path) -> compressed[0] = path);
        StandIn.waitFor(() -> compressed[0] != null);

        // The media keeps the camera file's path and carries the compressed file as its compress
        // path, which is what the result listener is handed.
        LocalMedia media = LocalMedia.generateLocalMedia(photo.getPath(), "image/png");
        media.setCompressPath(compressed[0]);
        config.onResultCallListener.onResult(new ArrayList<>(Collections.singletonList(media)));
        screen.findViewById(R.id.btn_epic_image_rotate).performClick();
        // One tap turns the preview by exactly 90 degrees, compared with a delta of 0.
        assertEquals(90f, screen.findViewById(R.id.iv_epic_image_rotate).getRotation(), 0f);
        screen.findViewById(R.id.btn_epic_image_finish).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String saved = shadowOf(screen).getResultIntent().getStringExtra("imageUri");
        assertTrue(saved.endsWith(".jpg"));
        Bitmap bitmap = BitmapFactory.decodeFile(saved);
        // Width 2 and height 4 are asserted separately, so the orientation of the saved pixels is
        // tested and not just their count.
        assertEquals(2, bitmap.getWidth());
        assertEquals(4, bitmap.getHeight());
        // The copied camera file no longer exists once the screen has finished.
        assertFalse(photo.exists());
    }

    @Test
    public void withoutExternalStorageTheScreenClosesAsCancelled() {
        // Set before the activity is built, because the screen must already be finishing when
        // setup returns.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        S2iEpicImageRotateActivity screen = Robolectric.buildActivity(S2iEpicImageRotateActivity.class).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
