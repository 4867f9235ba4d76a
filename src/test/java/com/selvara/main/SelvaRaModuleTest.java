/*
 * Drives the public SelvaRaModule calls in the order a host app makes them. The backend comes up
 * through StandIn.start, and the client is started and awaited through the isInit config flag. A
 * result listener is then registered and two NV21 frames are decoded. After that the language
 * setting, the version string and the absence of a setup toast are checked.
 */
package com.selvara.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.graphics.ImageFormat;

import com.selvara.activity.ScanTestFrames;
import com.selvara.callback.S2iDecodeResultType;
import com.selvara.callback.SelvaRaResult;
import com.selvara.callback.SelvaRaResultBase;
import com.selvara.s2idetect.SlaviDetectState.DetectState;
import com.selvara.util.GlobInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.S2iBackendStandIn;
import standin.StandIn;

/**
 * The SDK calls of a host app: start the client, decode its own frames, get the result.
 */
@RunWith(RobolectricTestRunner.class)
public class SelvaRaModuleTest {
    private SelvaRaResult result;

    @Test
    public void aHostAppDecodesItsOwnFrames() throws Exception {
        S2iBackendStandIn standIn = StandIn.start(null);
        try {
            ScanTestFrames.readyDevice();
            // isInit is reset first, so the wait below passes only once startS2iClient has set it
            // again.
            GlobInfo.setConfigValue("isInit", false);
            SelvaRaModule.startS2iClient();
            StandIn.waitFor(() -> GlobInfo.getConfigValue("isInit", false));
            SelvaRaModule.setSelvaRaResultInterface(new SelvaRaResultInterface() {
                @Override
                public void onSelvaRaResult(SelvaRaResult selvaRaResult) {
                    // The callback can come after startS2iDecode has returned, which is why the
                    // success case below polls for result instead of reading it at once.
                    result = selvaRaResult;
                }

                @Override
                public void onSelvaRaError(SelvaRaResultBase selvaRaResultBase) {
                }
            });
            // startS2iDecode returns a DetectState ordinal. A frame built without an image must
            // not reach the success state and must leave result null.
            assertNotEquals(DetectState.ENUM_DETECT_S2I_SUCCESS.ordinal(),
                    SelvaRaModule.startS2iDecode(ScanTestFrames.frame(null, 640, 480), 640, 480, ImageFormat.NV21, true));
            assertNull(result);
            assertEquals(DetectState.ENUM_DETECT_S2I_SUCCESS.ordinal(),
                    SelvaRaModule.startS2iDecode(ScanTestFrames.frame("code.png", 640, 480), 640, 480, ImageFormat.NV21, true));
            StandIn.waitFor(() -> result != null);
            assertEquals("0001100000010001", result.serialNumber);
            assertEquals(S2iDecodeResultType.ENUM_RESULT_SUCCESS, result.resultCode);
            assertEquals("S2i Demo Tea", result.productName);

            SelvaRaModule.setSDKLanguage(SelvaRaModule.Language.S2I_LANGUAGE_EN);
            assertEquals(GlobInfo.SDK_LANGUAGE_EN, GlobInfo.getConfigValue(GlobInfo.SDK_LANGUAGE, ""));
            assertEquals("5.12.1", SelvaRaModule.getSDKVersion());
            // Umeng finds its ZID library (asms) and shows no "SDK 初始化失败" toast.
            assertFalse(ShadowToast.showedToast("SDK 初始化失败，请检查是否集成umeng-asms-1.2.X.aar库。"));
        } finally {
            // The listener is held statically, so it is cleared in finally even when an assertion
            // fails.
            SelvaRaModule.setSelvaRaResultInterface(null);
            standIn.stop();
        }
    }
}
