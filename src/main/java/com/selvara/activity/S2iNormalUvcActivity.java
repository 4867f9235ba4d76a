/*
 * Sets up the screen for an external USB camera. onCreate binds and tints views declared by the
 * base activity, sizes the focus frame, loads device names, registers the USB monitor and
 * subscribes to the event bus. A GPS panel with a settings button shows while GPS is off. It is
 * kept current by a content observer on the location providers setting, registered in onStart only
 * when forced GPS and native GPS are both on, and removed in onStop. Location state events from
 * the bus choose the locate icon, and onDestroy unregisters from the bus and clears all sticky
 * events.
 */
package com.selvara.activity;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.S2i.Camera.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selvara.location.model.LocateStateChangeMessage;
import com.selvara.main.S2iClientManager;
import com.selvara.util.Constants;
import com.selvara.util.GlobInfo;
import com.selvara.util.ToastUtil;
import com.selvara.view.ReboundScrollView;
import com.selvara.widget.SimpleUVCCameraTextureView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class S2iNormalUvcActivity extends S2iBaseUvcActivity {
    /**
     * Parsed once, when the activity object is constructed, from the app-wide theme color string.
     * Color.parseColor throws IllegalArgumentException if that string is not a valid color.
     */
    private int mThemeColor = Color.parseColor(GlobInfo.getThemeColor(S2iClientManager.ThisApplication));
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it is already set while the base class's onCreate
        // runs. It is read again below as the context for GlobInfo.getDeviceNames.
        currentActivity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s2i_normal_uvc);

        reboundScrollView = (ReboundScrollView) findViewById(R.id.decode_result_view);
        reboundScrollView.setVisibility(View.GONE);

        decImageBg = (SimpleDraweeView) findViewById(R.id.new_dec_img_bg);
        decodeButtonLayout = (RelativeLayout) findViewById(R.id.decode_button);

        decContinueBtn = (Button) findViewById(R.id.dec_continue);
        ((GradientDrawable) decContinueBtn.getBackground()).setColor(mThemeColor);
        decResultDetail = (Button) findViewById(R.id.dec_result_detail);
        ((GradientDrawable) decResultDetail.getBackground()).setColor(mThemeColor);

        m_ctlSystemText = (TextView) findViewById(R.id.tv_sysinfo);
        m_ctlSystemMessage = (LinearLayout) findViewById(R.id.ll_system);
        m_ctlSystemMessage.setVisibility(View.GONE);
        mZhiShu = (TextView) findViewById(R.id.new_dec_tv_score);

        settingImageView = (ImageView) findViewById(R.id.settingButton);
        backImageView = (ImageView) findViewById(R.id.backButton);
        tipTextView = (TextView) findViewById(R.id.tipTextView);

        locateStateImageView = (ImageView) findViewById(R.id.iv_locate_state_otg);

        Drawable back = ContextCompat.getDrawable(this, R.drawable.s2i_back);

        if (back != null) {
            // mutate gives the wrapped drawable its own state, so the tint does not spread to
            // other places that load the same resource.
            back = DrawableCompat.wrap(back).mutate();
            DrawableCompat.setTint(back, getResources().getColor(R.color.uvc_title_cover));
            backImageView.setImageDrawable(back);
        }

        backImageView.setVisibility(View.VISIBLE);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the monitor still lists a USB device and the mode is not ONLY_OTG_MODE,
                // back only shows a disconnect tip. With no device listed, or in ONLY_OTG_MODE,
                // the activity finishes.
                if (mUSBMonitor.getDevices().hasNext() && Constants.getOtgMode() != Constants.otgMode.ONLY_OTG_MODE) {
                    String tipMsg = getResources().getString(R.string.s2i_uvc_disconnect_tip_android);
                    ToastUtil.showToast(tipMsg);
                } else {
                    finish();
                }
            }
        });

        // When settings are not shown, the settings icon keeps its layout visibility and gets no
        // click handler.
        if(Constants.isShowSettings()) {
            //设置图标
            Drawable settings = ContextCompat.getDrawable(this, R.drawable.s2i_home_settings);

            if (settings != null) {
                settings = DrawableCompat.wrap(settings).mutate();
                DrawableCompat.setTint(settings, getResources().getColor(R.color.uvc_title_cover));
                settingImageView.setImageDrawable(settings);
            }

            settingImageView.setVisibility(View.VISIBLE);

            settingImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.setClass(S2iNormalUvcActivity.this, S2iSettingActivity.class);
                    S2iNormalUvcActivity.this.startActivity(i);
                }

            });
        }

        mDebugTextView = (TextView) findViewById(R.id.debugTextView);

        mUVCCameraView = (SimpleUVCCameraTextureView) findViewById(R.id.camera_view);
        // Width to height of about 4:3 for the camera preview.
        mUVCCameraView.setAspectRatio(1.33333333f);


        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // A LightingColorFilter with multiply 0 and add set to the given color drops the source
        // RGB and paints each pixel in that color, keeping its alpha, so the icon becomes a solid
        // gray shape.
        LightingColorFilter lightColor = new LightingColorFilter(0x00000000, getResources().getColor(R.color.gray_word));
        Drawable otg = getResources().getDrawable(R.drawable.otg_disconnect);

        otg.setColorFilter(lightColor);
        ImageView tipImageView = (ImageView) findViewById(R.id.tipImage);

        tipImageView.setImageDrawable(otg);

        previewImageView = (ImageView) findViewById(R.id.previewImageView);
        frameImageView = (ImageView) findViewById(R.id.frameImageView);
        mLlayoutLocationTip = (LinearLayout) findViewById(R.id.permission_dialog);

        mTvLocTitle = (TextView) findViewById(R.id.location_tip_tv_title);
        mTvLocMsg = (TextView) findViewById(R.id.location_tip_tv_msg);
        mBtnOk = (Button) findViewById(R.id.location_tip_btn_ok);

        mGpsLinearLayout = (LinearLayout) findViewById(R.id.ll_gps);
        mGpsLinearLayout.setVisibility(View.GONE);

        mGpsSettings = (Button) findViewById(R.id.btn_settinggps);

        mGpsSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Opens the system location settings. Returning from there, onResume shows or hides
                // the GPS panel for the provider's state.
                startActivityForResult(i, 0);
            }
        });

        Drawable gpsButtonBackground = mGpsSettings.getBackground();
        int themeColor = Color.parseColor(GlobInfo.getThemeColor(S2iClientManager.ThisApplication));
        LightingColorFilter focusColor = new LightingColorFilter(0x00000000, themeColor);
        // Same technique as the OTG icon: the button background is painted solid in the theme
        // color, which is parsed again here instead of reusing mThemeColor.
        gpsButtonBackground.setColorFilter(focusColor);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frameImageView.getLayoutParams();
        // The frame is 10% wider and 15% shorter than the preview's layout size. For example, 400
        // by 300 gives 440 by 255, with the int cast dropping any fraction.
        layoutParams.width = (int) (mUVCCameraView.getLayoutParams().width * 1.1d);
        layoutParams.height = (int) (mUVCCameraView.getLayoutParams().height * 0.85d);
        frameImageView.setLayoutParams(layoutParams);

        LightingColorFilter filterForFrame = new LightingColorFilter(0x00000000, getResources().getColor(R.color.default_gray));
        Drawable frameDrawable = getResources().getDrawable(R.drawable.focus_frame);

        frameDrawable.setColorFilter(filterForFrame);

        countDownTextView = (TextView) findViewById(R.id.countDownTextView);
        // The countdown starts by showing the configured interval time, colored with the theme.
        countDownTextView.setText(String.valueOf(GlobInfo.getIntervalTime(this)));
        countDownTextView.setTextColor(Color.parseColor(GlobInfo.getThemeColor(S2iClientManager.ThisApplication)));

        //获取配置的设备名称信息
        deviceNameList = Constants.getDeviceNames();
        // Names from Constants take precedence, and the stored names from GlobInfo are used only
        // when that list is empty.
        if (deviceNameList.size() == 0) {
            deviceNameList = GlobInfo.getDeviceNames(currentActivity);
        }

        //注册USB监听事件
        initUsbMonitor();

        //注册事件总线
        EventBus.getDefault().register(this);

        //添加activity
        S2iClientManager.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When settings are shown, the back icon is tinted again on every resume, with the same
        // color used in onCreate.
        if(Constants.isShowSettings()) {
            //设置图标
            Drawable back = ContextCompat.getDrawable(this, R.drawable.s2i_back);

            if (back != null) {
                back = DrawableCompat.wrap(back).mutate();
                DrawableCompat.setTint(back, getResources().getColor(R.color.uvc_title_cover));
                backImageView.setImageDrawable(back);
            }
        }
    }

    /**
     * Built with a null handler, so onChange can arrive on a binder thread; the view work is
     * posted to the UI thread. It rereads the GPS provider state instead of relying on the change
     * flag.
     */
    private final ContentObserver mGpsMonitor = new ContentObserver(null) {
        @Override
        public void onChange(final boolean selfChange) {
            super.onChange(selfChange);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    boolean openGps = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    showGpsView(openGps);
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeAllStickyEvents clears every sticky event on the default bus, not only this
        // activity's. A subscriber registering later then gets no earlier locate state.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The panel is visible exactly when GPS is off.
     */
    private void showGpsView(boolean open) {
        if(open) {
            mGpsLinearLayout.setVisibility(View.GONE);
        }else{
            mGpsLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false until onCreate has set mLocationManager.
     */
    protected boolean isOpeningGps() {
        if (mLocationManager != null) {
            return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return false;
    }

    /**
     * True only when forced GPS and native GPS are both configured and the GPS provider is off.
     * This is the same case in which the observer keeps the panel shown.
     */
    protected boolean isShowingGps() {
        if (Constants.getForceGPSStatus() && Constants.getNativeGpsStatus() && !isOpeningGps()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Without both flags no observer is registered, and settings changes do not update the GPS
        // panel.
        if (isOpenGpsSetting()) {
            //注册系统设置消息监听
            getContentResolver().registerContentObserver(Settings.Secure.
                    getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED), false, mGpsMonitor);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The observer registered in onStart is let go; the next onStart registers it again.
        getContentResolver().unregisterContentObserver(mGpsMonitor);
    }

    private boolean isOpenGpsSetting() {
        //仅在强制定位且开启原生GPS时，才监听GPS设置状态
        if (Constants.getForceGPSStatus()) {
            if (Constants.getNativeGpsStatus()) {
                return true;
            }
        }
        return false;
    }

    private void initUsbMonitor() {
        // Nothing is registered if mUSBMonitor is still null at this point in onCreate, or if it
        // lists no device yet.
        if (mUSBMonitor != null) {
            //如果USB设备为空的话，也就是没有连接上设备，或者没有摄像头权限，就不需要监听USB
            if (mUSBMonitor.getDevices().hasNext()) {
                mUSBMonitor.register();
            }
        }
    }


    /**
     * 设置定位状态图标,事件总线
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void setLocateState(LocateStateChangeMessage message){
        // Sticky, so a state posted before registration is delivered right after register, on the
        // main thread. A started service shows open or closed depending on mNoLocationPermission, a
        // stopped one closed, a searching one locating; NONE leaves the icon unchanged.
        switch (message.getState()){
            case S2I_LOCATION_STATE_STARTED:
                // mNoLocationPermission is read when the event arrives, so a later change to it
                // does not update the icon until the next event.
                if (mNoLocationPermission) {
                    locateStateImageView.setImageResource(R.drawable.gps_close_otg);
                } else {
                    locateStateImageView.setImageResource(R.drawable.gps_open_otg);
                }
                break;
            case S2I_LOCATION_STATE_STOPPED:
                locateStateImageView.setImageResource(R.drawable.gps_close_otg);
                break;
            case S2I_LOCATION_STATE_SEARCHING:
                locateStateImageView.setImageResource(R.drawable.gps_locating_otg);
                break;
        }
    }
}
