/*
 * Gates showImgPop behind storage and camera permissions: showImgPopWithPermissionCheck opens it
 * at once when all three are held, otherwise asks for them under request code 1. The activity must
 * pass the system's reply to onRequestPermissionsResult to finish that flow.
 */
package com.cyvinex.takeoutbusiness.hotel

import android.Manifest
import android.support.v4.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

private const val REQUEST_SHOWIMGPOP = 1

private val PERMISSION_SHOWIMGPOP =
        arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA

        )

fun HotelGoodEditAct.showImgPopWithPermissionCheck() {
  if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SHOWIMGPOP)) {
    showImgPop()
  } else {
    ActivityCompat.requestPermissions(this, PERMISSION_SHOWIMGPOP, REQUEST_SHOWIMGPOP)
  }
}

fun HotelGoodEditAct.onRequestPermissionsResult(
    requestCode: Int,
    grantResults: IntArray
) {
  when (requestCode) {
    REQUEST_SHOWIMGPOP -> {
      if (PermissionUtils.verifyPermissions(*grantResults)) {
        showImgPop()
      } else {
        // The denial reaches dealPermission only when no rationale should be shown, as after the
        // user chose not to be asked again; an ordinary denial does nothing.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWIMGPOP)) {
          dealPermission()
        }
      }
    }
  }
}
