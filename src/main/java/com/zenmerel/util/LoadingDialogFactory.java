/*
 * A subclass of S2iEpicDialogController bound to one Activity, adding two alias methods that
 * return whatever Dialog the parent's builders return.
 */
package com.zenmerel.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.selvara.zenmerel.util.S2iEpicDialogController;

/**
 * Loading dialogs of the epic screens. It is the same thing as S2iEpicDialogController, under the
 * names that the newer screens call.
 */
public class LoadingDialogFactory extends S2iEpicDialogController {

    public LoadingDialogFactory(Activity context) {
        super(context);
    }

    /**
     * The loading dialog that the back key cancels; cancelling runs cancelListener.
     */
    public Dialog createLoadingDialog(String msg, DialogInterface.OnCancelListener cancelListener) {
        // This two-argument overload lives beside the parent's one-argument createLoadingDialog
        // without hiding it.
        return createLoadingDialogCanCandel(msg, cancelListener);
    }

    /**
     * The loading dialog that only the caller dismisses.
     */
    public Dialog createDialog(String msg) {
        // With one argument this resolves to the parent's createLoadingDialog, not the
        // two-argument overload above.
        return createLoadingDialog(msg);
    }
}
