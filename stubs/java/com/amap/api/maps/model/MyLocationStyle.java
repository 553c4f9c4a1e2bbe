// Stand-in for the AMap SDK's MyLocationStyle (how the my-location layer behaves).
package com.amap.api.maps.model;

public class MyLocationStyle {
    /** Locate once and move the camera to the fix. */
    public static final int LOCATION_TYPE_LOCATE = 1;

    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        return this;
    }
}
