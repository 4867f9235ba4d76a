/*
 * Stand-in for Huawei HMS Core location (com.huawei.hms.location), which no registry serves. The
 * fused client hands on to Android's LocationManager.
 */
package com.huawei.hms.location;

import android.content.Context;
import android.location.LocationManager;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ResolvableApiException;

public class SettingsClient {
    /**
     * Status code of a setting that the user must change (location switched off).
     */
    public static final int RESOLUTION_REQUIRED = 6;
    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    /**
     * Succeeds when Android's GPS or network provider is on, else fails with a resolvable error.
     */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        // The request is not read, so one enabled provider is enough to pass. HMS Core checks the
        // settings against what the added requests need.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!gps && !network) {
            return Task.forException(new ResolvableApiException(RESOLUTION_REQUIRED, "location service is off"));
        }
        return Task.forResult(new LocationSettingsResponse(gps, network));
    }
}
