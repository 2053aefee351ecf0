/*
 * Stand-in for RxKit (com.tamsiree.rxkit), which no registry serves.
 * Written from the app's callers only: isGpsEnabled(Context), isLocationEnabled(Context).
 */
package com.tamsiree.rxkit;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

/**
 * Location switch checks.
 */
public final class RxLocationTool {

    private RxLocationTool() {
    }

    /**
     * True when the GPS provider is switched on.
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * True when the system location switch is on (network or GPS positioning available).
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return lm.isLocationEnabled();
        }
        return lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
