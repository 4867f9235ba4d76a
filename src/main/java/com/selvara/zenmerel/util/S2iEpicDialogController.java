/*
 * Builds full-screen loading dialogs for a given Activity from the dialog_s2ipic_send layout,
 * which shows an image spinning with s2i_loading_animation and a tip text. Both factory methods
 * inflate new views on every call. They return the Dialog without showing it, so the caller is
 * responsible for show and dismiss. One version cannot be cancelled at all. The other can be
 * dismissed with the back key but not by tapping outside, and it passes that cancellation to the
 * given listener.
 */
package com.selvara.zenmerel.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.s2i.epicmanagement.R;

public class S2iEpicDialogController {
    private final Activity mContext;

    public S2iEpicDialogController(Activity context) {
        this.mContext = context;
    }

    /**
     * 得到自定义的progressDialog
     *
     * @param msg    提示内容
     */
    public Dialog createLoadingDialog(String msg) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating against a throwaway LinearLayout with attachToRoot false lets the root's
        // layout params be resolved without adding the view to any parent.
        View v = inflater.inflate(R.layout.dialog_s2ipic_send, new LinearLayout(mContext), false);
        LinearLayout layout = v.findViewById(R.id.dialog_view);
        ImageView imgView = v.findViewById(R.id.img);
        // 加载动画
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.s2i_loading_animation);
        // 使用ImageView显示动画
        imgView.startAnimation(animation);
        final TextView tipTextView = v.findViewById(R.id.tipTextView);
        tipTextView.setText(msg);
        Dialog loadingDialog = new Dialog(mContext, R.style.loading_dialog1);
        // Blocks both the back key and outside taps, so this dialog closes only when the caller
        // dismisses it.
        loadingDialog.setCancelable(false);
        // FILL_PARENT is the older name for MATCH_PARENT, so the content fills whatever window the
        // loading_dialog1 style defines.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        return loadingDialog;

    }


    /**
     * 得到自定义的progressDialog
     *
     * @param msg    提示内容
     */
    public Dialog createLoadingDialogCanCandel(String msg, DialogInterface.OnCancelListener cancelListener) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.dialog_s2ipic_send, new LinearLayout(mContext), false);
        LinearLayout layout = v.findViewById(R.id.dialog_view);
        ImageView imgView = v.findViewById(R.id.img);
        // 加载动画
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.s2i_loading_animation);
        // 使用ImageView显示动画
        imgView.startAnimation(animation);
        final TextView tipTextView = v.findViewById(R.id.tipTextView);
        tipTextView.setText(msg);
        Dialog loadingDialog = new Dialog(mContext, R.style.loading_dialog1);
        // Cancelable is left at the Dialog default of true, so the back key still cancels and
        // calls cancelListener, while outside taps do nothing.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        // A null listener is accepted, and the dialog then cancels without notifying anyone.
        loadingDialog.setOnCancelListener(cancelListener);
        return loadingDialog;

    }
}
