/*
 * Shows ShowImageDialog on a bare Activity with a Fresco controller. The test then checks that the
 * controller is passed through unchanged, that ticking "don't show again" writes the help flag,
 * and that the close button dismisses the dialog.
 */
package com.selvara.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.net.Uri;
import android.widget.CheckBox;

import com.S2i.Camera.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selvara.util.GlobInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The help image dialog: shows the image it is given, "don't show again" is the help switch,
 * close dismisses.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowImageDialogTest {

    @Test
    public void showsItsImageStoresDontShowAgainAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Fresco can be initialised only once per process, so the guard keeps a second test in the
        // same process from initialising it again.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(activity.getApplicationContext());
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res:///" + R.drawable.login_logo)).build();
        ShowImageDialog dialog = new ShowImageDialog(activity);
        dialog.loadImage(controller);
        dialog.show();
        // assertSame checks that the dialog hands the caller's controller straight to the view
        // rather than building its own.
        assertSame(controller, ((SimpleDraweeView) dialog.findViewById(R.id.dv_welcome)).getController());
        CheckBox dontShow = dialog.findViewById(R.id.cb_agree);
        assertFalse(dontShow.isChecked());
        dontShow.performClick();
        // The default passed here is true, so the assertion fails unless the click actually wrote
        // false under STR_REG_ISHELP.
        assertFalse(GlobInfo.getConfigValue(GlobInfo.STR_REG_ISHELP, true));
        dialog.findViewById(R.id.c_Close).performClick();
        assertFalse(dialog.isShowing());
    }
}
