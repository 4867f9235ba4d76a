/*
 * Maps error codes from the AMap location library to localized prompts taken from the app's string
 * resources. Several codes share one prompt through stacked case labels, and any code not listed
 * falls to a general network-or-GPS prompt.
 */
package com.selvara.util;

import android.content.Context;

import com.S2i.s2i.R;
import com.amap.api.location.AMapLocation;

/**
 * 定位相关工具类
 */
public class LocationUtils {

    /**
     * 根据错误代码获取提示语
     */
    public static String getLocationPrompt(Context context, int errorCode) {

        String errorString;

        // Stacked labels fall through to one assignment, so, for example, ERROR_CODE_FAILURE_AUTH
        // and ERROR_CODE_SERVICE_FAIL both yield the upgrade prompt.
        switch (errorCode) {
            case AMapLocation.ERROR_CODE_INVALID_PARAMETER:
            case AMapLocation.ERROR_CODE_FAILURE_AUTH:
            case AMapLocation.ERROR_CODE_UNKNOWN:
            case AMapLocation.ERROR_CODE_FAILURE_INIT:
            case AMapLocation.ERROR_CODE_SERVICE_FAIL:
                errorString = context.getString(R.string.s2i_location_try_upgrade_android);
                break;
            case AMapLocation.ERROR_CODE_FAILURE_WIFI_INFO:
            case AMapLocation.ERROR_CODE_FAILURE_LOCATION_PARAMETER:
            case AMapLocation.ERROR_CODE_FAILURE_CONNECTION:
            case AMapLocation.ERROR_CODE_FAILURE_PARSER:
                errorString = context.getString(R.string.s2i_location_poor_network_android);
                break;
            case AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION:
                errorString = context.getString(R.string.s2i_permission_location_android);
                break;
            case AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES:
                errorString = context.getString(R.string.s2i_location_poor_gps_android);
                break;
            case AMapLocation.ERROR_CODE_AIRPLANEMODE_WIFIOFF:
                errorString = context.getString(R.string.s2i_location_close_airplane_mode_android);
                break;
            case AMapLocation.ERROR_CODE_NOCGI_WIFIOFF:
                errorString = context.getString(R.string.s2i_location_put_sim_android);
                break;
            // Any code not matched above, including codes the library may add later, gets the
            // combined network-or-GPS prompt.
            default:
                errorString = context.getString(R.string.s2i_location_poor_network_or_gps_android);
                break;
        }

        return errorString;
    }
}
