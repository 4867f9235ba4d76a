/*
 * Stand-in for Huawei HMS Core location (com.huawei.hms.location), which no registry serves. The
 * fused client hands on to Android's LocationManager.
 */
package com.huawei.hms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }

    public void onLocationAvailability(LocationAvailability locationAvailability) {
    }
}
