// Stand-in for the AMap search SDK's GeocodeResult.
package com.amap.api.services.geocoder;

import java.util.List;

/**
 * Returns the list it was built with.
 */
public class GeocodeResult {
    private final List<GeocodeAddress> geocodeAddressList;

    public GeocodeResult(List<GeocodeAddress> geocodeAddressList) {
        this.geocodeAddressList = geocodeAddressList;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return geocodeAddressList;
    }
}
