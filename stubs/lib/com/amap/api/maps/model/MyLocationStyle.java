/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves.
 * Written from the app's callers only: new MyLocationStyle().myLocationType(int). The stand-in map has no
 * "my location" layer; the style keeps nothing.
 */
package com.amap.api.maps.model;

/**
 * Style of the "my location" dot.
 */
public class MyLocationStyle {

    public MyLocationStyle myLocationType(int type) {
        return this;
    }
}
