/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves.
 * Written from the app's callers only: moveCamera, getUiSettings, addCircle, addMarker, clear.
 * Keeps the camera and the shapes added; its MapView draws them.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map of a MapView.
 */
public final class AMap {

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<CircleOptions> circles = new ArrayList<>();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);

    AMap(MapView view) {
        this.view = view;
    }

    /**
     * Moves the camera at once.
     */
    public void moveCamera(CameraUpdate update) {
        if (update.position != null) {
            cameraPosition = update.position;
        } else {
            cameraPosition = new CameraPosition(cameraPosition.target, update.zoom,
                    cameraPosition.tilt, cameraPosition.bearing);
        }
        view.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void addCircle(CircleOptions options) {
        circles.add(options);
        view.invalidate();
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        view.invalidate();
    }

    /** The circles added, in order. */
    public List<CircleOptions> getCircles() {
        return Collections.unmodifiableList(circles);
    }

    /** The markers added, in order. */
    public List<MarkerOptions> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public void clear() {
        circles.clear();
        markers.clear();
    }
}
