package com.selvara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.S2i.s2i.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The full-screen picture. (The decode-location map is not run here: the AMap SDK calls its
 * own servers when the map is created.)
 */
@RunWith(RobolectricTestRunner.class)
public class S2iResultExtrasTest {

    @Test
    public void bigPictureShowsTheFileAndClosesOnTouch() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sent.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShowBigResultPicActivity activity = Robolectric.buildActivity(ShowBigResultPicActivity.class,
                new Intent().putExtra("BigS2i", file.getPath())).setup().get();
        ImageView image = activity.findViewById(R.id.giv_scale_image);
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(activity.isFinishing());
    }
}
