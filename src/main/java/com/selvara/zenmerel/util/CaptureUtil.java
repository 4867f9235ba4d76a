/*
 * Launches the system camera so it saves a photo into a new timestamped JPEG under the app's
 * external Pictures directory. The target location is kept in static state so it can be read after
 * the camera returns. capture builds the output Uri, saves it, and starts the camera for result
 * with request code 18. getImageUri then returns that Uri on Android 10 and later, or a file Uri
 * rebuilt from the saved path on older versions. The two calls must happen in that order, and each
 * new capture overwrites the location saved by the previous one.
 */
package com.selvara.zenmerel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class CaptureUtil {
    private static Uri mCameraUri;
    private static String mCameraImagePath;
    public static final int PERMISSION_CAMERA_REQUEST_CODE = 18;

    public static void capture(Context context){
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no camera app can handle the intent, nothing happens and the saved state is left as
        // it was.
        if (captureIntent.resolveActivity(context.getPackageManager()) != null) {
            Uri photoUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Android 10 and later only the Uri is saved, not the path. requireNonNull
                // throws if the file could not be prepared.
                photoUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", Objects.requireNonNull(createImageFile(context)));
            } else {
                File photoFile = createImageFile(context);
                if (photoFile != null) {
                    mCameraImagePath = photoFile.getAbsolutePath();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photoFile);
                    } else {
                        photoUri = Uri.fromFile(photoFile);
                    }
                }
            }
            // On older versions a failed file preparation saves null here, which clears any
            // earlier Uri.
            mCameraUri = photoUri;
            if (photoUri != null) {
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // With a non-Activity context the intent is built but never started, so no result
                // is ever delivered.
                if(context instanceof Activity){
                    ((Activity)context).startActivityForResult(captureIntent, PERMISSION_CAMERA_REQUEST_CODE);
                }
            }
        }
    }

    private static File createImageFile(Context context) {
        // The timestamp only goes down to the second, so two captures within the same second get
        // the same file name.
        String imageFileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = null;
        if (!storageDir.exists()) {
            // mkdir creates only the last folder in the path. If it fails, null is returned, and
            // capture either gets no Uri or throws on Android 10 and later.
            if (!storageDir.mkdir()) {
                return null;
            }
        }
        image = new File(storageDir, imageFileName);
        String state = EnvironmentCompat.getStorageState(image);
        // A File is returned only when the storage holding it is mounted; otherwise the result is
        // null.
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            image = null;
        }
        return image;
    }

    public static Uri getImageUri() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return mCameraUri;
        } else {
            return Uri.parse("file://" + mCameraImagePath);
        }
    }
}
