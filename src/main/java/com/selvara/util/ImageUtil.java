package com.selvara.util;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.selvara.zenmerel.util.S2iEpicImageUtil;

/**
 * Bitmap helpers of the SDK. The same thing as the epic module's S2iEpicImageUtil, whose static
 * methods (stringToBitmap, BitmapToBase64, ...) it takes over unchanged.
 */
public class ImageUtil extends S2iEpicImageUtil {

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
