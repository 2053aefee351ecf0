/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves.
 * Written from the app's callers only: setZoomControlsEnabled, setMyLocationButtonEnabled.
 * The stand-in map draws no controls, so these do nothing.
 */
package com.amap.api.maps;

/**
 * Map controls shown.
 */
public final class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
