/*
 * STAND-IN for com.serenegiant.usb.UVCCamera of saki4510t's UVCCamera (JNI; no registry serves
 * it): a USB video camera opened through a USBMonitor control block. Only the members the app
 * calls. The camera offers 640x480 in both frame formats (0: YUYV, 1: MJPEG). While previewing it
 * delivers a frame every 100 ms to the frame callback (and draws it on the preview surface) until
 * the preview stops or the device's connection closes.
 *
 * What the camera sees is the image file named by the system property "s2i.uvc.image" (read again
 * whenever the property changes); without one it sees a plain grey field. A frame holds the
 * picture's grey (luma) plane, one byte a pixel row by row at the preview size (the plane the
 * detection library reads), in a buffer of 4 bytes a pixel (the size of the RGBX format 3 the app
 * asks for).
 */
package com.serenegiant.usb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public class UVCCamera {
    public static final String IMAGE_PROPERTY = "s2i.uvc.image";
    private static final long FRAME_INTERVAL_MS = 100;

    private USBMonitor.UsbControlBlock mCtrlBlock;
    private int mWidth = 640;
    private int mHeight = 480;
    private Surface mSurface;
    private IFrameCallback mFrameCallback;
    private IStatusCallback mStatusCallback;
    private Thread mPreviewThread;
    private String mImagePath;
    private Bitmap mPicture;

    public synchronized void open(USBMonitor.UsbControlBlock ctrlBlock) {
        if (ctrlBlock == null || ctrlBlock.isClosed()) {
            throw new UnsupportedOperationException("open failed: the device is not connected");
        }
        mCtrlBlock = ctrlBlock;
    }

    public List<Size> getSupportedSizeList() {
        return Arrays.asList(new Size(4, 0, 640, 480, 30), new Size(6, 1, 640, 480, 30));
    }

    public synchronized void setPreviewSize(int width, int height, int frameFormat) {
        for (Size size : getSupportedSizeList()) {
            if (size.width == width && size.height == height && size.frame_type == frameFormat) {
                mWidth = width;
                mHeight = height;
                return;
            }
        }
        throw new IllegalArgumentException("unsupported preview size " + width + "x" + height);
    }

    public synchronized void setPreviewDisplay(Surface surface) {
        mSurface = surface;
    }

    /**
     * The pixel format argument is ignored in this stub. Every frame carries the grey plane
     * whatever format is asked for. The library's UVCCamera instead hands the format to its native
     * preview, which converts each frame to that format before the callback gets it.
     */
    public synchronized void setFrameCallback(IFrameCallback callback, int pixelFormat) {
        mFrameCallback = callback;
    }

    public synchronized void setStatusCallback(IStatusCallback callback) {
        mStatusCallback = callback;
    }

    /** The app only clears the button callback. */
    public synchronized void setButtonCallback(Object callback) {
    }

    /**
     * This stub never calls the status callback set above, and it reads no real device. Frames
     * come only from the picture in previewLoop, whereas the library streams what the USB camera
     * captures.
     */
    public synchronized void startPreview() {
        if (mCtrlBlock == null || mPreviewThread != null) {
            return;
        }
        mPreviewThread = new Thread(this::previewLoop, "UVCCamera-preview");
        mPreviewThread.setDaemon(true);
        mPreviewThread.start();
    }

    public void stopPreview() {
        Thread thread;
        synchronized (this) {
            thread = mPreviewThread;
            mPreviewThread = null;
        }
        if (thread != null && thread != Thread.currentThread()) {
            thread.interrupt();
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void close() {
        stopPreview();
        synchronized (this) {
            mCtrlBlock = null;
            mSurface = null;
        }
    }

    public void destroy() {
        close();
        synchronized (this) {
            mFrameCallback = null;
            mStatusCallback = null;
        }
    }

    private void previewLoop() {
        while (true) {
            IFrameCallback callback;
            ByteBuffer frame;
            synchronized (this) {
                if (mPreviewThread != Thread.currentThread() || mCtrlBlock == null || mCtrlBlock.isClosed()) {
                    return;
                }
                Bitmap picture = picture();
                frame = ByteBuffer.allocateDirect(mWidth * mHeight * 4);
                int[] pixels = new int[mWidth * mHeight];
                picture.getPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
                for (int rgb : pixels) {
                    frame.put((byte) ((((rgb >> 16) & 255) * 299 + ((rgb >> 8) & 255) * 587 + (rgb & 255) * 114) / 1000));
                }
                frame.position(0);
                draw(picture);
                callback = mFrameCallback;
            }
            if (callback != null) {
                callback.onFrame(frame);
            }
            try {
                Thread.sleep(FRAME_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The picture in front of the camera, at the preview size. */
    private Bitmap picture() {
        String path = System.getProperty(IMAGE_PROPERTY);
        if (mPicture == null || !String.valueOf(path).equals(String.valueOf(mImagePath))
                || mPicture.getWidth() != mWidth || mPicture.getHeight() != mHeight) {
            mImagePath = path;
            Bitmap image = path == null ? null : BitmapFactory.decodeFile(path);
            if (image == null) {
                mPicture = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
                mPicture.eraseColor(0xff808080);
            } else {
                mPicture = Bitmap.createScaledBitmap(image, mWidth, mHeight, false);
            }
        }
        return mPicture;
    }

    private void draw(Bitmap picture) {
        if (mSurface == null || !mSurface.isValid()) {
            return;
        }
        try {
            Canvas canvas = mSurface.lockCanvas(null);
            canvas.drawBitmap(picture, 0, 0, null);
            mSurface.unlockCanvasAndPost(canvas);
        } catch (RuntimeException e) {
            // the surface went away with its view
        }
    }
}
