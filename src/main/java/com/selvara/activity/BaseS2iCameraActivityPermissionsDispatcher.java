/*
 * Gates five single-permission actions of BaseS2iCameraActivity. Each ...WithPermissionCheck
 * method calls the activity's matching method at once if the permission is already held; otherwise
 * it asks the system, using a request code unique to that permission. The activity passes the
 * system's answer to onRequestPermissionsResult, where the request code picks the permission
 * again. The outcome then goes to one of three activity callbacks: the same action on grant, a
 * never-ask-again handler, or a denied handler. Request codes and permission arrays are paired one
 * to one, so changing one means changing its partner.
 */
package com.selvara.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class BaseS2iCameraActivityPermissionsDispatcher {

    /**
     * Request codes 0 to 4 must stay distinct, because onRequestPermissionsResult tells the
     * requests apart only by this number.
     */
    private static final int REQUEST_GETBACKGROUNDLOCATIONPERMISSION = 0;

    private static final int REQUEST_GETCAMERAPERMISSION = 1;

    private static final int REQUEST_GETLOCATIONPERMISSION = 2;

    private static final int REQUEST_GETREADPHONESTATEPERMISSION = 3;

    private static final int REQUEST_GETSDCARDPERMISSION = 4;

    /**
     * Each permission array holds one permission, so verifyPermissions over its results checks
     * exactly that one.
     */
    private static final String[] PERMISSION_GETBACKGROUNDLOCATIONPERMISSION = new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"};

    private static final String[] PERMISSION_GETCAMERAPERMISSION = new String[]{"android.permission.CAMERA"};

    private static final String[] PERMISSION_GETLOCATIONPERMISSION = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

    private static final String[] PERMISSION_GETREADPHONESTATEPERMISSION = new String[]{"android.permission.READ_PHONE_STATE"};

    private static final String[] PERMISSION_GETSDCARDPERMISSION = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Holds only static methods and is never instantiated.
     */
    private BaseS2iCameraActivityPermissionsDispatcher() {
    }

    /**
     * If the camera permission is already granted, the action runs synchronously. Otherwise it
     * runs later, and only if the user grants it, through onRequestPermissionsResult with code 1.
     */
    static void getCameraPermissionWithPermissionCheck(BaseS2iCameraActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETCAMERAPERMISSION)) {
            target.getCameraPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETCAMERAPERMISSION, REQUEST_GETCAMERAPERMISSION);
        }
    }

    static void getSDCardPermissionWithPermissionCheck(BaseS2iCameraActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSDCARDPERMISSION)) {
            target.getSDCardPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETSDCARDPERMISSION, REQUEST_GETSDCARDPERMISSION);
        }
    }

    static void getLocationPermissionWithPermissionCheck(BaseS2iCameraActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOCATIONPERMISSION)) {
            target.getLocationPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATIONPERMISSION, REQUEST_GETLOCATIONPERMISSION);
        }
    }

    static void getReadPhoneStatePermissionWithPermissionCheck(BaseS2iCameraActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETREADPHONESTATEPERMISSION)) {
            target.getReadPhoneStatePermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETREADPHONESTATEPERMISSION, REQUEST_GETREADPHONESTATEPERMISSION);
        }
    }

    /**
     * Same check-or-request path, using request code 0 for background location.
     */
    static void getBackgroundLocationPermissionWithPermissionCheck(BaseS2iCameraActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETBACKGROUNDLOCATIONPERMISSION)) {
            target.getBackgroundLocationPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETBACKGROUNDLOCATIONPERMISSION, REQUEST_GETBACKGROUNDLOCATIONPERMISSION);
        }
    }

    /**
     * Expects the activity to pass in the system's request code and grant results unchanged. Codes
     * outside 0 to 4 fall to default and are ignored, so no callback fires for requests this
     * dispatcher did not make.
     */
    static void onRequestPermissionsResult(BaseS2iCameraActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETBACKGROUNDLOCATIONPERMISSION:
                // On denial, shouldShowRequestPermissionRationale returning false is read as the
                // user having chosen not to be asked again, so the never-ask-again callback runs.
                // True means an ordinary denial, and the denied callback runs.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getBackgroundLocationPermission();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETBACKGROUNDLOCATIONPERMISSION)) {
                        target.onBackgroundLocationNeverAskAgain();
                    } else {
                        target.showBackgroundLocationDenied();
                    }
                }
                break;
            case REQUEST_GETCAMERAPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getCameraPermission();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETCAMERAPERMISSION)) {
                        target.onCameraNeverAskAgain();
                    } else {
                        target.showCameraDenied();
                    }
                }
                break;
            // Fine location answers through the onLocationNeverAskAgain and showLocationDenied
            // callbacks.
            case REQUEST_GETLOCATIONPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getLocationPermission();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETLOCATIONPERMISSION)) {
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
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETREADPHONESTATEPERMISSION)) {
                        target.onPhoneStateNeverAskAgain();
                    } else {
                        target.showPhoneStateDenied();
                    }
                }
                break;
            // Storage uses code 4 and the same three-way outcome as the other permissions.
            case REQUEST_GETSDCARDPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getSDCardPermission();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSDCARDPERMISSION)) {
                        target.onSDCardNeverAskAgain();
                    } else {
                        target.showSDCardDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
