package com.selvara.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字格式工具
 */
public class NumberUtil {

    private NumberUtil() {
    }

    /**
     * The value rounded half-up to the given number of decimal places, as text.
     */
    public static String keepDecimalPlaces(double value, int places) {
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).toPlainString();
    }
}
