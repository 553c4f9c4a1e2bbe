/*
 * Runs showImgPop only after storage and camera permissions are held.
 * showImgPopWithPermissionCheck calls it directly when all three are granted; otherwise it
 * requests them with code 0. The activity forwards the result to onRequestPermissionsResult, which
 * calls showImgPop if every permission was granted. If not, it calls dealPermission when no
 * rationale should be shown.
 */
package com.cyvinex.takeoutbusiness.shop;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CommodityActivityPermissionsDispatcher {
    private static final String[] PERMISSION_SHOWIMGPOP = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    /**
     * The only request code handled; results for any other code fall through to default and are
     * ignored.
     */
    private static final int REQUEST_SHOWIMGPOP = 0;

    private CommodityActivityPermissionsDispatcher() {
    }

    static void showImgPopWithPermissionCheck(CommodityActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWIMGPOP)) {
            target.showImgPop();
        }else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWIMGPOP, REQUEST_SHOWIMGPOP);
        }
    }

    static void onRequestPermissionsResult(CommodityActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWIMGPOP:
            if(PermissionUtils.verifyPermissions(grantResults)) {
                target.showImgPop();
            } else {
                // Never ask again
                if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWIMGPOP)) {
                    target.dealPermission();
                }
            }
            break;
            default:
            break;
        }
    }
}
