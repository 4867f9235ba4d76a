/*
 * STAND-IN for com.serenegiant.usb.IStatusCallback of saki4510t's UVCCamera (no registry serves
 * it): status interrupts of a UVC camera.
 */
package com.serenegiant.usb;

import java.nio.ByteBuffer;

public interface IStatusCallback {
    void onStatus(int statusClass, int event, int selector, int statusAttribute, ByteBuffer data);
}
