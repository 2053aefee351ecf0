/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves: it is a
 * device, and reports the fix Android's LocationManager holds.
 * Written from the app's callers only: new AMapLocationClient(Context) (no checked exception),
 * setLocationListener, setLocationOption, startLocation.
 *
 * startLocation() gives one fix, on the main thread after it returns: the newest
 * getLastKnownLocation of the GPS, network and passive providers (error code 0); error code 12
 * when the location permission is missing, 13 when no provider holds a fix. With setNeedAddress
 * (the default) the city (Address.getLocality) and district (Address.getSubLocality) come from
 * the fix's extras "city" and "district" when the device put them there, else from
 * android.location.Geocoder when it answers, else they are "".
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Gets fixes for a listener.
 */
public class AMapLocationClient {

    private static final String TAG = "AMapLocationClient";
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * Looks up one fix and hands it to the listener.
     */
    public void startLocation() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                locate();
            }
        });
    }

    private void locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            if (manager != null) {
                for (String provider : PROVIDERS) {
                    Location fix;
                    try {
                        fix = manager.getLastKnownLocation(provider);
                    } catch (IllegalArgumentException noSuchProvider) {
                        continue;
                    }
                    if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                        best = fix;
                    }
                }
            }
        } catch (SecurityException e) {
            deliver(new AMapLocation(AMapLocation.ERROR_CODE_NO_PERMISSION, "缺少定位权限"));
            return;
        }
        if (best == null) {
            deliver(new AMapLocation(AMapLocation.ERROR_CODE_NO_FIX, "未获得位置"));
            return;
        }
        final AMapLocation location = new AMapLocation(best);
        if (best.getExtras() != null && best.getExtras().containsKey("city")) {
            location.setCity(best.getExtras().getString("city"));
            location.setDistrict(best.getExtras().getString("district"));
        }
        if (!option.isNeedAddress() || !Geocoder.isPresent() || best.getExtras() != null && best.getExtras().containsKey("city")) {
            deliver(location);
            return;
        }
        final Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1,
                    new Geocoder.GeocodeListener() {
                        @Override
                        public void onGeocode(List<Address> addresses) {
                            fillAddress(location, addresses);
                            postDeliver(location);
                        }

                        @Override
                        public void onError(String errorMessage) {
                            Log.w(TAG, "geocoder: " + errorMessage);
                            postDeliver(location);
                        }
                    });
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        fillAddress(location, geocoder.getFromLocation(
                                location.getLatitude(), location.getLongitude(), 1));
                    } catch (IOException | IllegalArgumentException e) {
                        Log.w(TAG, "geocoder", e);
                    }
                    postDeliver(location);
                }
            }, TAG).start();
        }
    }

    private static void fillAddress(AMapLocation location, List<Address> addresses) {
        if (addresses != null && !addresses.isEmpty()) {
            Address address = addresses.get(0);
            location.setCity(address.getLocality());
            location.setDistrict(address.getSubLocality());
        }
    }

    private void postDeliver(final AMapLocation location) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(location);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(location);
            }
        });
    }

    private void deliver(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
