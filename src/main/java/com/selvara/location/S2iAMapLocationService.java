/*
 * Gets device locations from the AMap SDK and feeds them into the shared base location service.
 * start builds and starts one client, which calls back into mAMapLocationListener. A successful
 * fix is copied into s2iLocation and the global GlobInfo store and reported as started; a failure
 * posts a sticky error event, records the error and reports stopped. stop tears the client down
 * and clears the field so a later start builds a fresh one.
 */
package com.selvara.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.selvara.eventbus.message.LocateErrorMessage;
import com.selvara.location.model.S2iLocation;
import com.selvara.main.SelvaRaModule;
import com.selvara.util.DistanceUtil;
import com.selvara.util.GlobInfo;
import com.selvara.util.LanguageUtil;
import com.selvara.util.RLog;

import org.greenrobot.eventbus.EventBus;

public class S2iAMapLocationService extends S2iBaseLocationService {
    private static final String TAG = "S2iAMapLocationService";
    private AMapLocationClient mLocationClient = null;

    /**
     * Null callbacks are ignored entirely, with no state change.
     */
    AMapLocationListener mAMapLocationListener = location -> {
        if (location != null) {
            RLog.i(TAG, "amapLocation: " + location.getErrorCode());
            if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                // Compares against GlobInfo's coordinates before setS2iLocation overwrites them;
                // swapping the order would hide every change. The comparison is exact double
                // equality.
                if (GlobInfo.getLatitude() != location.getLatitude() || GlobInfo.getLongitude() != location.getLongitude()) {
                    // 经纬度变化时重新判断是否在检查距离内
                    GlobInfo.isInspection = DistanceUtil.isInInspectionDistance();
                }
                setS2iLocation(location);
                started();
            } else {
                // A sticky post lets subscribers that register after the failure still receive the
                // last error.
                EventBus.getDefault().postSticky(new LocateErrorMessage(location.getErrorCode()));
                GlobInfo.setErrorCode(location.getErrorCode());
                GlobInfo.setErrorInfo(location.getErrorInfo());
                RLog.e(TAG + "错误码：" + location.getErrorCode() + " 错误信息：" + location.getErrorInfo());
                stopped();
            }
        }
    };

    /**
     * The token doubles as the AMap API key and is set statically, before start creates any
     * client.
     */
    public S2iAMapLocationService(Context context, String token, int gpsIntervalTime, SelvaRaModule.Language language) {
        super(context, token, gpsIntervalTime, language);
        AMapLocationClient.setApiKey(token);
    }

    @Override
    public void start() {
        super.start();
        // A repeated start while a client exists only runs super.start; a new client is built only
        // after stop clears the field.
        if (mLocationClient == null) {
            try {
                // Privacy consent is declared before the client is constructed.
                AMapLocationClient.updatePrivacyShow(context, true, true);
                AMapLocationClient.updatePrivacyAgree(context, true);
                AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
                mLocationClient = new AMapLocationClient(context);
                //设置定位回调监听
                mLocationClient.setLocationListener(mAMapLocationListener);
                //缓存机制
                mLocationOption.setLocationCacheEnable(false);

                if (LanguageUtil.getCurrentLanguage() == SelvaRaModule.Language.S2I_LANGUAGE_ZH) {

                    RLog.i(TAG, "set location to ch");
                    mLocationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.ZH);
                } else {

                    RLog.i(TAG, "set location to en");
                    mLocationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.EN);
                }

                // The interval is fixed when the client is created: 2000 ms before any fix,
                // otherwise gpsIntervalTime seconds, e.g. 5 becomes 5000 ms. The first fix does
                // not change it until stop and start rebuild the client.
                if (s2iLocation == null) {
                    //尚无定位结果时，定位间隔为2秒
                    mLocationOption.setInterval(2000);
                } else {
                    //已有定位结果时，按gpsIntervalTime（秒）设置定位间隔
                    mLocationOption.setInterval(gpsIntervalTime*1000);
                }

                //可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //设置是否强制刷新WIFI，默认为强制刷新
                mLocationOption.setWifiScan(true);
                mLocationClient.setLocationOption(mLocationOption);
                mLocationClient.startLocation();
                searching();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stop() {
        super.stop();
        RLog.i(TAG, "stopListener");
        // A client that exists but is not started is neither destroyed nor cleared, and stopped()
        // is not reported.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            RLog.i(TAG, "stopListener");
            mLocationClient.unRegisterLocationListener(mAMapLocationListener);
            mLocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
            mLocationClient.onDestroy();//销毁定位客户端，同时清除了定位服务。。
            mLocationClient = null;
            stopped();
        }
    }

    /**
     * One S2iLocation instance is created on the first fix and then overwritten on each later one,
     * with the same values mirrored into GlobInfo.
     */
    private void setS2iLocation(AMapLocation amapLocation) {
        if (s2iLocation == null) {
            s2iLocation = new S2iLocation();
        }
        RLog.i(TAG, "amapLocation: " + amapLocation.getLatitude() + ", " + amapLocation.getLongitude() + " " + amapLocation.getAddress());
        s2iLocation.setCountry(amapLocation.getCountry());
        s2iLocation.setProvince(amapLocation.getProvince());
        s2iLocation.setCity(amapLocation.getCity());
        s2iLocation.setDistrict(amapLocation.getDistrict());
        s2iLocation.setAddress(amapLocation.getAddress());
        s2iLocation.setLatitude(amapLocation.getLatitude());
        s2iLocation.setLongitude(amapLocation.getLongitude());
        s2iLocation.setErrorCode(amapLocation.getErrorCode());
        s2iLocation.setErrorInfo(amapLocation.getErrorInfo());
        GlobInfo.setLatitude(amapLocation.getLatitude());
        GlobInfo.setLongitude(amapLocation.getLongitude());
        GlobInfo.setAddress(amapLocation.getAddress());
        GlobInfo.setErrorCode(amapLocation.getErrorCode());
        GlobInfo.setErrorInfo(amapLocation.getErrorInfo());
    }

}
