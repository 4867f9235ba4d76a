/*
 * Shows short toasts from any thread through one shared Toast, using the Application passed to
 * initWithApplication. Each public showToast calls the synchronized show directly when it is
 * already on the main looper. Otherwise it posts the call to a main-looper Handler, so the Toast
 * is always built and shown on the main thread. Text toasts cancel and replace the previous Toast,
 * while view toasts reuse the current instance and swap its view. initWithApplication must run
 * first, because until then mApplication is null and mY is 0.
 */
package com.selvara.zenmerel.util;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Toast统一管理类
 */

public class S2iEpicToastUtil {
    private static Application mApplication;
    /**
     * Bound to the main looper when the class loads, so it can be created from any thread.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());
    private static Toast mToast;
    /**
     * Vertical offset in pixels applied to every toast whose gravity is not exactly CENTER. It
     * stays 0 until initialisation runs.
     */
    private static int mY=0;


    /**
     * 初始化方法
     * 必须在Application里面初始化
     * @param application 上下文的Application
     */
    public static void initWithApplication(Application application){
        mApplication=application;
        try {
            // Looks up the platform's toast_y_offset dimension by name. If the name is missing,
            // getIdentifier returns 0, which makes getDimensionPixelSize throw and leaves mY at 0.
            mY=mApplication.getResources().getDimensionPixelSize(Resources.getSystem().getIdentifier("toast_y_offset", "dimen", "android"));
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // Falls back to 64dp converted to pixels and truncated, for example 168 px on a screen
        // with density 2.625.
        if (mY==0){
            mY= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, mApplication.getResources()
                    .getDisplayMetrics());

        }
    }

    /**
     * 在屏幕下方正中显示一个Toast
     * @param message 显示文本
     */
    public static void showToast(final String message) {
        showToast(message, Gravity.BOTTOM);
    }

    /**
     * 可以自定义Toast位置的方法
     * @param message 显示文本
     * @param gravity 位置布局 例如Gravity.BOTTOM | Gravity.CENTER
     */
    public static void showToast(final String message, final int gravity) {
        try {
            // Comparing loopers shows whether the caller is on the main thread. A thread with no
            // looper gives null and takes the post path.
            if (Looper.myLooper() == Looper.getMainLooper()){
                show(message,gravity);
            }else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        show(message, gravity);
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 显示默认的Toast  在屏幕下方正中
     * @param resId  资源文件的文字id
     */
    public static void showToast(final int resId) {
        showToast(resId,Gravity.BOTTOM);
    }


    /**
     * 可以自定义Toast位置的方法
     * @param resId  资源文件的文字id
     * @param gravity 位置布局 例如Gravity.BOTTOM | Gravity.CENTER
     */
    public static void showToast(final int resId, final int gravity) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()){
                // On the main thread the text resource is resolved right away; from other threads
                // it is resolved inside the posted runnable.
                show(mApplication.getText(resId).toString(),gravity);
            }else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        show(mApplication.getText(resId).toString(),gravity);
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     *  在屏幕下方正中显示一个自定义的视图
     * @param view 自定义View
     */
    public static void showToast(final View view) {
        showToast(view, Gravity.BOTTOM);
    }

    /**
     * 可以自定义Toast位置的方法
     * @param view 自定义View
     * @param gravity 位置布局 例如Gravity.BOTTOM | Gravity.CENTER
     */
    public static void showToast(final View view, final int gravity) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()){
                show(view,gravity);
            }else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        show(view,gravity);
                    }
                });
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private static synchronized void show(String message, int gravity) {
        try {
            // Cancelling first makes the new message replace the visible one at once instead of
            // waiting behind it.
            if (null != mToast) {
                mToast.cancel();
            }
            mToast = Toast.makeText(mApplication.getApplicationContext(), message, Toast.LENGTH_SHORT);
            // Only a gravity of exactly CENTER gets no offset. Combined flags such as
            // BOTTOM|CENTER_HORIZONTAL still use mY.
            mToast.setGravity(gravity, 0, gravity != Gravity.CENTER ? mY:0);
            mToast.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static synchronized void show(View v, int gravity) {
        try {
            if (null != mToast) {
                // A view toast reuses whichever Toast is current, including one made by makeText,
                // and replaces its view without cancelling it first.
                mToast.setView(v);
                mToast.setDuration(Toast.LENGTH_SHORT);
                mToast.setGravity(gravity, 0, gravity != Gravity.CENTER ? mY:0);
            } else {
                mToast = new Toast(mApplication.getApplicationContext());
                mToast.setDuration(Toast.LENGTH_SHORT);
                mToast.setView(v);
                mToast.setGravity(gravity, 0, gravity != Gravity.CENTER ? mY:0);
            }
            mToast.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 隐藏当前的Toast显示界面
     */
    public static void cancel() {
        // Unlike showToast, this does not switch to the main thread. mToast is kept, so a later
        // view toast reuses the same instance.
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
