/*
 * Guards two actions of S2iLoginActivity: a camera request and a combined request for location,
 * phone state and storage. Each check method runs the action at once if the permission is held,
 * shows a rationale with a request object when the system asks for one, and otherwise requests
 * directly with code 11 or 12. The rationale objects keep only a weak reference to the activity.
 * Their proceed re-sends the same request code, so the answer lands in onRequestPermissionsResult
 * like a direct request.
 */
package com.selvara.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class S2iLoginActivityPermissionsDispatcher {
  private static final int REQUEST_GETALLPERMISSION = 11;

  private static final int REQUEST_GETCAMERAPERMISSION = 12;

  /**
   * getAllPermission runs directly only when all three are held. If any is missing, the whole
   * array is requested again, and the group counts as granted only when verifyPermissions accepts
   * every result.
   */
  private static final String[] PERMISSION_GETALLPERMISSION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_GETCAMERAPERMISSION = new String[] {"android.permission.CAMERA"};

  private S2iLoginActivityPermissionsDispatcher() {
  }

  static void getCameraPermissionWithPermissionCheck(S2iLoginActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETCAMERAPERMISSION)) {
      target.getCameraPermission();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETCAMERAPERMISSION)) {
      target.showCameraRationale(new S2iLoginActivityGetCameraPermissionPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETCAMERAPERMISSION, REQUEST_GETCAMERAPERMISSION);
    }
  }

  static void getAllPermissionWithPermissionCheck(S2iLoginActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETALLPERMISSION)) {
      target.getAllPermission();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETALLPERMISSION)) {
      target.showRationale(new S2iLoginActivityGetAllPermissionPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETALLPERMISSION, REQUEST_GETALLPERMISSION);
    }
  }

  /**
   * Codes other than 11 and 12 reach default and do nothing, so results from other requests can
   * pass through here harmlessly.
   */
  static void onRequestPermissionsResult(S2iLoginActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETALLPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getAllPermission();
        } else {
          target.showPermissionDenied();
        }
        break;
      case REQUEST_GETCAMERAPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getCameraPermission();
        } else {
          target.showCameraPermissionDenied();
        }
        break;
      default:
        break;
    }
  }

  /**
   * If the activity has been collected, proceed and cancel return at once. Otherwise cancel routes
   * to showPermissionDenied, the same handler as a refused system dialog.
   */
  private static final class S2iLoginActivityGetAllPermissionPermissionRequest implements PermissionRequest {
    private final WeakReference<S2iLoginActivity> weakTarget;

    private S2iLoginActivityGetAllPermissionPermissionRequest(S2iLoginActivity target) {
      this.weakTarget = new WeakReference<S2iLoginActivity>(target);
    }

    @Override
    public void proceed() {
      S2iLoginActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GETALLPERMISSION, REQUEST_GETALLPERMISSION);
    }

    @Override
    public void cancel() {
      S2iLoginActivity target = weakTarget.get();
      if (target == null) return;
      target.showPermissionDenied();
    }
  }

  /**
   * Same shape as the group request object, bound to code 12; cancel ends in
   * showCameraPermissionDenied, like a camera refusal from the system dialog.
   */
  private static final class S2iLoginActivityGetCameraPermissionPermissionRequest implements PermissionRequest {
    private final WeakReference<S2iLoginActivity> weakTarget;

    private S2iLoginActivityGetCameraPermissionPermissionRequest(S2iLoginActivity target) {
      this.weakTarget = new WeakReference<S2iLoginActivity>(target);
    }

    @Override
    public void proceed() {
      S2iLoginActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GETCAMERAPERMISSION, REQUEST_GETCAMERAPERMISSION);
    }

    @Override
    public void cancel() {
      S2iLoginActivity target = weakTarget.get();
      if (target == null) return;
      target.showCameraPermissionDenied();
    }
  }
}
