/*
 * Builds the capture screen's modal dialogs from inflated layouts, and frees a held result bitmap
 * when asked. The two loading builders inflate the same layout, start an animation on its image,
 * show the message and use the loading_dialog1 style; they differ only in how the dialog may be
 * cancelled. createMsgDialog uses a separate layout and style, with no animation. Each call
 * returns a new Dialog that the caller must show and dismiss.
 */
package com.selvara.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.S2i.s2i.R;

public class CaptureActivityController {
    /**
     * Bitmap that release() frees; null means there is nothing to recycle.
     */
    private Bitmap m_objOcvResultPic = null;
    private final Context mContext;

    public CaptureActivityController(Context context) {
        mContext = context;
    }


    public void release() {
        if (m_objOcvResultPic != null) {
            // The field is nulled right after recycling, so a second release() does nothing and
            // the recycled bitmap is not handed out again.
            m_objOcvResultPic.recycle();
            m_objOcvResultPic = null;
        }
    }

    public Dialog createLoadingDialog(String msg) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The throwaway LinearLayout lets the inflater apply the root's XML layout params without
        // attaching the view, since attachToRoot is false.
        View v = inflater.inflate(R.layout.dialog_s2ipic_send, new LinearLayout(mContext), false);


        LinearLayout layout = v.findViewById(R.id.dialog_view);

        ImageView progressBar = v.findViewById(R.id.img);

        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.s2i_loading_animation);
        // The animation starts while the view is still detached and runs once the dialog is shown.
        progressBar.startAnimation(hyperspaceJumpAnimation);

        TextView tipTextView = v.findViewById(R.id.tipTextView);
        tipTextView.setText(msg);

        Dialog loadingDialog = new Dialog(mContext, R.style.loading_dialog1);
        // Not cancelable at all: neither the back key nor an outside touch closes it, so the
        // caller must dismiss it.
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return loadingDialog;
    }

    public Dialog createLoadingDialogCanCancel(String msg, DialogInterface.OnCancelListener listener) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.dialog_s2ipic_send, new LinearLayout(mContext), false);


        LinearLayout layout = v.findViewById(R.id.dialog_view);

        ImageView progressBar = v.findViewById(R.id.img);

        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.s2i_loading_animation);
        progressBar.startAnimation(hyperspaceJumpAnimation);

        TextView tipTextView = v.findViewById(R.id.tipTextView);
        tipTextView.setText(msg);

        Dialog loadingDialog = new Dialog(mContext, R.style.loading_dialog1);
        // Only outside touches are blocked. The dialog stays cancelable by the back key, which
        // triggers the listener set below.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        // The listener runs only on cancel, not on a plain dismiss().
        loadingDialog.setOnCancelListener(listener);

        return loadingDialog;
    }

    public Dialog createMsgDialog(String msg) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.s2i_customprogressdialog, new LinearLayout(mContext), false);
        LinearLayout layout = v.findViewById(R.id.dialog_view);
        TextView tipTextView = v.findViewById(R.id.tipTextView);
        tipTextView.setText(msg);

        // Uses the loading_dialog style, not the loading_dialog1 style used by the two loading
        // builders.
        Dialog loadingDialog = new Dialog(mContext, R.style.loading_dialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // Turning on outside-touch cancel also makes a Dialog cancelable again. This overrides the
        // setCancelable(false) above, so both the back key and outside touches close it; swapping
        // the two lines would change that.
        loadingDialog.setCanceledOnTouchOutside(true);


        // The empty listener makes the content clickable, so taps on the message itself are
        // consumed instead of falling through.
        v.setOnClickListener(v1 -> {
        });
        return loadingDialog;
    }
}
