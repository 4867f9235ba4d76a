/*
 * Runs the camera permission flow for S2iEpicCollectionActivity. requestCameraPermission calls
 * openImageRotate when the permission is already held. When the system wants a rationale, it hands
 * one to showCameraRationale; otherwise it asks the system with request code 0. The activity's
 * permission result must be forwarded to onCameraPermissionResult, which ends in openImageRotate,
 * showCameraPermissionTip or onCameraPermissionDenied.
 */
package com.selvara.zenmerel.activity;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Handles runtime camera permission check and result forwarding.
 */
abstract class CameraPermissionHelper {

    /**
     * One-element array passed to every check and request here, so the outcome depends on the
     * camera permission alone.
     */
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    /** Calls openImageRotate if granted; otherwise shows the rationale or requests the permission. */
    static void requestCameraPermission(S2iEpicCollectionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.openImageRotate();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
            target.showCameraRationale(new WeakPermissionRequest(target));
        } else {
            // Request code 0 must match the only case handled in onCameraPermissionResult; results
            // with any other code are ignored there.
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, 0);
        }
    }

    /** Called from onRequestPermissionsResult to continue or show tips. */
    static void onCameraPermissionResult(S2iEpicCollectionActivity target,
                                         int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openImageRotate();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
                    target.showCameraPermissionTip();
                } else {
                    target.onCameraPermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    // Holds the activity weakly so the pending request does not keep it alive.
    private static final class WeakPermissionRequest implements PermissionRequest {
        private final WeakReference<S2iEpicCollectionActivity> activityRef;

        private WeakPermissionRequest(S2iEpicCollectionActivity target) {
            activityRef = new WeakReference<>(target);
        }

        @Override
        public void cancel() {
            S2iEpicCollectionActivity target = activityRef.get();
            // If the activity has been collected before the user answers the rationale, both
            // cancel and proceed do nothing.
            if (target == null) {
                return;
            }
            target.showCameraPermissionTip();
        }

        @Override
        public void proceed() {
            S2iEpicCollectionActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, 0);
        }
    }
}
