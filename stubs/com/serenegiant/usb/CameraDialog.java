/*
 * STAND-IN for com.serenegiant.usb.CameraDialog of saki4510t's UVCCamera (no registry serves it).
 * The app uses only its parent interface: the activity that owns the USB monitor.
 */
package com.serenegiant.usb;

public class CameraDialog {
    /**
     * Nothing can be created or shown here, unlike the library's CameraDialog, a DialogFragment
     * that lists attached USB cameras to pick from.
     */
    private CameraDialog() {
    }

    public interface CameraDialogParent {
        USBMonitor getUSBMonitor();

        void onDialogResult(boolean canceled);
    }
}
