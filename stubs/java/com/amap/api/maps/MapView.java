// Stand-in for the AMap 3D map SDK's MapView: a plain view with the text "map" in place of map tiles;
// dragging it moves the camera so the map follows the finger.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private float lastX, lastY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8EEF2);
        TextView label = new TextView(context);
        label.setText("map");
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The point now under the screen centre is the one the finger dragged away from it.
            Point centre = new Point(Math.round(getWidth() / 2f - (ev.getX() - lastX)), Math.round(getHeight() / 2f - (ev.getY() - lastY)));
            CameraPosition c = map.getCameraPosition();
            map.moveCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(map.getProjection().fromScreenLocation(centre), c.zoom, c.tilt, c.bearing)));
        }
        lastX = ev.getX();
        lastY = ev.getY();
        return true;
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Like the SDK, a destroyed map deactivates its location source. */
    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }
}
