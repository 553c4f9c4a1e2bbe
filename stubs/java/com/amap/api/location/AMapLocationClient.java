// Stand-in for the AMap location SDK's AMapLocationClient: startLocation() delivers one fix on the main
// looper, read from the system property "amap.location" ("lat,lng", default "13.7563,100.5018"); an
// empty setting gives a failed fix (error code 13: no GPS and no network), as the SDK reports one.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    /** Every start gives a single fix, so the option changes nothing here. */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void disableBackgroundLocation(boolean removeNotification) {
    }

    public void startLocation() {
        String[] latLng = System.getProperty("amap.location", "13.7563,100.5018").split(",");
        AMapLocation fix = new AMapLocation("lbs");
        if (latLng.length < 2) {
            fix.setErrorCode(13);
        } else {
            fix.setLatitude(Double.parseDouble(latLng[0].trim()));
            fix.setLongitude(Double.parseDouble(latLng[1].trim()));
        }
        fix.setTime(System.currentTimeMillis());
        main.post(() -> {
            if (listener != null) {
                listener.onLocationChanged(fix);
            }
        });
    }

    /** Drops a fix not yet delivered. */
    public void stopLocation() {
        main.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
