package com.selvara.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.graphics.ColorUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.selvara.zenmerel.util.S2iEpicImageUtil;

/**
 * 图像工具. It also takes over the epic module's S2iEpicImageUtil (stringToBitmap,
 * BitmapToBase64, ...) unchanged.
 */
public class ImageUtil extends S2iEpicImageUtil {

    private ImageUtil() {
    }

    /**
     * A grey image (one byte a pixel, row by row) as a bitmap; null when data is too short.
     */
    public static Bitmap convertDataToBitmap(byte[] data, int width, int height) {
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int v = data[i] & 0xff;
            pixels[i] = 0xff000000 | v << 16 | v << 8 | v;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * A grey image (one byte a pixel) as a bitmap of half its width and height (debug previews).
     */
    public static Bitmap convertDataToBitmapSmall(byte[] data, int width, int height) {
        Bitmap bitmap = convertDataToBitmap(data, width, height);
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, Math.max(1, width / 2), Math.max(1, height / 2), true);
    }

    /**
     * A bitmap as JPEG base64 at the SDK's JPEG quality.
     */
    public static String BitmapToBase64(Bitmap bitmap) {
        return com.selvara.zenmerel.util.S2iEpicImageUtil.BitmapToBase64(bitmap, Constants.getJpegCompress());
    }

    /**
     * Whether a colour is dark (relative luminance below one half).
     */
    public static boolean isDark(int color) {
        return ColorUtils.calculateLuminance(color) < 0.5;
    }

    /**
     * Starts Fresco for the SDK's screens if the host app has not: Java memory and decoders only,
     * no native libraries, so it runs wherever the app runs.
     */
    public static void initFresco(Context context) {
        if (!Fresco.hasBeenInitialized()) {
            ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context.getApplicationContext())
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                    .experiment().setNativeCodeDisabled(true)
                    .build();
            Fresco.initialize(context.getApplicationContext(), config, null, false);
        }
    }
}
