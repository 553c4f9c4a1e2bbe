/*
 * Gates MainActivity's banner upload behind storage and camera permissions.
 * bannerWithPermissionCheck calls banner() at once if all of them are held, or else requests them
 * under code 2. onRequestPermissionsResult then completes that request.
 */
package com.cyvinex.takeoutbusiness.ui;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
    private static final String[] PERMISSION_BANNER = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE","android.permission.CAMERA"};
    private static final int REQUEST_BANNER = 2;

    private MainActivityPermissionsDispatcher() {
    }

    static void bannerWithPermissionCheck(MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_BANNER)) {
            target.banner();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_BANNER, REQUEST_BANNER);
        }
    }

    static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_BANNER: {
                // If every permission is granted, the upload runs. A refusal with no rationale
                // left to show goes to dealPermission, while an ordinary refusal does nothing.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.banner();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_BANNER)) {
                    target.dealPermission();
                }
                break;
            }
            default:
                break;
        }
    }

}
