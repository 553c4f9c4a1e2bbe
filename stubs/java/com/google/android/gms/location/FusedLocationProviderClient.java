// Stand-in for Google Play services' FusedLocationProviderClient: the last location comes from the
// system property "gms.location" ("lat,lng", default "13.7563,100.5018").
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {
    FusedLocationProviderClient() {
    }

    public Task<Location> getLastLocation() {
        String[] latLng = System.getProperty("gms.location", "13.7563,100.5018").split(",");
        Location location = new Location("fused");
        location.setLatitude(Double.parseDouble(latLng[0].trim()));
        location.setLongitude(Double.parseDouble(latLng[1].trim()));
        location.setTime(System.currentTimeMillis());
        return new Task<>(location);
    }
}
