/*
 * The constructor registers a receiver for provider-change broadcasts. On each one, the receiver
 * asks LocationManager whether the GPS provider is on and passes the answer to the GPS_Interface.
 * onDestroy unregisters the receiver and clears both references. Because context is cleared, a
 * second onDestroy does nothing.
 */
package com.cyvinex.takeoutbusiness.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

/**
 * Listens for location provider changes and reports the GPS state until onDestroy.
 */
public class GPS_Presenter {
    private Context context;
    private GPS_Interface gpsInterface;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // The broadcast fires for a change to any provider, so the GPS state is read again
            // each time and the same value can be reported twice in a row.
            if (gpsInterface != null && LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
                gpsInterface.gpsSwitchState(gpsIsOpen(ctx));
            }
        }
    };

    public GPS_Presenter(Context context, GPS_Interface gpsInterface) {
        this.context = context;
        this.gpsInterface = gpsInterface;
        IntentFilter filter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        context.registerReceiver(receiver, filter);
    }

    public boolean gpsIsOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as GPS off.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void onDestroy() {
        if (context != null) {
            context.unregisterReceiver(receiver);
            context = null;
        }
        gpsInterface = null;
    }
}
