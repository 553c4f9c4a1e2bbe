/*
 * Gates MapsBackupActivity.location() behind the fine and coarse location permissions under
 * request code 4, distinct from the code MapsActivity's dispatcher uses. If both are held,
 * location() runs at once; otherwise they are requested. The forwarded answer either runs
 * location() on a full grant or calls refusePermission() when denied with no rationale to show.
 */
package com.cyvinex.takeoutbusiness.ui;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MapsBackupActivityPermissionsDispatcher {
    private static final int REQUEST_LOCATION = 4;

    private static final String[] PERMISSION_LOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    private MapsBackupActivityPermissionsDispatcher() {
    }

    static void locationWithPermissionCheck(MapsBackupActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATION)) {
            target.location();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_LOCATION, REQUEST_LOCATION);
        }
    }

    static void onRequestPermissionsResult(MapsBackupActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION:
                // verifyPermissions requires every entry to be granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.location();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOCATION)) {
                        target.refusePermission();
                    }
                }
                break;
            default:
                break;
        }
    }
}
