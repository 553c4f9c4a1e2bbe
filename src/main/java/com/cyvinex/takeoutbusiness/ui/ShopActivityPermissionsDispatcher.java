/*
 * Runs ShopActivity's avatar and map-picker actions only when their permissions are held, and asks
 * for them otherwise. Each action has its own permission array and request code, 7 for the avatar
 * and 6 for the picker. onRequestPermissionsResult uses that code to decide which action to
 * resume.
 */
package com.cyvinex.takeoutbusiness.ui;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ShopActivityPermissionsDispatcher {
  private static final int REQUEST_SHOWAVATAR = 7;

  private static final String[] PERMISSION_SHOWAVATAR = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

  private static final int REQUEST_GOLOCPICKER = 6;

  private static final String[] PERMISSION_GOLOCPICKER = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

  private ShopActivityPermissionsDispatcher() {
  }

  /**
   * The avatar needs both storage permissions and the camera; if any is missing, the request is
   * made and the action waits for the result.
   */
  static void showAvatarWithPermissionCheck(ShopActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWAVATAR)) {
      target.showAvatar();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWAVATAR, REQUEST_SHOWAVATAR);
    }
  }

  static void goLocPickerWithPermissionCheck(ShopActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GOLOCPICKER)) {
      target.goLocPicker();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GOLOCPICKER, REQUEST_GOLOCPICKER);
    }
  }

  /**
   * verifyPermissions needs every requested permission granted. A refused avatar request calls
   * dealPermission only when no rationale should be shown. A refused picker request does nothing,
   * and unknown codes are ignored.
   */
  static void onRequestPermissionsResult(ShopActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWAVATAR:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showAvatar();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWAVATAR)) {
          target.dealPermission();
        }
      }
      break;
      case REQUEST_GOLOCPICKER:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.goLocPicker();
      }
      break;
      default:
      break;
    }
  }
}
