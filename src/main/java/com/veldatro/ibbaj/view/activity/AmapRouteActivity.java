/*
 * Shows a full-screen AMap map view. onCreate sets the layout, applies the immersive status bar to
 * the map view, and passes savedInstanceState to the MapView. Each later lifecycle step (resume,
 * pause, save state and destroy) is passed on to the MapView, as the AMap SDK expects of it.
 */
package com.veldatro.ibbaj.view.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.veldatro.base.utils.Utils;
import com.veldatro.ibbaj.R;

//显示高德地图的页面
public class AmapRouteActivity extends Activity {

    private MapView orderDetailRouteMap;
    private AMap aMap;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amap_route_activity);
        orderDetailRouteMap = findViewById(R.id.orderDetailRouteMap);
        Utils.immersiveStatusBar(AmapRouteActivity.this,orderDetailRouteMap);
        orderDetailRouteMap.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = orderDetailRouteMap.getMap();
        }
        initGaodeRoute();

    }

    @Override
    protected void onResume() {
        super.onResume();
        orderDetailRouteMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        orderDetailRouteMap.onPause();

    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView save its own state into the bundle that onCreate hands back when the
        // activity is recreated.
        orderDetailRouteMap.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips the MapView call when onCreate never assigned the view.
        if (orderDetailRouteMap != null) {
            orderDetailRouteMap.onDestroy();
        }
    }

    private void initGaodeRoute() {
    }
}
