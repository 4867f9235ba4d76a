/*
 * Turns camera luma frames into grey bitmaps, maps a screen rectangle onto a camera bitmap, and
 * then crops, rotates and checks brightness before QR decoding. It also encodes images as base64,
 * tells dark colours apart and starts Fresco. All methods are static and keep no state, so their
 * only order is the caller's: build or crop a bitmap, then rotate or analyse it.
 */
package com.selvara.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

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
        // The buffer must hold at least width*height bytes, and extra bytes after that are
        // ignored; a null buffer or a non-positive size gives null instead of a failing
        // createBitmap.
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // Masking undoes Java's signed byte: byte -1 becomes grey 255, not a negative value
            // spread into the alpha bits.
            int v = data[i] & 0xff;
            pixels[i] = 0xff000000 | v << 16 | v << 8 | v;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * A bitmap as JPEG base64 at the SDK's JPEG quality.
     */
    public static String BitmapToBase64(Bitmap bitmap) {
        // The quality comes from Constants.getJpegCompress, so every caller of this overload
        // encodes at one shared setting.
        return BitmapToBase64(bitmap, Constants.getJpegCompress());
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
        // The guard keeps a Fresco setup that the host app already made; Fresco is started only
        // once per process.
        if (!Fresco.hasBeenInitialized()) {
            ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context.getApplicationContext())
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                    .experiment().setNativeCodeDisabled(true)
                    .build();
            // The application context is used so the pipeline does not hold on to an activity.
            Fresco.initialize(context.getApplicationContext(), config, null, false);
        }
    }

    /**
     * The luma plane of a frame at half size (every second pixel of every second row) as a grey
     * bitmap; null when data is too short.
     */
    public static Bitmap convertDataToBitmapSmall(byte[] data, int width, int height) {
        if (data == null || width < 2 || height < 2 || data.length < width * height) {
            return null;
        }
        // Odd sizes lose their last row or column: a 641x481 frame gives 320x240.
        int w = width / 2, h = height / 2;
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixel (x, y) of the small image reads source pixel (2x, 2y), so for width 640
                // pixel (3, 1) reads byte 2*1*640 + 6 = 1286.
                int v = data[2 * y * width + 2 * x] & 0xff;
                pixels[y * w + x] = 0xff000000 | v << 16 | v << 8 | v;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * A rectangle of the screen (screenWidth x screenHeight) on a camera bitmap that fills it:
     * the long sides match, a bitmap lying across the screen is turned a quarter, and the result
     * is kept inside the bitmap.
     */
    public static Rect getQRCropArea(int bitmapWidth, int bitmapHeight, int screenWidth, int screenHeight, Rect rect) {
        // Dividing the long bitmap side by the long screen side makes one scale for both axes; the
        // max(1, ...) keeps a zero screen size from dividing by zero.
        float scale = (float) Math.max(bitmapWidth, bitmapHeight) / Math.max(1, Math.max(screenWidth, screenHeight));
        float left = (rect.left - screenWidth / 2f) * scale, top = (rect.top - screenHeight / 2f) * scale;
        float right = (rect.right - screenWidth / 2f) * scale, bottom = (rect.bottom - screenHeight / 2f) * scale;
        // Example: bitmap 1920x1080, screen 1080x1920, rect (240,660,840,1260): scale 1, centred
        // extents x -300..300 and y -300..300, across is true, so the axes are swapped and offset
        // by (960,540) to give (660,240,1260,840).
        boolean across = (bitmapWidth > bitmapHeight) != (screenWidth > screenHeight);
        Rect area = across ? new Rect((int) top, (int) left, (int) bottom, (int) right)
                : new Rect((int) left, (int) top, (int) right, (int) bottom);
        area.offset(bitmapWidth / 2, bitmapHeight / 2);
        // If the mapped rectangle misses the bitmap entirely, the whole bitmap is used instead, so
        // the caller always gets a usable area.
        if (!area.intersect(0, 0, bitmapWidth, bitmapHeight)) {
            area.set(0, 0, bitmapWidth, bitmapHeight);
        }
        return area;
    }

    public static Bitmap cropBitmap(Bitmap bitmap, Rect area) {
        // The area must lie inside the bitmap, as getQRCropArea's result does, or getPixels fails.
        int[] pixels = new int[area.width() * area.height()];
        bitmap.getPixels(pixels, 0, area.width(), area.left, area.top, area.width(), area.height());
        return Bitmap.createBitmap(pixels, area.width(), area.height(), Bitmap.Config.ARGB_8888);
    }

    /** The bitmap turned clockwise by degrees, a multiple of 90. */
    public static Bitmap rotateBmp(Bitmap bitmap, int degrees) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Negative and large angles are normalised to 0..3 quarter turns: -90 gives 3 and 450
        // gives 1; integer division makes 45 give 0.
        int turns = ((degrees / 90) % 4 + 4) % 4;
        for (int t = 0; t < turns; t++) {
            int[] turned = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Source pixel (x, y) goes to row x, column h-1-y of an image h wide, which is
                    // one clockwise quarter turn.
                    turned[x * h + (h - 1 - y)] = pixels[y * w + x];
                }
            }
            pixels = turned;
            // After each turn the width and height swap, so the next pass indexes the turned image
            // correctly.
            int side = w;
            w = h;
            h = side;
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Whether the picture is dark (mean brightness below a quarter), so the light may be needed. */
    public static boolean analysisBitmapColor(Bitmap bitmap) {
        long sum = 0;
        int count = 0;
        // Only every fourth pixel of every fourth row is sampled, about 1/16 of the pixels, to
        // keep the check cheap on large frames.
        for (int y = 0; y < bitmap.getHeight(); y += 4) {
            for (int x = 0; x < bitmap.getWidth(); x += 4) {
                int c = bitmap.getPixel(x, y);
                // The 299/587/114 weights give a 0..255 brightness per pixel.
                sum += (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                count++;
            }
        }
        // An empty bitmap gives count 0 and so returns false; the threshold 64 is a quarter of
        // 255.
        return count > 0 && sum / count < 64;
    }
}
