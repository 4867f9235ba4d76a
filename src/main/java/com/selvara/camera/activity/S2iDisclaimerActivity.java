/*
 * Shows a one-time agreement screen. The agree checkbox turns the start button on and off, and the
 * underlined link opens S2iProtocolActivity. Pressing start stores a not-first-install flag
 * through MyPreference, launches the camera through SelvaRaModule and closes this screen. onCreate
 * styles the window before inflating R.layout.activity_s2i_discaimer, then wires the views, so
 * every listener refers to views from that layout.
 */
package com.selvara.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextPaint;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.S2i.Camera.R;
import com.githang.statusbar.StatusBarCompat;
import com.selvara.activity.S2iProtocolActivity;
import com.selvara.camera.util.MyPreference;
import com.selvara.main.S2iClientManager;
import com.selvara.main.SelvaRaModule;
import com.selvara.util.Global;
import com.selvara.util.ImageUtil;

public class S2iDisclaimerActivity extends Activity implements View.OnClickListener {
    private TextView mProtocolLink;
    private Button mButtonStart;
    private CheckBox mAgreeCheckBox;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //KEEP SCREEN ON!
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Translucent bars are cleared and the layout-fullscreen flags are set so content can draw
        // behind the status and navigation bars, which are made transparent just below.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        // The status bar takes the app title color from Global, and the third argument tells
        // StatusBarCompat whether ImageUtil.isDark judges that same color dark.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor(Global.getTitleColor(S2iClientManager.ThisApplication)), ImageUtil.isDark(Color.parseColor(Global.getTitleColor(S2iClientManager.ThisApplication))));

        // The layout must be inflated before initView runs, because findViewById returns views
        // only after inflation.
        setContentView(R.layout.activity_s2i_discaimer);
        initData();
        initView();

    }

    private void initView() {
        mProtocolLink = (TextView) findViewById(R.id.tv_link);
        mProtocolLink.setOnClickListener(this);
        TextPaint paint = mProtocolLink.getPaint();
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mButtonStart = (Button) findViewById(R.id.tv_startuse);
        mButtonStart.setOnClickListener(this);
        mAgreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
        // Checking the box enables the start button with the normal background, and unchecking
        // disables it with the gray background.
        mAgreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mButtonStart.setClickable(true);
                    mButtonStart.setEnabled(true);
                    mButtonStart.setBackgroundResource(R.drawable.shape_login_button);
                } else {
                    mButtonStart.setClickable(false);
                    mButtonStart.setEnabled(false);
                    mButtonStart.setBackgroundResource(R.drawable.shape_login_button_gray);
                }
            }
        });
    }

    private void initData() {

    }

    @Override
    public void onClick(View view) {
        // Views are told apart by id because this activity is the single click listener for both
        // the link and the start button.
        if (view.getId() == R.id.tv_link) {
            Intent intent = new Intent(this, S2iProtocolActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.tv_startuse) {
            // The flag is committed before the camera starts, and finish then removes this screen
            // so Back does not return to it.
            MyPreference.putBoolean(this,MyPreference.STR_KEY_ISNOTFIRSTINSTALL,true);
            SelvaRaModule.startS2iCamera(false);
            finish();
        }
    }
}
