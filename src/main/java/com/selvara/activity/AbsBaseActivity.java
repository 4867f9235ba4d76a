/*
 * Base activity for the SDK's screens, built around an optional title bar: setCustomTitle and
 * enableBackBtn wire its back button, and showResultFailDialog reports a failed request's HTTP
 * status. removeRequest does nothing here, so subclasses that send requests override it to cancel
 * them.
 */
package com.selvara.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.S2i.s2i.R;
import com.selvara.util.NetUtil;
import com.selvara.util.RLog;

/**
 * Base of the SDK's screens. Screens with the title bar (layout s2i_base_s2i_title_bar) set its
 * title through setCustomTitle; its back button closes the screen.
 */
public class AbsBaseActivity extends AppCompatActivity {

    /**
     * Sets the title bar's title and lets its back button do what the back key does.
     */
    public void setCustomTitle(String title) {
        // On a screen whose layout has no title bar, findViewById returns null and the title step
        // is skipped instead of failing.
        TextView titleView = findViewById(R.id.navigation_title_default);
        if (titleView != null) {
            titleView.setText(title);
        }
        View backView = findViewById(R.id.navigation_btn_back);
        if (backView != null) {
            // The lambda calls onBackPressed when clicked, so an override of onBackPressed in the
            // screen also decides what the title bar's back button does.
            backView.setOnClickListener(v -> onBackPressed());
        }
    }

    /**
     * Called when the user cancels a running request (the loading dialog); screens that send
     * requests cancel them in their override.
     */
    public void removeRequest() {
    }

    /**
     * Shows the title bar's back button (it closes the screen).
     */
    public void enableBackBtn() {
        View backView = findViewById(R.id.navigation_btn_back);
        if (backView != null) {
            backView.setVisibility(View.VISIBLE);
            // Going through the back-pressed dispatcher runs any registered back callbacks before
            // the default, which is to finish the screen.
            backView.setOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        }
    }

    /**
     * Usage figure (KPI) of a screen: event name, screen and code. No analytics service is built
     * in, so it goes to the log.
     */
    public void answerKpi(String event, String screen, String code) {
        // Logged as one line with the parts joined by " | ", for example "scan | camera | 1".
        RLog.i("KPI", event + " | " + screen + " | " + code);
    }

    /**
     * Tints the title bar's back button.
     */
    public void setBackButtonColor(int color) {
        View backView = findViewById(R.id.navigation_btn_back);
        // The instanceof test is false both when the view is missing and when it is not an
        // ImageView, so neither case is tinted.
        if (backView instanceof ImageView) {
            ((ImageView) backView).setColorFilter(color);
        }
    }

    /**
     * Tells the user why a request failed: the text of its HTTP status (0: server not reached).
     * Callable from any thread.
     */
    public void showResultFailDialog(int statusCode) {
        // The dialog is built on the UI thread, so network callbacks may call this method
        // directly; the close button has no listener and only dismisses the dialog.
        runOnUiThread(() -> new AlertDialog.Builder(this, R.style.dialog_uvc)
                .setTitle(R.string.s2i_detect_permission_title)
                .setMessage(NetUtil.getHttpStatusCodePromptInfo(statusCode))
                .setPositiveButton(R.string.s2i_close, null)
                .show());
    }
}
