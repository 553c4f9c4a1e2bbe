// Stand-in for Google Maps' CameraUpdate: the camera position to move to (zoom NaN keeps the current zoom).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
