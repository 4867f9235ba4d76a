/*
 * Full-screen viewer that decodes the image file named by the "BigS2i" extra into a bitmap, shows
 * it and closes on any touch. onDestroy recycles that bitmap so its memory goes with the screen.
 */
package com.selvara.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.S2i.s2i.R;

public class ShowBigResultPicActivity extends Activity {

    private ImageView m_ctlBigImage = null;
    private Bitmap m_objBmp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s2i_scale_image);
        m_ctlBigImage = (ImageView) findViewById(R.id.giv_scale_image);
        String url = getIntent().getStringExtra("BigS2i");
        if (url != "")
            m_objBmp = BitmapFactory.decodeFile(url);
        m_ctlBigImage.setImageBitmap(m_objBmp);

    }

    /**
     * 注销
     */
    @Override
    protected void onDestroy() {
        if (m_objBmp != null) {
            m_objBmp.recycle();
            // Clearing the field after recycle means the recycled bitmap is not referenced again.
            m_objBmp = null;
        }
        super.onDestroy();
    }

    /**
     * 功能说明：点击关闭当前界面
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event, including the first down event, finishes the activity.
        finish();
        return super.onTouchEvent(event);
    }
}
