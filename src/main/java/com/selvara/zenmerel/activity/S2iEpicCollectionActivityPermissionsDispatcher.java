package com.selvara.zenmerel.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Routes the camera permission flow for S2iEpicCollectionActivity, in the PermissionsDispatcher
 * style.
 */
final class S2iEpicCollectionActivityPermissionsDispatcher {
    private static final String[] PERMISSION_GETCAMERAPERMISSION = new String[]{"android.permission.CAMERA"};

    /**
     * onRequestPermissionsResult handles only this code, and proceed() asks with it as well.
     */
    private static final int REQUEST_GETCAMERAPERMISSION = 0;

    private S2iEpicCollectionActivityPermissionsDispatcher() {
    }

    /**
     * If the permission is already granted, openImageRotate runs at once. Otherwise the
     * rationale is shown when the system asks for one, and in all other cases the permission is
     * requested directly.
     */
    static void getCameraPermissionWithPermissionCheck(S2iEpicCollectionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETCAMERAPERMISSION)) {
            target.openImageRotate();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETCAMERAPERMISSION)) {
                target.showCameraRationale(new S2iEpicCollectionActivityGetCameraPermissionPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_GETCAMERAPERMISSION, REQUEST_GETCAMERAPERMISSION);
            }
        }
    }

    static void onRequestPermissionsResult(S2iEpicCollectionActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETCAMERAPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openImageRotate();
                } else {
                    // After a denial, if the system no longer wants a rationale, the user has
                    // chosen not to be asked again. That case goes to onCameraPermissionDenied
                    // instead of showCameraPermissionTip.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETCAMERAPERMISSION)) {
                        target.onCameraPermissionDenied();
                    } else {
                        target.showCameraPermissionTip();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class S2iEpicCollectionActivityGetCameraPermissionPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale does not keep the activity alive. Once it is
         * collected, proceed and cancel do nothing.
         */
        private final WeakReference<S2iEpicCollectionActivity> weakTarget;

        private S2iEpicCollectionActivityGetCameraPermissionPermissionRequest(S2iEpicCollectionActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            S2iEpicCollectionActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_GETCAMERAPERMISSION, REQUEST_GETCAMERAPERMISSION);
        }

        @Override
        public void cancel() {
            S2iEpicCollectionActivity target = weakTarget.get();
            if (target == null) return;
            target.showCameraPermissionTip();
        }
    }
}
