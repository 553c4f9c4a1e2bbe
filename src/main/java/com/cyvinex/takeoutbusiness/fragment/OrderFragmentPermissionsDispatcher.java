/*
 * Runs OrderFragment.callMobile behind a runtime CALL_PHONE check. If the permission is already
 * held the number is dialed at once; otherwise a pending request holding the fragment and number
 * is stored and the permission is requested with code 5. The fragment forwards the result here,
 * which either grants the pending request or, when the user has blocked further prompts, calls
 * dealPermission. The single static pending slot is cleared after every result, and a newer
 * request replaces an older one.
 */
package com.cyvinex.takeoutbusiness.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class OrderFragmentPermissionsDispatcher {

  /**
   * Results with any other request code fall to the default case and are ignored.
   */
  private static final int REQUEST_CALLMOBILE = 5;

  private static final String[] PERMISSION_CALLMOBILE = new String[]{"android.permission.CALL_PHONE"};

  /**
   * Holds at most one waiting dial; it is shared by all OrderFragment instances.
   */
  private static GrantableRequest PENDING_CALLMOBILE;

  private OrderFragmentPermissionsDispatcher() {
  }

  static void callMobileWithPermissionCheck(OrderFragment target, String mobile) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CALLMOBILE)) {
      target.callMobile(mobile);
    } else {
      PENDING_CALLMOBILE = new OrderFragmentCallMobilePermissionRequest(target, mobile);
      target.requestPermissions(PERMISSION_CALLMOBILE, REQUEST_CALLMOBILE);
    }
  }

  static void onRequestPermissionsResult(OrderFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CALLMOBILE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_CALLMOBILE != null) {
            PENDING_CALLMOBILE.grant();
          }
        } else {
          // After a denial, shouldShowRequestPermissionRationale returns false when the user chose
          // not to be asked again, so only then is the explanation dialog shown.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLMOBILE)) {
            target.dealPermission();
          }
        }
        // Cleared for both outcomes, so a late grant cannot dial an old number.
        PENDING_CALLMOBILE = null;
        break;
      default:
        break;
    }
  }

  private static final class OrderFragmentCallMobilePermissionRequest implements GrantableRequest {
    /**
     * Weak, so the waiting request does not keep a destroyed fragment alive; grant and proceed do
     * nothing once it is gone.
     */
    private final WeakReference<OrderFragment> weakTarget;

    private final String mobile;

    private OrderFragmentCallMobilePermissionRequest(OrderFragment target, String mobile) {
      this.weakTarget = new WeakReference<>(target);
      this.mobile = mobile;
    }

    @Override
    public void proceed() {
      OrderFragment target = weakTarget.get();
      if (target == null) return;
      // Requests the permission again with the same code, so the result returns through
      // onRequestPermissionsResult.
      target.requestPermissions(PERMISSION_CALLMOBILE, REQUEST_CALLMOBILE);
    }

    @Override
    public void grant() {
      OrderFragment target = weakTarget.get();
      if (target == null) return;
      target.callMobile(mobile);
    }

    @Override
    public void cancel() {
    }
  }
}
