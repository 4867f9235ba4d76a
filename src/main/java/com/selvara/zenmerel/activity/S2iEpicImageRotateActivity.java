/*
 * Takes one photo with the camera, shows its compressed copy and lets the user turn it in quarter
 * turns before keeping it. onCreate opens the camera with a Luban compress engine whose results
 * come back through CompressCallback; the first returned media is kept and previewed. Rotate turns
 * only the preview and counts steps; finish decodes the compressed file, applies the counted turn,
 * writes a JPEG to the app's pictures folder and returns its path as "imageUri"; close deletes the
 * temporary files and cancels.
 */
package com.selvara.zenmerel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.s2i.epicmanagement.R;
import com.selvara.util.DensityUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import top.zibin.luban.Luban;

public class S2iEpicImageRotateActivity extends BaseEpicActivity implements View.OnClickListener {

    private ImageButton finishButton;
    private ImageButton closeButton;
    private Button rotateButton;
    private SimpleDraweeView imageView;
    private LocalMedia media;
    private String outputPath;
    /**
     * Runs from 1 to 4 and then wraps: the preview is set to 90 × steps before the count moves on,
     * so the saved turn is 90 × (steps - 1).
     */
    private int rotationSteps = 1;

    /**
     * Deletes both the original camera file and its compressed copy, whose paths come from the
     * camera result in media.
     */
    private void deleteTempFiles() {
        File f = new File(media.getPath());
        if (f.exists()) {
            f.delete();
        }
        f = new File(media.getCompressPath());
        if (f.exists()) {
            f.delete();
        }
    }

    private void rotateAndSave()  {
        FileOutputStream fos = null;
        Bitmap bitmap = null;
        try {
            Matrix matrix = new Matrix();
            // Example: after two rotate presses the preview shows 180 and steps is 3, so the saved
            // image is turned 90 × (3 - 1) = 180 as well; after four presses steps is back to 1
            // and no turn is applied.
            matrix.postRotate(90 * (this.rotationSteps - 1));
            String compressedImagePath = media.getCompressPath();
            // The compressed copy, not the original, is the source of the saved image.
            bitmap = BitmapFactory.decodeFile(compressedImagePath, null);
            if (bitmap != null) {
                // Creates a turned copy of the decoded bitmap; the filter flag smooths the pixels
                // while transforming.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                File dir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                // The current time in milliseconds gives each saved photo its own file name in the
                // pictures folder.
                outputPath = dir +
                        String.format(Locale.getDefault(), "/s2i_epic_%d.jpg", System.currentTimeMillis());
                fos = new FileOutputStream(outputPath);
                // Quality 100 keeps the re-encoded JPEG as close as possible to the decoded
                // pixels.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100 , fos);
            }
            // The camera and compressed files are deleted once the new file is written, and also
            // when decoding failed.
            deleteTempFiles();
            if (fos != null) {
                fos.flush();
                fos.close();
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // No photo was written, so no path is handed back.
            outputPath = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Close cancels and removes the temporary files; finish saves and returns the path; rotate
        // only changes the preview and the step count.
        if (v == this.closeButton) {
            deleteTempFiles();
            setResult(RESULT_CANCELED);
            finish();
        } else if (v == this.finishButton) {
            try {
                rotateAndSave();
                Intent intent = new Intent();
                intent.putExtra("imageUri", outputPath);
                // Without a written photo (undecodable or unwritable) the caller gets a cancel.
                setResult(outputPath != null ? RESULT_OK : RESULT_CANCELED, intent);
                finish();
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }else if (v == this.rotateButton)
        {
            // The preview gets an absolute angle, not an added one, so each press sets 90, 180,
            // 270 and then 360, which looks the same as 0.
            imageView.setRotation(90 * this.rotationSteps);
            if (this.rotationSteps == 4)
                this.rotationSteps = 1;
            else
                this.rotationSteps++;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco must be initialized before the layout with its SimpleDraweeView is inflated.
        Fresco.initialize(this);
        setContentView(R.layout.s2i_activity_image_rotate);
        File dir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Without external storage there is no folder for the photo: the screen closes as when
        // the camera is cancelled.
        if (dir == null) {
            finish();
            return;
        }
        // The camera writes into the app's pictures folder; for each source the engine runs Luban
        // and CompressCallback reports the compressed path, or null, back to the selector's
        // callback.
        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .setOutputCameraDir(dir.getAbsolutePath())
                .setCompressEngine((CompressFileEngine) (context, source, call) -> Luban.with(context).load(source).ignoreBy(100).setCompressListener(new CompressCallback(S2iEpicImageRotateActivity.this, call)).launch())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Only the first result is used, as the screen handles one photo.
                        media = result.get(0);
                        // The preview is loaded as a file URI from the compressed path, the same
                        // file rotateAndSave decodes.
                        imageView.setImageURI("file://" + media.getCompressPath());
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });

        finishButton = findViewById(R.id.btn_epic_image_finish);
        closeButton = findViewById(R.id.btn_epic_image_close);
        rotateButton = findViewById(R.id.btn_epic_image_rotate);
        imageView = findViewById(R.id.iv_epic_image_rotate);
        finishButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        ViewCompat.setOnApplyWindowInsetsListener(rotateButton, new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                // The rotate button's bottom margin is 16 dp plus the navigation bar height, so it
                // stays above the navigation bar.
                mlp.bottomMargin = DensityUtil.dip2px(S2iEpicImageRotateActivity.this, 16) + systemBars.bottom;
                return insets;
            }
        });
    }
}
