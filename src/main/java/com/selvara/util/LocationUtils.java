package com.selvara.util;

import android.content.Context;

import com.S2i.s2i.R;

/**
 * 定位相关工具类
 */
public class LocationUtils {

    /**
     * 根据错误代码获取提示语
     */
    public static String getLocationPrompt(Context context, int errorCode) {

        String errorString;

        // Codes not listed here, including 0 and negative values, fall to the combined
        // network-or-GPS prompt. The mapping only chooses which string resource is returned.
        switch (errorCode) {
            case 1:
            case 7:
            case 8:
            case 9:
            case 10:
                errorString = context.getString(R.string.s2i_location_try_upgrade_android);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                errorString = context.getString(R.string.s2i_location_poor_network_android);
                break;
            case 12:
                errorString = context.getString(R.string.s2i_permission_location_android);
                break;
            case 14:
                errorString = context.getString(R.string.s2i_location_poor_gps_android);
                break;
            case 18:
                errorString = context.getString(R.string.s2i_location_close_airplane_mode_android);
                break;
            case 19:
                errorString = context.getString(R.string.s2i_location_put_sim_android);
                break;
            default:
                errorString = context.getString(R.string.s2i_location_poor_network_or_gps_android);
                break;
        }

        return errorString;
    }
}
