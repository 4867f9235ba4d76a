/*
 * Checks that each mask button of S2iMainActivity starts S2iCamera2Activity in the custom scan
 * mode with the matching mask and mask resolution, and that the screen's mask chooser switches the
 * mask and stores the choice. Each loop round builds one camera screen from the started intent and
 * takes it down before the next button is clicked.
 */
package com.selvara.activity.ScanMode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.S2i.Camera.R;
import com.selvara.activity.ScanTestFrames;
import com.selvara.camera.MaskView;
import com.selvara.camera.activity.S2iMainActivity;
import com.selvara.camera2.S2iCamera2Activity;
import com.selvara.util.Constants;
import com.selvara.util.GlobInfo;
import com.selvara.view.scan.MaskScanView.MaskType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The mask buttons of the main screen open the custom scan mode with their mask; its chooser
 * changes the mask.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomScanModeTest {

    @Test
    public void eachMaskButtonOpensTheCustomModeWithItsMask() {
        ScanTestFrames.readyDevice();
        GlobInfo.setConfigValue("video_first", false);
        S2iMainActivity main = Robolectric.buildActivity(S2iMainActivity.class).setup().get();
        // Buttons are listed in the order of MaskType.values(), so index i names the mask expected
        // for button i.
        int[] buttons = {R.id.btn_mask_star, R.id.btn_mask_hexagon, R.id.btn_mask_flower, R.id.btn_mask_circle, R.id.btn_mask_barcode};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // The start is read from the application's shadow and consumed, so each round sees
            // only its own intent.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(S2iCamera2Activity.class.getName(), intent.getComponent().getClassName());
            ActivityController<S2iCamera2Activity> controller = Robolectric.buildActivity(S2iCamera2Activity.class, intent).setup();
            S2iCamera2Activity camera = controller.get();
            ViewGroup preview = camera.findViewById(com.S2i.s2i.R.id.captureView);
            // The third child of the preview layout is the MaskView whose mask the button chose.
            assertEquals(MaskType.values()[i], ((MaskView) preview.getChildAt(2)).getMaskType());
            // Masks at indexes 0 and 2, star and flower, set maskDpi to 1200; the other three set
            // 2000.
            assertEquals(i == 0 || i == 2 ? 1200 : 2000, GlobInfo.maskDpi);
            // The chooser's circle button changes the shown mask and stores its name under the
            // mask config key.
            camera.findViewById(com.S2i.s2i.R.id.rb_mask_circle).performClick();
            assertEquals(MaskType.CIRCLE, ((MaskView) preview.getChildAt(2)).getMaskType());
            assertEquals(MaskType.CIRCLE.name(), GlobInfo.getConfigValue(Constants.S2I_SCAN_CODE_MASK, ""));
            // The screen is taken down before the next button is tested.
            controller.pause().stop().destroy();
        }
    }
}
