/*
 * Passes the result of one image compression to a picture-selector key/value listener: the source
 * key with the compressed file's absolute path on success, or with null on error.
 */
package com.selvara.zenmerel.activity;

import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;

import top.zibin.luban.OnNewCompressListener;

class CompressCallback implements OnNewCompressListener {

    final S2iEpicImageRotateActivity activity;
    final OnKeyValueResultCallbackListener listener;

    CompressCallback(S2iEpicImageRotateActivity parent, OnKeyValueResultCallbackListener l) {
        this.activity = parent;
        this.listener = l;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String source, File compressFile) {
        if (listener != null) listener.onCallback(source, compressFile.getAbsolutePath());
    }

    @Override
    public void onError(String source, Throwable e) {
        // A null value is how the listener learns that this source could not be compressed;
        // nothing is thrown on to the caller.
        if (listener != null) listener.onCallback(source, null);
    }
}
