/*
 * Formats numbers as text with a fixed '.' decimal separator, through either DecimalFormat
 * patterns or BigDecimal scaling.
 */
package com.selvara.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number texts of the debug lines.
 */
public class NumberUtil {

    /**
     * Formats value with a DecimalFormat pattern such as "#0.00"; halfUp rounds half up, otherwise
     * half even.
     */
    public static String formatNumber(double value, String pattern, boolean halfUp) {
        // US symbols keep '.' as the decimal mark on devices whose locale uses ','.
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        // The mode only matters for exact halves: 0.125 with "#0.00" gives "0.13" when rounding
        // half up and "0.12" when rounding half even.
        format.setRoundingMode(halfUp ? RoundingMode.HALF_UP : RoundingMode.HALF_EVEN);
        return format.format(value);
    }

    /**
     * The value rounded half-up to the given number of decimal places, as text.
     */
    public static String keepDecimalPlaces(double value, int places) {
        // valueOf goes through the double's shortest decimal form, so 2.345 rounds to "2.35";
        // toPlainString never uses exponent notation.
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).toPlainString();
    }
}
