/*
 * Gates the image picker behind storage and camera permissions. If all three are already granted,
 * showImgPop runs at once; otherwise they are requested under code 8. The result handler opens the
 * picker on a full grant, or calls dealPermission when the user has also blocked future prompts.
 */
package com.cyvinex.takeoutbusiness.shop

import android.support.v4.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

private const val REQUEST_SHOWIMGPOP = 8


private val PERMISSION_SHOWIMGPOP = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")

 fun ShopGoodEditAct.showImgPopWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SHOWIMGPOP)) {
        showImgPop()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_SHOWIMGPOP, REQUEST_SHOWIMGPOP)
    }

}

 fun ShopGoodEditAct.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        // Every requested permission must be granted; a partial grant counts as a denial.
        REQUEST_SHOWIMGPOP -> if (PermissionUtils.verifyPermissions(*grantResults)) {
            showImgPop()
        } else {
            if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWIMGPOP)) {
                //权限被拒绝过
                dealPermission()
            }
        }
    }
}
