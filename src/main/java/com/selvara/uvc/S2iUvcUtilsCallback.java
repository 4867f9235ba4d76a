/*
 * Callback through which S2iUvcUtils passes each preview picture to its host.
 */
package com.selvara.uvc;

import android.graphics.Bitmap;

/**
 * The host of S2iUvcUtils: it gets the picture in which each frame's QR code is looked for
 * (called on the detection thread).
 */
public interface S2iUvcUtilsCallback {
    void updatePreviewImage(Bitmap bitmap);
}
