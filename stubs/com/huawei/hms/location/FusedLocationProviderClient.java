/*
 * Stand-in for Huawei HMS Core location (com.huawei.hms.location), which no registry serves. The
 * fused client hands on to Android's LocationManager.
 */
package com.huawei.hms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FusedLocationProviderClient {
    /**
     * Status code when the app has no location permission.
     */
    public static final int PERMISSION_DENIED = 10803;
    private final Context context;
    private final LocationManager manager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        this.context = context;
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Listens to each enabled provider of Android's LocationManager at the request's interval and
     * hands each fix to the callback on the given looper.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return Task.forException(new ApiException(PERMISSION_DENIED, "no location permission"));
        }
        LocationListener listener = location -> {
            callback.onLocationAvailability(new LocationAvailability(true));
            callback.onLocationResult(new LocationResult(Collections.singletonList(toHWLocation(location, request))));
        };
        try {
            // The request's priority is never read: every enabled Android provider is asked. HMS
            // Core chooses its location sources and accuracy by priority.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, looper);
                }
            }
        } catch (SecurityException e) {
            manager.removeUpdates(listener);
            return Task.forException(new ApiException(PERMISSION_DENIED, e.getMessage()));
        }
        listeners.put(callback, listener);
        return Task.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            manager.removeUpdates(listener);
        }
        return Task.forResult(null);
    }

    private HWLocation toHWLocation(Location location, LocationRequest request) {
        HWLocation hwLocation = new HWLocation();
        hwLocation.setLatitude(location.getLatitude());
        hwLocation.setLongitude(location.getLongitude());
        if (request.getNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, new Locale(request.getLanguage()))
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    hwLocation.setCountryName(address.getCountryName());
                    hwLocation.setState(address.getAdminArea());
                    hwLocation.setCity(address.getLocality());
                    hwLocation.setCounty(address.getSubAdminArea());
                    hwLocation.setFeatureName(address.getFeatureName());
                }
            } catch (Exception e) {
                // no address for this fix
            }
        }
        return hwLocation;
    }
}
