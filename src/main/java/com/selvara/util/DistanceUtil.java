/*
 * Tells whether the location kept in GlobInfo holds a real fix.
 */
package com.selvara.util;

/**
 * Distance checks on the location that GlobInfo holds.
 */
public class DistanceUtil {

    private DistanceUtil() {
    }

    /**
     * Inspection uploads carry the device position, so they are made only where a fix is known:
     * (0, 0) is the value GlobInfo holds before the first fix.
     */
    public static boolean isInInspectionDistance() {
        // Either coordinate being non-zero counts as a fix, so a point on the equator or the prime
        // meridian still passes.
        return GlobInfo.getLatitude() != 0 || GlobInfo.getLongitude() != 0;
    }
}
