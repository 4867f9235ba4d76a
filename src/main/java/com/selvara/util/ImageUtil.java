package com.selvara.util;

import androidx.core.graphics.ColorUtils;

/**
 * Image and colour helpers.
 */
public class ImageUtil {

    /**
     * Whether a colour is dark (relative luminance below one half).
     */
    public static boolean isDark(int color) {
        return ColorUtils.calculateLuminance(color) < 0.5;
    }
}
