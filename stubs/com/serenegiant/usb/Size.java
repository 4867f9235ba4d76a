/*
 * STAND-IN for com.serenegiant.usb.Size of saki4510t's UVCCamera (no registry serves it): one
 * preview size that a UVC camera offers.
 */
package com.serenegiant.usb;

public class Size {
    /** Descriptor subtype of the frame format (frame_type 0: uncompressed YUYV, 1: MJPEG). */
    public int type;
    public int frame_type;
    public int width;
    public int height;
    public int fps;

    public Size(int type, int frameType, int width, int height, int fps) {
        this.type = type;
        this.frame_type = frameType;
        this.width = width;
        this.height = height;
        this.fps = fps;
    }
}
