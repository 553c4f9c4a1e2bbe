// Stand-in for the AMap SDK's Projection: a flat, linear mapping with the view centre at the camera target.
package com.amap.api.maps;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final View view;
    private final CameraPosition camera;

    Projection(View view, CameraPosition camera) {
        this.view = view;
        this.camera = camera;
    }

    public LatLng fromScreenLocation(Point point) {
        // Degrees of longitude per pixel on 256-px web map tiles; latitude shrinks by cos(lat).
        double degPerPx = 360.0 / (256 * Math.pow(2, camera.zoom));
        LatLng t = camera.target;
        double dx = point.x - view.getWidth() / 2.0;
        double dy = point.y - view.getHeight() / 2.0;
        return new LatLng(t.latitude - dy * degPerPx * Math.cos(Math.toRadians(t.latitude)), t.longitude + dx * degPerPx);
    }
}
