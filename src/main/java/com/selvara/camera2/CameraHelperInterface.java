package com.selvara.camera2;

import android.net.Uri;
import android.os.Message;

/**
 * Callbacks for gallery insertion, message handling and surface texture size changes.
 */
public interface CameraHelperInterface {

    /** add picture to gallery **/
    public void addPictureToGallery(Uri uri);

    /** handle message **/
    public void handleMessage(Message message);

    /** surface texture size changed **/
    public void onSurfaceTextureSizeChanged(int mRotation, int nMirror);
}
