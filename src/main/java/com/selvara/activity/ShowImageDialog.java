/*
 * Dialog that shows an image through a Fresco controller, with a checkbox stored in config under
 * STR_REG_ISHELP. The controller must be passed to loadImage before the dialog starts, because
 * onStart hands it to the view. release recycles the shown bitmap only when it is a plain
 * BitmapDrawable, and touches outside the image area dismiss the dialog.
 */
package com.selvara.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.S2i.Camera.R;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selvara.util.GlobInfo;
import com.selvara.util.RLog;

public class ShowImageDialog extends Dialog {
    private Drawable mDrawable = null;
    private SimpleDraweeView dvWelcome;
    private CheckBox mCheckBox;
    private Context mContext;
    private DraweeController mDraweeController;

    public ShowImageDialog(Context context) {
        super(context, R.style.dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_image);
        dvWelcome = (SimpleDraweeView) findViewById(R.id.dv_welcome);
        mCheckBox = (CheckBox) findViewById(R.id.cb_agree);
        // The box shows the inverse of the stored flag: checked means STR_REG_ISHELP is false. A
        // missing value counts as true, so the box starts unchecked, and the listener writes the
        // inverse back.
        mCheckBox.setChecked(!GlobInfo.getConfigValue(GlobInfo.STR_REG_ISHELP, true));
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GlobInfo.setConfigValue(GlobInfo.STR_REG_ISHELP, !isChecked);
            }
        });
        findViewById(R.id.c_Close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        float x = event.getX();
        RLog.i("LJLEvent", "m_nDownY:" + y + "dvWelcome.getY()" + dvWelcome.getY());
        // A touch counts as inside when it is at or below the view's top and between its left and
        // right edges; the bottom is not checked. With left 40, right 680 and top 200, a touch at
        // (300, 900) keeps the dialog and one at (300, 100) closes it.
        if (y >= dvWelcome.getY() && x >= dvWelcome.getLeft() && x<=dvWelcome.getRight()){
            return super.onTouchEvent(event);
        }
        dismiss();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // If loadImage never got a controller, the field is still null and null is passed on.
        dvWelcome.setController(mDraweeController);
    }

    public void release(){
        // Called before onCreate, release does nothing because the view is not found yet.
        if (dvWelcome == null) {
            return;
        }
        Drawable drawable = dvWelcome.getDrawable();
        if (drawable == null) {
            return;
        }
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public void loadImage(DraweeController controller) {
        // A null controller is ignored, which keeps any controller set earlier.
        if (controller != null) {
            mDraweeController = controller;
        }
    }
}
