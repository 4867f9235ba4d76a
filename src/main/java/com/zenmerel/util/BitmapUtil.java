/*
 * A subclass of S2iEpicImageUtil that adds one static alias, toBase64, which passes the bitmap and
 * quality unchanged to BitmapToBase64; the parent's other static helpers stay reachable through
 * this class.
 */
package com.zenmerel.util;

import android.graphics.Bitmap;

import com.selvara.zenmerel.util.S2iEpicImageUtil;

/**
 * Bitmap helpers of the epic screens: S2iEpicImageUtil under the names that they call.
 */
public class BitmapUtil extends S2iEpicImageUtil {

    /**
     * The bitmap as JPEG of the given quality, in one line of Base64; null for a null bitmap.
     */
    public static String toBase64(Bitmap bitmap, int quality) {
        return BitmapToBase64(bitmap, quality);
    }
}
