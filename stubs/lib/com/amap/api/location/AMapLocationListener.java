/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves.
 * Told each fix (or failure) of an AMapLocationClient.
 */
package com.amap.api.location;

/**
 * Location listener.
 */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
