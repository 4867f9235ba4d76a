/*
 * Checks two screens reached from a decode result: ShowBigResultPicActivity, which shows the image
 * file named in its extra and closes on a touch, and S2iTraceScanHistoryActivity, reached from a
 * row of the result screen's trace list, which loads a code's scans from the standIn backend. The
 * second test seeds the backend with scans before opening the result screen and stops the backend
 * in a finally block.
 */
package com.selvara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.S2i.s2i.R;
import com.google.gson.JsonObject;

import standin.S2iBackendStandIn;
import standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The full-screen picture and the scan records of a code. (The decode-location map is not run here: the AMap SDK calls its
 * own servers when the map is created.)
 */
@RunWith(RobolectricTestRunner.class)
public class S2iResultExtrasTest {

    @Test
    public void bigPictureShowsTheFileAndClosesOnTouch() throws Exception {
        // A 40 by 30 PNG written to the app's files directory serves as the picture to show.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sent.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShowBigResultPicActivity activity = Robolectric.buildActivity(ShowBigResultPicActivity.class,
                new Intent().putExtra("BigS2i", file.getPath())).setup().get();
        ImageView image = activity.findViewById(R.id.giv_scale_image);
        // A width of 40 proves the drawable came from that file.
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // A single touch-down is enough to close the screen.
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scanRecordsButtonListsTheCodesScansFromTheServer() throws Exception {
        S2iBackendStandIn standIn = StandIn.start(data -> {
            // Adds three scans of serial 345, one minute apart, each in a different city, City1 to
            // City3.
            for (int i = 1; i <= 3; i++) {
                JsonObject decode = new JsonObject();
                decode.addProperty("serialNumber", "345");
                decode.addProperty("createTime", 1714550400000L + i * 60000L);
                decode.addProperty("province", "Zhejiang");
                decode.addProperty("city", "City" + i);
                data.getAsJsonArray("decodes").add(decode);
            }
        });
        try {
            // Opens the success screen through the helper in S2iDecodeResultTest with its KNOWN
            // result.
            S2iNewDecSuccessActivity result = S2iDecodeResultTest.open(S2iNewDecSuccessActivity.class, S2iDecodeResultTest.KNOWN);
            RecyclerView rows = result.findViewById(R.id.rv_dec_trace);
            // The list must be measured and laid out before it has view holders; without this the
            // lookup by position finds none.
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 4000);
            // The row at position 1 holds the scan-history button; its click starts the history
            // screen.
            rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_dec_scan_history).performClick();
            Intent next = shadowOf(result).getNextStartedActivity();
            S2iTraceScanHistoryActivity history = Robolectric.buildActivity(S2iTraceScanHistoryActivity.class, next).setup().get();
            RecyclerView list = history.findViewById(R.id.rv_trace_scan_history);
            // The history loads from the backend, so the test waits until at least three rows are
            // in the adapter.
            StandIn.waitFor(() -> list.getAdapter().getItemCount() >= 3);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 3000);
            // The first row gives the count of three scans and joins province and city of the
            // latest scan, City3.
            assertEquals("3 times", ((TextView) list.getChildAt(0).findViewById(R.id.tv_trace_scan_num)).getText().toString());
            assertEquals("ZhejiangCity3", ((TextView) list.getChildAt(0).findViewById(R.id.tv_trace_scan_location)).getText().toString());
        } finally {
            standIn.stop();
        }
    }
}
