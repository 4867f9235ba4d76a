/*
 * Decodes codes from bitmaps with ZXing. The two public entry points differ only in their hints:
 * decodeQR reads every format MultiFormatReader supports, with TRY_HARDER optional, while
 * openCVDecode reads QR codes only and returns just the text. Both go through decode, which turns
 * the bitmap's ARGB pixels into a luminance source, binarizes it and returns null when nothing is
 * found or the bitmap is null.
 */
package com.selvara.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码、条码识别（ZXing）
 */
public class QrCodeUtils {

    private QrCodeUtils() {
    }

    /**
     * Reads a QR code or barcode in the bitmap; null when there is none. tryHarder spends more
     * time on a hard image.
     */
    public static Result decodeQR(Bitmap bitmap, boolean tryHarder) {
        // An empty hint map lets the reader try all of its supported formats.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (tryHarder) {
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        return decode(bitmap, hints);
    }

    /**
     * The text of the QR code in the bitmap, or null.
     */
    public static String openCVDecode(Bitmap bitmap) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limiting the reader to QR codes skips the barcode readers, which makes each attempt
        // faster.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        Result result = decode(bitmap, hints);
        return result == null ? null : result.getText();
    }

    private static Result decode(Bitmap bitmap, Map<DecodeHintType, Object> hints) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The bitmap's pixels are copied in full, so a large bitmap costs width*height ints on
        // every call.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // A new reader is made on every call, so calls from different threads share no reader
            // state.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (Exception e) {
            return null;
        }
    }
}
