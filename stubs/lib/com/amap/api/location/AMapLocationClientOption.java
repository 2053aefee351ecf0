/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves.
 * Written from the app's callers only: setLocationMode, setOnceLocation, setNeedAddress.
 */
package com.amap.api.location;

/**
 * Options of an AMapLocationClient.
 */
public class AMapLocationClientOption {

    /**
     * Positioning modes.
     */
    public enum AMapLocationMode {
        /** GPS and network positioning, the best fix of either. */
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;
    private boolean needAddress = true;

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    /**
     * Whether one fix is enough (the stand-in always gives one fix per startLocation).
     */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    /**
     * Whether the fix should carry its address (city, district).
     */
    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }
}
