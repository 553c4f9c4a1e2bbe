// Stand-in for Google Maps' BitmapDescriptor: here only the drawable resource id of the icon.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
