/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves.
 * Written from the app's callers only: setZoomControlsEnabled, setMyLocationButtonEnabled.
 * The stand-in map draws no controls, so these only keep the wish.
 */
package com.amap.api.maps;

/**
 * Map controls shown.
 */
public final class UiSettings {

    private boolean zoomControlsEnabled = true;
    private boolean myLocationButtonEnabled;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        this.myLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }
}
