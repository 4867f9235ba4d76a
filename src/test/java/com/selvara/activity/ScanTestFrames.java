/*
 * Builds fake camera input and device state for Robolectric scan tests. frame turns a resource
 * image into an NV21 byte array, and image wraps such an array as a one-plane YUV_420_888 Image.
 * backCamera fabricates Camera2 characteristics. readyDevice changes static flags, granted
 * permissions and the AsyncTask executor, so its effects hold for everything that runs after it in
 * the same test. tick moves the paused main looper's clock forward.
 */
package com.selvara.activity;

import android.Manifest;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.media.Image;
import android.util.Size;
import android.util.SizeF;

import com.selvara.main.S2iClientManager;
import com.selvara.okhttp.nanogrid.model.ClientinitResponseModel;
import com.selvara.util.GlobInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Test helper: camera frames made from the image files in src/test/resources/scan, and the state
 * of a device that is initialised and has granted the permissions.
 */
public final class ScanTestFrames {
    private ScanTestFrames() {
    }

    /** NV21 frame (luma of the image scaled to w x h, neutral chroma); null name: a blank grey frame. */
    public static byte[] frame(String name, int w, int h) throws Exception {
        // NV21 is a full-size luma plane followed by interleaved chroma at a quarter resolution,
        // so the array holds w*h*3/2 bytes; 640x480 gives 307200 + 153600 = 460800.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // A value of 128 makes the chroma neutral. With a null name it also leaves the luma
        // mid-grey.
        Arrays.fill(nv21, (byte) 128);
        if (name != null) {
            // A missing resource gives a null stream, and ImageIO.read rejects that with an
            // IllegalArgumentException instead of returning a blank frame.
            BufferedImage img = ImageIO.read(ScanTestFrames.class.getResourceAsStream("/scan/" + name));
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Nearest-neighbour sampling uses integer division, so the source index never
                    // reaches the image width. For example, with a 1000-pixel-wide source and w =
                    // 640, x = 639 maps to 639*1000/640 = 998.
                    int rgb = img.getRGB(x * img.getWidth() / w, y * img.getHeight() / h);
                    // BT.601 luma weights are scaled by 1000, so white gives (255*1000)/1000 =
                    // 255. Only the first w*h bytes are written, and the chroma stays at 128.
                    nv21[y * w + x] = (byte) ((((rgb >> 16) & 255) * 299 + ((rgb >> 8) & 255) * 587 + (rgb & 255) * 114) / 1000);
                }
            }
        }
        return nv21;
    }

    /** A Camera2 preview image (YUV_420_888) whose luma plane is the frame's. */
    public static Image image(byte[] frame, int w, int h) {
        // A row stride of w and a pixel stride of 1 match the tight packing that frame produces.
        // Each getBuffer call wraps the array anew, so every reader starts at position 0.
        Image.Plane luma = new Image.Plane() {
            public int getRowStride() { return w; }
            public int getPixelStride() { return 1; }
            public ByteBuffer getBuffer() { return ByteBuffer.wrap(frame); }
        };
        // getPlanes returns an array of length one holding only the luma plane. getTimestamp,
        // getTransform and getScalingMode are all fixed at 0.
        return new Image() {
            public int getFormat() { return ImageFormat.YUV_420_888; }
            public int getWidth() { return w; }
            public int getHeight() { return h; }
            public long getTimestamp() { return 0; }
            public int getTransform() { return 0; }
            public int getScalingMode() { return 0; }
            public Plane[] getPlanes() { return new Plane[]{luma}; }
            public void close() { }
        };
    }

    /** The characteristics (Camera2) of a back camera: the ones its camera report reads. */
    public static CameraCharacteristics backCamera() {
        // Values are placed through the shadow, because real CameraCharacteristics expose no
        // setters.
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(camera);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        // Both output sizes have a 4:3 aspect ratio: 4032x3024 for JPEG and 1280x960 for the YUV
        // preview.
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x21 /* BLOB: JPEG */, new Size(4032, 3024)).addOutputSize(ImageFormat.YUV_420_888, new Size(1280, 960)).build());
        shadow.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 8f);
        shadow.set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, new SizeF(5.6f, 4.2f));
        // Each listed int[] key advertises the same two values, 0 and 1.
        for (CameraCharacteristics.Key<int[]> modes : Arrays.asList(CameraCharacteristics.CONTROL_AVAILABLE_EFFECTS,
                CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES, CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES,
                CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES)) {
            shadow.set(modes, new int[]{0, 1});
        }
        return camera;
    }

    /** Detection tasks run at once; permissions granted; the device counts as initialised; started as the app does. */
    public static void readyDevice() {
        // Running tasks on the calling thread makes AsyncTask work finish inside the call that
        // starts it, so results are there without idling any background looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // These are static fields, so they stay set until a test resets them. S2iDisclaimerTest,
        // for example, sets mClientInit back to null.
        S2iClientManager.mClientInit = new ClientinitResponseModel();
        S2iClientManager.SDK = true;
        GlobInfo.setConfigValue("isInit", true);
    }

    /** Lets 100 ms pass (the frame interval) and runs what the main thread has queued. */
    public static void tick() {
        // Only work whose due time falls within the 100 ms is run; later posts stay queued for the
        // next tick.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
