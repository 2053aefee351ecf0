/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves.
 * Written from the app's callers only: a fix (android.location.Location) with an error code,
 * error text, city and district.
 * Error codes this stand-in gives: 0 success; 12 no location permission; 13 no fix available.
 */
package com.amap.api.location;

import android.location.Location;

/**
 * One fix, or the reason there is none.
 */
public class AMapLocation extends Location {

    /** A fix was found. */
    public static final int LOCATION_SUCCESS = 0;
    /** The location permission is missing. */
    public static final int ERROR_CODE_NO_PERMISSION = 12;
    /** The system holds no fix. */
    public static final int ERROR_CODE_NO_FIX = 13;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private String city = "";
    private String district = "";

    /**
     * A fix copied from {@code location}.
     */
    AMapLocation(Location location) {
        super(location);
    }

    /**
     * A failure without fix.
     */
    AMapLocation(int errorCode, String errorInfo) {
        super("amap");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /** The city; "" when unknown. */
    public String getCity() {
        return city;
    }

    void setCity(String city) {
        this.city = city != null ? city : "";
    }

    /** The district; "" when unknown. */
    public String getDistrict() {
        return district;
    }

    void setDistrict(String district) {
        this.district = district != null ? district : "";
    }
}
