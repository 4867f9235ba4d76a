/*
 * Converts between Bitmaps and single-line Base64 JPEG strings. Encoding compresses the bitmap to
 * JPEG in memory and Base64-encodes it without line breaks; decoding reverses this using the same
 * flag.
 */
package com.selvara.zenmerel.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class S2iEpicImageUtil {
    // Bitmap转化成Base64字符串
    public static String BitmapToBase64(Bitmap bitmap, int quality) {
        String result = null;
        if (bitmap != null) {
            // A negative quality is raised to 1, not 0, and anything above 100 is capped at 100.
            // For example, -5 encodes at quality 1, while 0 is passed through unchanged.
            if (quality < 0) {
                quality = 1;
            }
            if (quality > 100) {
                quality = 100;
            }
            // A null bitmap skips encoding and returns null.
            result = Base64.encodeToString(bmp2JpegBytes(bitmap, quality), Base64.NO_WRAP);
        }
        return result;
    }

    public static byte[] bmp2JpegBytes(Bitmap bmp, int qua) {
        if (bmp == null) {
            return null;
        }

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, qua, os);
        return os.toByteArray();
    }

    //base64转bitmap
    public static Bitmap stringToBitmap(String str) {
        Bitmap bitmap = null;
        try {
            // Malformed Base64 throws, which is caught below and leads to a null return. Bytes
            // that do not form a decodable image also give null from decodeByteArray.
            byte[] bitmapArray = Base64.decode(str, Base64.NO_WRAP);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        }catch (Exception e){
            e.printStackTrace();
        }

        return bitmap;
    }

}
