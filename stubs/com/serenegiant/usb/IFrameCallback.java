/*
 * STAND-IN for com.serenegiant.usb.IFrameCallback of saki4510t's UVCCamera (no registry serves
 * it): receives each preview frame of a UVC camera.
 */
package com.serenegiant.usb;

import java.nio.ByteBuffer;

public interface IFrameCallback {
    void onFrame(ByteBuffer frame);
}
