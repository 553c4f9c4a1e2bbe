package com.cyvinex.takeoutbusiness.util;

/**
 * Told when GPS is switched on or off.
 */
public interface GPS_Interface {
    void gpsSwitchState(boolean gpsOpen);
}
