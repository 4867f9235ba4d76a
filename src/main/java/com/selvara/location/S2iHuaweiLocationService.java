package com.selvara.location;

import android.content.Context;
import android.os.Looper;

import com.S2i.s2i.R;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.ResolvableApiException;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.HWLocation;
import com.huawei.hms.location.LocationAvailability;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationResult;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.location.LocationSettingsRequest;
import com.huawei.hms.location.SettingsClient;
import com.selvara.eventbus.message.LocateErrorMessage;
import com.selvara.location.model.S2iLocation;
import com.selvara.main.SelvaRaModule;
import com.selvara.util.GlobInfo;
import com.selvara.util.RLog;

import org.greenrobot.eventbus.EventBus;

/**
 * Location source built on the Huawei fused location client. It reports state through started(),
 * stopped() and searching(), and copies each fix into s2iLocation and GlobInfo.
 */
public class S2iHuaweiLocationService extends S2iBaseLocationService {
    private static final String TAG = S2iHuaweiLocationService.class.getSimpleName();
    private FusedLocationProviderClient client;
    private LocationRequest request;
    private LocationCallback callback;

    public S2iHuaweiLocationService(Context context, int locationServicePeriod, SelvaRaModule.Language sdkLanguage){
        this(context, null, locationServicePeriod, sdkLanguage);
    }

    private S2iHuaweiLocationService(Context context, String key, int locationServicePeriod, SelvaRaModule.Language sdkLanguage){
        super(context, key, locationServicePeriod, sdkLanguage);
    }

    @Override
    public void start(){
        super.start();
        // A null client means not running. A second start() without stop() in between only repeats
        // super.start().
        if (client == null) {
            client = LocationServices.getFusedLocationProviderClient(context);
            SettingsClient settingsClient = LocationServices.getSettingsClient(context);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            request = new LocationRequest();
            request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            // gpsIntervalTime is in seconds, for example 60 gives 60000 ms.
            request.setInterval(gpsIntervalTime * 1000L);
            // Address lookup fills the country, state, city and feature name that setS2iLocation
            // copies.
            request.setNeedAddress(true);
            // Address text is in Chinese only for the Chinese SDK language. Every other language
            // gets English.
            request.setLanguage(language == SelvaRaModule.Language.S2I_LANGUAGE_ZH ? "zh" : "en");
            builder.addLocationRequest(request);
            callback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    // Each non-null result marks the service started again, so a stopped state
                    // left by a failed listener clears once fixes arrive.
                    if (locationResult != null) {
                        // 处理位置信息
                        started();
                        setS2iLocation(locationResult);
                    }
                }

                @Override
                public void onLocationAvailability(LocationAvailability locationAvailability) {
                    // 处理位置可用性变化
                    int wifiStatus = locationAvailability.getWifiStatus();
                    RLog.i(TAG,wifiStatus+"");
                }
            };
            // Updates are requested only after the settings check succeeds, and only while no
            // stop() has cleared the client since. searching() is reported once both listeners
            // are attached.
            settingsClient.checkLocationSettings(builder.build())
                    .addOnSuccessListener(locationSettingsResponse -> {
                        if (client == null) {
                            return;
                        }
                        started();
                        // Location callbacks are delivered on the main looper.
                        client.requestLocationUpdates(request, callback, Looper.getMainLooper())
                                .addOnSuccessListener(unused -> {
                                    started();
                                    RLog.i(TAG, "位置请求成功");
                                })
                                .addOnFailureListener(e -> {
                                    stopped();
                                    RLog.e(TAG, "位置请求失败：" + e.getMessage());
                                });
                    })
                    .addOnFailureListener(e -> {
                        // A resolvable failure is posted as a sticky LocateErrorMessage, so a
                        // subscriber that registers later still receives it. Other failures are
                        // only logged.
                        stopped();
                        ApiException apiException = (ApiException)e;
                        int errorCode = apiException.getStatusCode();
                        if (e instanceof ResolvableApiException) {
                            EventBus.getDefault().postSticky(new LocateErrorMessage(errorCode, (ResolvableApiException)e));
                        }
                        RLog.e(TAG, apiException.getStatusCode() + "");
                    });
            searching();
        }
    }

    @Override
    public void stop(){
        super.stop();
        RLog.i(TAG, "stopListener");
        // 判断定位客户端实例是否存在
        if (client != null) {
            // 停止指定位置请求的位置更新
            RLog.i(TAG, "stopListener");
            Task<Void> voidTask = client.removeLocationUpdates(callback);
            voidTask.addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // Codes to process when location updates are successfully stopped.
                            stopped();
                            RLog.i(TAG, "停止位置更新成功");
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // Codes to process when location updates fail to be stopped.
                            stopped();
                            RLog.e(TAG, "停止位置更新失败：" + e.getMessage());
                        }
                    });
            // The client is cleared right away, not in the listeners. A start() straight after
            // stop() therefore builds a new client and callback without waiting for removal to
            // finish.
            client = null;
        }
    }

    /**
     * One S2iLocation is reused and overwritten field by field. A result without a last HWLocation
     * leaves the previous values as they were.
     */
    private void setS2iLocation(LocationResult locationResult){
        if (s2iLocation == null){
            s2iLocation = new S2iLocation();
        }
        HWLocation hwLocation = locationResult.getLastHWLocation();
        if (hwLocation != null) {
            RLog.i(TAG, "huaweiLocation: " + locationResult.getLastHWLocation().getLatitude() + locationResult.getLastHWLocation().getLongitude() + locationResult.getLastHWLocation().getFeatureName());
            s2iLocation.setCountry(hwLocation.getCountryName());
            s2iLocation.setProvince(hwLocation.getState());
            s2iLocation.setCity(hwLocation.getCity());
            s2iLocation.setDistrict(hwLocation.getCounty());
            s2iLocation.setAddress(hwLocation.getFeatureName());
            s2iLocation.setLatitude(hwLocation.getLatitude());
            s2iLocation.setLongitude(hwLocation.getLongitude());
            s2iLocation.setErrorCode(-1);
            s2iLocation.setErrorInfo(context.getString(R.string.s2i_location_poor_network_or_gps_android));
            // GlobInfo gets the same coordinates, address and error fields, kept in step with
            // s2iLocation.
            GlobInfo.setLatitude(hwLocation.getLatitude());
            GlobInfo.setLongitude(hwLocation.getLongitude());
            GlobInfo.setAddress(hwLocation.getFeatureName());
            GlobInfo.setErrorCode(-1);
            GlobInfo.setErrorInfo(context.getString(R.string.s2i_location_poor_network_or_gps_android));
        }
    }
}
