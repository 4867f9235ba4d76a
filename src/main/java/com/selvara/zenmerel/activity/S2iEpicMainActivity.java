/*
 * Main menu screen. The collection and management buttons start their screens on top of this one,
 * while the logout button asks for confirmation first. Confirming resets the stored login
 * settings, opens the login screen and finishes this one. The confirmation dialog lives in a
 * single field that each close path resets to null, so a later tap builds it anew. Window-inset
 * listeners keep the title below the system bars and the logout button above the navigation bar.
 */
package com.selvara.zenmerel.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.s2i.epicmanagement.R;
import com.selvara.util.DensityUtil;
import com.selvara.util.GlobInfo;

/**
 * S2i Epic main screen.
 *
 * <p>Routes users to the collection or management flows, and turns off auto-login
 * when logout is confirmed.</p>
 */
public class S2iEpicMainActivity extends BaseEpicActivity implements View.OnClickListener {

    private AlertDialog confirmDialog;

    /** Shows the logout confirmation dialog. */
    private void showExitConfirmDialog() {
        // The dialog is built only while none exists. Both buttons and the Back key close it and
        // null the field, so the next logout tap builds a fresh dialog with fresh listeners.
        if (confirmDialog == null) {
            LinearLayout ll = new LinearLayout(S2iEpicMainActivity.this);
            LayoutInflater inflater = LayoutInflater.from(S2iEpicMainActivity.this);

            // The throwaway LinearLayout only supplies a parent so the inflated root gets layout
            // params; with attachToRoot false it is never attached, and only the rl_exit layout
            // inside it is kept.
            RelativeLayout dialog_logout = inflater.inflate(R.layout.dialog_s2i_exit_confirm, ll, false).findViewById(R.id.rl_exit);

            confirmDialog = new AlertDialog.Builder(S2iEpicMainActivity.this).create();
            // show() comes before setContentView because AlertDialog installs its own content when
            // first shown, which would replace a view set earlier.
            confirmDialog.show();
            confirmDialog.setContentView(dialog_logout);
            confirmDialog.setCanceledOnTouchOutside(false);
            // The Back key cancels it; the field is cleared then as well.
            confirmDialog.setOnCancelListener(dialogInterface -> confirmDialog = null);

            Button cancelBtn = dialog_logout.findViewById(R.id.grain_tip_btn_cancel);
            Button okBtn = dialog_logout.findViewById(R.id.grain_tip_btn_ok);

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (confirmDialog != null) {
                        confirmDialog.dismiss();
                        confirmDialog = null;
                    }
                }
            });

            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (confirmDialog != null) {
                        confirmDialog.dismiss();
                        confirmDialog = null;
                    }
                    // The stored settings are reset before startActivity, so they already hold
                    // logged-out values when the login screen is created.
                    GlobInfo.setConfigValue(GlobInfo.EPIC_USER_AUTO_LOGIN, false);
                    GlobInfo.setConfigValue(GlobInfo.EPIC_USER_TOKEN, "");
                    Intent intent = new Intent();
                    intent.setClass(S2iEpicMainActivity.this, S2iEpicLoginActivity.class);
                    startActivity(intent);
                    // finish() removes this screen, so Back from the login screen does not return
                    // to the menu.
                    finish();
                }
            });
        }
    }

    /** Configures title, buttons, and inset-aware margins. */
    private void init() {
        setCustomTitle(getString(R.string.s2i_epic_app_name));

        enableBackBtn();

        // titleColor is read in the base onCreate, which runs before init is called, so the color
        // is already set here.
        setBackButtonColor(titleColor);

        Button btn_collection = findViewById(R.id.btn_s2i_epic_collection);
        Button btn_management = findViewById(R.id.btn_s2i_epic_management);
        Button btn_logout = findViewById(R.id.btn_s2i_epic_logout);

        btn_collection.setOnClickListener(this);
        btn_management.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
        // themeColor also comes from the base onCreate; the logout button background is tinted
        // with it.
        btn_logout.setBackgroundTintList(ColorStateList.valueOf(themeColor));

        // Respect top inset (status bar).
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.epic_collection_title), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // Only the top value of these insets is used, e.g. a 24 px status bar gives the
                // title 24 px of top padding.
                Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // 将 padding 应用到视图上
                v.setPadding(v.getPaddingStart(), // 保留原始起始边距
                        statusBars.top, // 应用顶部边距
                        v.getPaddingEnd(), // 保留原始结束边距
                        v.getPaddingBottom()); // 保留原始底部边距
                return insets;
            }
        });

        // Respect bottom inset (gesture navigation bar) so bottom button is not overlapped.
        ViewCompat.setOnApplyWindowInsetsListener(btn_logout, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets m = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                ViewGroup.MarginLayoutParams p = ((ViewGroup.MarginLayoutParams) v.getLayoutParams());
                // The margin is the navigation bar height plus a 13 dp gap; for a 48 px bar and a
                // gap of 26 px from dip2px the margin is 74 px. The insets are returned unconsumed
                // so other views still receive them.
                p.bottomMargin = m.bottom + DensityUtil.dip2px(S2iEpicMainActivity.this, 13);
                return insets;
            }
        });
    }


    /** Routes to collection/management pages or opens logout confirmation. */
    @Override
    public void onClick(View v) {
        // Only the three buttons register this listener; logout opens the dialog, and the other
        // two each set their target class on one shared intent.
        if (v.getId() == R.id.btn_s2i_epic_logout) {
            showExitConfirmDialog();
        } else {
            Intent intent = new Intent();
            if (v.getId() == R.id.btn_s2i_epic_collection) {
                intent.setClass(S2iEpicMainActivity.this, S2iEpicCollectionActivity.class);
            } else if (v.getId() == R.id.btn_s2i_epic_management) {
                intent.setClass(S2iEpicMainActivity.this, S2iEpicManagementActivity.class);
            }
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s2i_activity_epic_main);
        init();
    }

}
