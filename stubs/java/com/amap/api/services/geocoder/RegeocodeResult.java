// Stand-in for the AMap search SDK's RegeocodeResult (only its type is used by the app).
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
