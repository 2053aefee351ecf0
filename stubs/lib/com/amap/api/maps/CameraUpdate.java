/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves.
 * A camera move made by CameraUpdateFactory.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * A camera move: a whole new position, or a new zoom level only.
 */
public final class CameraUpdate {

    /** The new position; null for a zoom-only move. */
    final CameraPosition position;
    /** The new zoom level of a zoom-only move. */
    final float zoom;

    CameraUpdate(CameraPosition position, float zoom) {
        this.position = position;
        this.zoom = zoom;
    }
}
