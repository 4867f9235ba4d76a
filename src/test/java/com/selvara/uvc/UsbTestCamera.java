/*
 * Test helper that adds USB cameras to Robolectric's UsbManager shadow and chooses what image they
 * show. plugIn builds a bare UsbDevice by reflection and registers it with permission granted, and
 * unplug removes it. sees sets or clears the UVCCamera.IMAGE_PROPERTY system property with a path
 * under src/test/resources/scan.
 */
package com.selvara.uvc;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.serenegiant.usb.UVCCamera;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: a USB camera plugged in through Robolectric's USB shadow (the app holds its
 * permission), and the image file that the camera sees.
 */
public final class UsbTestCamera {
    private UsbTestCamera() {
    }

    public static UsbDevice plugIn(String productName) {
        UsbDevice device = Shadow.newInstanceOf(UsbDevice.class);
        // The device path ends in a number from 0 to 99 taken from the product name's hash, so a
        // given name gets the same path every run.
        ReflectionHelpers.setField(device, "mName", "/dev/bus/usb/001/" + Math.abs(productName.hashCode() % 100));
        ReflectionHelpers.setField(device, "mProductName", productName);
        ReflectionHelpers.setField(device, "mConfigurations", new UsbConfiguration[0]);
        // true registers the device with its permission already granted.
        shadowOf(manager()).addOrUpdateUsbDevice(device, true);
        return device;
    }

    public static void unplug(UsbDevice device) {
        shadowOf(manager()).removeUsbDevice(device);
    }

    /** An image of src/test/resources/scan in front of the camera; null: nothing (grey). */
    public static void sees(String image) {
        if (image == null) {
            // A system property lives for the whole JVM, so an image stays in front of the camera
            // across tests until cleared here.
            System.clearProperty(UVCCamera.IMAGE_PROPERTY);
        } else {
            System.setProperty(UVCCamera.IMAGE_PROPERTY, "src/test/resources/scan/" + image);
        }
    }

    private static UsbManager manager() {
        return RuntimeEnvironment.getApplication().getSystemService(UsbManager.class);
    }
}
