/*
 * Stand-in for Huawei HMS Core location (com.huawei.hms.location), which no registry serves. The
 * fused client hands on to Android's LocationManager.
 */
package com.huawei.hms.location;

import java.util.List;

public class LocationResult {
    private final List<HWLocation> locations;

    LocationResult(List<HWLocation> locations) {
        this.locations = locations;
    }

    public List<HWLocation> getHWLocationList() {
        return locations;
    }

    public HWLocation getLastHWLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
