/*
 * Builds two styled dialogs from inflated layouts, each showing a message text.
 * createLoadingDialog returns a non-cancelable dialog with an animated image, and the caller must
 * show it. createDeleteHistory shows a cancelable dialog itself and returns only its layout, and a
 * tap on that layout closes the dialog.
 */
package com.selvara.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.S2i.s2i.R;

public class DialogUtils {
    public static Dialog createLoadingDialog(Context context, String msg) {
        // 得到加载view
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_s2ipic_send, null);
        // 加载布局
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        // 加载图片的ImageView
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.s2i_loading_animation);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);// 设置加载信息
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog1);// 创建自定义样式dialog
        // The back key cannot close it, so the caller must dismiss it when the work ends.
        loadingDialog.setCancelable(false);
        // Only the dialog_view part of the inflated tree becomes the content, and it is stretched
        // to fill the dialog.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        return loadingDialog;

    }

    public static LinearLayout createDeleteHistory(Context context, String msg) {

        // 得到加载view
        View v = LayoutInflater.from(context).inflate(R.layout.s2i_customprogressdialog, null);
        // 加载布局
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        tipTextView.setText(msg);// 设置加载信息

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        // Shown here, unlike the loading dialog, because the caller gets back only the layout and
        // not the dialog.
        loadingDialog.show();
        // Callers hold no reference to the dialog, so a tap on the layout or the back key are the
        // ways it closes.
        layout.setOnClickListener(v1 -> loadingDialog.dismiss());
        return layout;

    }
}
