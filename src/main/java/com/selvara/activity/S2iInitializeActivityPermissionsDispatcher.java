/*
 * Guards four single-permission actions of S2iInitializeActivity. Each check method runs the
 * matching action at once when the permission is already held, and otherwise asks the system with
 * its own request code from 7 to 10. onRequestPermissionsResult maps the returned code back,
 * running the action on a grant and the matching denied handler otherwise. There is no rationale
 * step, so the system dialog is requested every time the permission is missing.
 */
package com.selvara.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class S2iInitializeActivityPermissionsDispatcher {
  /**
   * Each code pairs one permission array with one case in onRequestPermissionsResult. The four
   * must stay distinct, or a result would run the wrong action or handler.
   */
  private static final int REQUEST_GETACCESSFINELOCATIONPERMISSION = 7;

  private static final int REQUEST_GETCAMERAPERMISSION = 8;

  private static final int REQUEST_GETREADPHONESTATEPERMISSION = 9;

  private static final int REQUEST_GETWRITEEXTERNALSTORAGEPERMISSION = 10;

  private static final String[] PERMISSION_GETACCESSFINELOCATIONPERMISSION = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

  private static final String[] PERMISSION_GETCAMERAPERMISSION = new String[] {"android.permission.CAMERA"};

  private static final String[] PERMISSION_GETREADPHONESTATEPERMISSION = new String[] {"android.permission.READ_PHONE_STATE"};

  private static final String[] PERMISSION_GETWRITEEXTERNALSTORAGEPERMISSION = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private S2iInitializeActivityPermissionsDispatcher() {
  }

  /**
   * The action runs synchronously when the permission is already granted. When a request is
   * needed, it runs only after the user answers, so callers cannot assume it has run when this
   * returns.
   */
  static void getReadPhoneStatePermissionWithPermissionCheck(S2iInitializeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETREADPHONESTATEPERMISSION)) {
      target.getReadPhoneStatePermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETREADPHONESTATEPERMISSION, REQUEST_GETREADPHONESTATEPERMISSION);
    }
  }

  static void getCameraPermissionWithPermissionCheck(S2iInitializeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETCAMERAPERMISSION)) {
      target.getCameraPermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETCAMERAPERMISSION, REQUEST_GETCAMERAPERMISSION);
    }
  }

  /**
   * Same pattern as the other check methods; a result reported with code 7 later decides between
   * the action and showAccessFineLocationPermissionDenied.
   */
  static void getAccessFineLocationPermissionWithPermissionCheck(S2iInitializeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETACCESSFINELOCATIONPERMISSION)) {
      target.getAccessFineLocationPermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETACCESSFINELOCATIONPERMISSION, REQUEST_GETACCESSFINELOCATIONPERMISSION);
    }
  }

  static void getWriteExternalStoragePermissionWithPermissionCheck(S2iInitializeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETWRITEEXTERNALSTORAGEPERMISSION)) {
      target.getWriteExternalStoragePermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETWRITEEXTERNALSTORAGEPERMISSION, REQUEST_GETWRITEEXTERNALSTORAGEPERMISSION);
    }
  }

  /**
   * The activity is expected to forward its permission result here with the code it got. Codes
   * outside 7 to 10 reach default and are dropped. Each of the four cases has a denied handler, so
   * a refusal always produces some response.
   */
  static void onRequestPermissionsResult(S2iInitializeActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETACCESSFINELOCATIONPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getAccessFineLocationPermission();
        } else {
          target.showAccessFineLocationPermissionDenied();
        }
        break;
      case REQUEST_GETCAMERAPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getCameraPermission();
        } else {
          target.showCameraPermissionDenied();
        }
        break;
      case REQUEST_GETREADPHONESTATEPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getReadPhoneStatePermission();
        } else {
            target.showReadPhoneStatePermissionDenied();
        }
        break;
      // A grant here runs getWriteExternalStoragePermission a second time if the activity had
      // already called the check method after an earlier grant.
      case REQUEST_GETWRITEEXTERNALSTORAGEPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getWriteExternalStoragePermission();
        } else {
          target.showWriteExternalStoragePermissionDenied();
        }
        break;
      default:
        break;
    }
  }
}
