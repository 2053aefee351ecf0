/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves.
 * Written from the app's callers only: zoomTo(float), newCameraPosition(CameraPosition).
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * Makes camera moves.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position, position.zoom);
    }
}
