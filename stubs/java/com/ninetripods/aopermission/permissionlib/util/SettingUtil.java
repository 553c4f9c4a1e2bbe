// Stand-in for aopermission's SettingUtil: opens this app's system settings page.
package com.ninetripods.aopermission.permissionlib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Always opens the generic app details page, unlike the library's vendor-specific permission
 * screens.
 */
public class SettingUtil {
    public static void go2Setting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
