package com.selvara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.S2i.Camera.R;
import com.selvara.eventbus.message.DecodeBaseMessage;
import com.selvara.main.S2iClientManager;
import com.selvara.util.GlobInfo;
import com.selvara.uvc.UsbTestCamera;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.S2iBackendStandIn;
import standin.StandIn;

/**
 * The USB (UVC) camera screen with a camera plugged in through Robolectric's USB shadow that
 * sees an image file, and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class S2iNormalUvcActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private S2iBackendStandIn standIn;
    private ActivityController<S2iNormalUvcActivity> controller;
    private S2iNormalUvcActivity activity;

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        S2iClientManager.mClientInit = null;
        GlobInfo.setConfigValue("uvcAutoDecode", false);
        standIn = StandIn.start(null);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        UsbTestCamera.sees(null);
        standIn.stop();
        S2iClientManager.mClientInit = null;
    }

    /** Opens the screen (client init on entry) and gives its preview view a texture, as the window's renderer does. */
    private void open() {
        controller = Robolectric.buildActivity(S2iNormalUvcActivity.class).setup();
        activity = controller.get();
        ((TextureView) activity.findViewById(R.id.camera_view)).setSurfaceTexture(new SurfaceTexture(0));
        StandIn.waitFor(() -> S2iClientManager.mClientInit != null);
    }

    private UsbDevice plugIn(String product) {
        UsbDevice device = UsbTestCamera.plugIn(product);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return device;
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aCodeIsDecodedAndShownDetailAndContinueAndUnplugShowsDisconnected() {
        open();
        UsbTestCamera.sees("code.png");
        UsbDevice camera = plugIn("USB PC Camera");
        StandIn.waitFor(() -> shown(R.id.decode_button));
        assertEquals(1, standIn.data().getAsJsonArray("decodes").size());
        assertEquals("10000001", standIn.data().getAsJsonArray("decodes").get(0).getAsJsonObject().get("serialNumber").getAsString());
        assertTrue(shown(R.id.decode_result_view));
        assertFalse(shown(R.id.tipTextView));

        activity.findViewById(R.id.dec_result_detail).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(S2iNewDecSuccessActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, EventBus.getDefault().getStickyEvent(DecodeBaseMessage.class).getDecodersResponseModel().getResultCode());
        assertFalse(shown(R.id.decode_button));

        activity.findViewById(R.id.dec_continue).performClick();
        assertEquals(activity.getString(R.string.s2i_uvc_tip_connect_text_android), text(R.id.tipTextView));
        StandIn.waitFor(() -> standIn.data().getAsJsonArray("decodes").size() == 2);

        UsbTestCamera.unplug(camera);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(activity.getString(R.string.s2i_uvc_tip_text_android), text(R.id.tipTextView));
        assertFalse(shown(R.id.camera_view));
        assertEquals(activity.getString(R.string.s2i_uvc_device_connect_tip_android), ShadowToast.getTextOfLatestToast());
    }
}
