/*
 * Routes three single-permission requests for S2iBaseUvcActivity. Each check method runs the
 * activity's action at once when the permission is already held, and otherwise asks the system
 * with its own request code. onRequestPermissionsResult later maps that code back to the action or
 * to a denial handler. The request code is the only link between a request and its result, so
 * codes 4, 5 and 6 must stay distinct from each other. Only location adds a rationale step,
 * through a request object that holds the activity by a weak reference.
 */
package com.selvara.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class S2iBaseUvcActivityPermissionsDispatcher {
  /**
   * These codes are sent to the system and come back in onRequestPermissionsResult, whose switch
   * matches on the same constants, so changing a value here changes both ends together.
   */
  private static final int REQUEST_GETLOCATIONPERMISSION = 4;

  private static final int REQUEST_GETREADPHONESTATEPERMISSION = 5;

  private static final int REQUEST_GETSDCARDPERMISSION = 6;

  private static final String[] PERMISSION_GETLOCATIONPERMISSION = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

  private static final String[] PERMISSION_GETREADPHONESTATEPERMISSION = new String[] {"android.permission.READ_PHONE_STATE"};

  private static final String[] PERMISSION_GETSDCARDPERMISSION = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private S2iBaseUvcActivityPermissionsDispatcher() {
  }

  /**
   * When the permission is held, getSDCardPermission runs before this returns. Otherwise it runs
   * only later, if the result with code 6 reports a grant, so callers cannot assume it has run on
   * return.
   */
  static void getSDCardPermissionWithPermissionCheck(S2iBaseUvcActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSDCARDPERMISSION)) {
      target.getSDCardPermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETSDCARDPERMISSION, REQUEST_GETSDCARDPERMISSION);
    }
  }

  /**
   * Only location has a rationale step. When the system says one should be shown,
   * showRationaleForLocation gets a request object, and its proceed or cancel decides whether the
   * system dialog appears.
   */
  static void getLocationPermissionWithPermissionCheck(S2iBaseUvcActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOCATIONPERMISSION)) {
      target.getLocationPermission();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETLOCATIONPERMISSION)) {
      target.showRationaleForLocation(new S2iBaseUvcActivityGetLocationPermissionPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATIONPERMISSION, REQUEST_GETLOCATIONPERMISSION);
    }
  }

  static void getReadPhoneStatePermissionWithPermissionCheck(S2iBaseUvcActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETREADPHONESTATEPERMISSION)) {
      target.getReadPhoneStatePermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETREADPHONESTATEPERMISSION, REQUEST_GETREADPHONESTATEPERMISSION);
    }
  }

  /**
   * Meant to be fed the code and results the activity received in its own permission callback. A
   * code not listed, such as one from an unrelated request, falls to default and is ignored.
   */
  static void onRequestPermissionsResult(S2iBaseUvcActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETLOCATIONPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getLocationPermission();
        } else {
          // After a denial, a false rationale flag means the user chose not to be asked again, so
          // onLocationNeverAskAgain runs. True means a plain denial.
          final boolean shouldShowRequestPermissionRationale = PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETLOCATIONPERMISSION);
          if (!shouldShowRequestPermissionRationale) {
            target.onLocationNeverAskAgain();
          } else {
            target.showLocationDenied();
          }
        }
        break;
      case REQUEST_GETREADPHONESTATEPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getReadPhoneStatePermission();
        } else {
            // Phone state has no never-ask-again check, so every denial, permanent or not, ends in
            // showPhoneStateDenied.
            target.showPhoneStateDenied();
        }
        break;
      // A denied storage request has no handler, so nothing is shown and getSDCardPermission does
      // not run.
      case REQUEST_GETSDCARDPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getSDCardPermission();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Passed to showRationaleForLocation. The weak reference lets the activity be collected while
   * the rationale UI still holds this object; proceed and cancel then return without doing
   * anything.
   */
  private static final class S2iBaseUvcActivityGetLocationPermissionPermissionRequest implements PermissionRequest {
    private final WeakReference<S2iBaseUvcActivity> weakTarget;

    private S2iBaseUvcActivityGetLocationPermissionPermissionRequest(S2iBaseUvcActivity target) {
      this.weakTarget = new WeakReference<S2iBaseUvcActivity>(target);
    }

    @Override
    public void proceed() {
      S2iBaseUvcActivity target = weakTarget.get();
      if (target == null) return;
      // Proceeding reuses code 4, so the user's answer comes back through the location case of
      // onRequestPermissionsResult, including its never-ask-again check.
      ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATIONPERMISSION, REQUEST_GETLOCATIONPERMISSION);
    }

    @Override
    public void cancel() {
      S2iBaseUvcActivity target = weakTarget.get();
      if (target == null) return;
      // Cancelling the rationale shows the same message as a plain denial from the system dialog.
      target.showLocationDenied();
    }
  }
}
