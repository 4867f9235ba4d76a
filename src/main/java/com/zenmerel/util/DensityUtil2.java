package com.zenmerel.util;

import android.content.Context;

import com.selvara.util.DensityUtil;

/**
 * dp to px of the epic screens (the conversion of DensityUtil) under the names that they call.
 */
public class DensityUtil2 {

    private DensityUtil2() {
    }

    public static int dp2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }

    public static int dip2px(Context context, int dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, int dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }
}
