// Stand-in for the Umeng common SDK: initialisation has nothing to set up here (no network, no statistics).
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        // Nothing to do: the push stand-in (PushAgent) works without keys.
    }
}
