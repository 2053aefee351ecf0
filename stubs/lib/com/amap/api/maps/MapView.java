/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves: there are no
 * map tiles. Written from the app's callers only: the lifecycle calls (onCreate, onResume,
 * onPause, onDestroy, onSaveInstanceState) and getMap().
 * A plain FrameLayout that keeps its AMap's camera, circles and markers and draws them on a
 * plain background (Web Mercator, 256 dp per world tile at zoom 0, turned by the bearing; tilt is
 * not drawn). The camera survives onSaveInstanceState / onCreate(Bundle).
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

/**
 * A view showing an AMap.
 */
public class MapView extends FrameLayout {

    private static final String STATE_CAMERA = "com.amap.api.maps.MapView.camera";
    private static final double EARTH_RADIUS = 6378137;

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * Restores the camera saved by {@link #onSaveInstanceState(Bundle)}.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        double[] camera = savedInstanceState.getDoubleArray(STATE_CAMERA);
        if (camera != null && camera.length == 5) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    new LatLng(camera[0], camera[1]), (float) camera[2], (float) camera[3], (float) camera[4])));
        }
    }

    /**
     * Redraws; there is no tile loading to resume.
     */
    public void onResume() {
        invalidate();
    }

    /**
     * Nothing to pause: there is no tile loading.
     */
    public void onPause() {
    }

    /**
     * Drops the shapes; the map is not to be used afterwards.
     */
    public void onDestroy() {
        map.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDoubleArray(STATE_CAMERA, new double[]{camera.target.latitude, camera.target.longitude,
                camera.zoom, camera.tilt, camera.bearing});
    }

    public AMap getMap() {
        return map;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        CameraPosition camera = map.getCameraPosition();
        float density = getResources().getDisplayMetrics().density;
        double worldSize = 256 * density * Math.pow(2, camera.zoom);
        PointF centre = project(camera.target, worldSize);
        float halfW = getWidth() / 2f;
        float halfH = getHeight() / 2f;

        canvas.save();
        canvas.rotate(-camera.bearing, halfW, halfH);
        for (CircleOptions circle : map.getCircles()) {
            if (circle.getCenter() == null) {
                continue;
            }
            PointF p = project(circle.getCenter(), worldSize);
            double metresPerPixel = Math.cos(Math.toRadians(circle.getCenter().latitude))
                    * 2 * Math.PI * EARTH_RADIUS / worldSize;
            float radius = (float) (circle.getRadius() / metresPerPixel);
            float x = p.x - centre.x + halfW;
            float y = p.y - centre.y + halfH;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.getFillColor());
            canvas.drawCircle(x, y, radius, paint);
            if (circle.getStrokeWidth() > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(circle.getStrokeWidth());
                paint.setColor(circle.getStrokeColor());
                canvas.drawCircle(x, y, radius, paint);
            }
        }
        canvas.restore();

        for (MarkerOptions marker : map.getMarkers()) {
            if (marker.getPosition() == null) {
                continue;
            }
            PointF p = project(marker.getPosition(), worldSize);
            float[] xy = {p.x - centre.x + halfW, p.y - centre.y + halfH};
            Matrix turn = new Matrix();
            turn.setRotate(-camera.bearing, halfW, halfH);
            turn.mapPoints(xy);
            Bitmap icon = marker.getIcon() != null ? marker.getIcon().getBitmap() : null;
            if (icon != null) {
                canvas.drawBitmap(icon, xy[0] - icon.getWidth() / 2f, xy[1] - icon.getHeight(), null);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.RED);
                canvas.drawCircle(xy[0], xy[1] - 8 * density, 8 * density, paint);
            }
        }
    }

    /**
     * Web Mercator pixel position of {@code point} in a world {@code worldSize} pixels wide.
     */
    private static PointF project(LatLng point, double worldSize) {
        double x = (point.longitude + 180) / 360 * worldSize;
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, point.latitude))));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
        return new PointF((float) x, (float) y);
    }
}
