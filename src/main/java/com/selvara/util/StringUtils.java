/*
 * Checks strings for emptiness or blankness and converts full-width characters to their half-width
 * forms.
 */
package com.selvara.util;

/**
 * 字符串工具类
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * null, "" and strings of white space only are blank.
     */
    public static boolean isBlank(String str) {
        // trim removes only characters up to U+0020, so a string of ideographic spaces (U+3000) is
        // not counted as blank.
        return str == null || str.trim().isEmpty();
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * 全角转半角: full-width forms U+FF01..U+FF5E become ASCII 0x21..0x7E and the ideographic space
     * U+3000 becomes a space; other characters stay.
     */
    public static String fullWidthToHalfWidth(String str) {
        if (str == null) {
            return null;
        }
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The ideographic space is not in the FF01..FF5E block, so it is mapped on its own.
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] >= '\uFF01' && chars[i] <= '\uFF5E') {
                // Example: 'Ａ' U+FF21 minus 0xFEE0 gives 0x41, 'A'.
                chars[i] = (char) (chars[i] - 0xFEE0);
            }
        }
        return new String(chars);
    }
}
