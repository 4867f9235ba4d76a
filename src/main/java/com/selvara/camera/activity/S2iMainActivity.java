/*
 * Main screen that tints its camera buttons with the theme color and shows a four-page carousel
 * whose first page is a help video. Each camera or mask button writes a scan mode (and, for mask
 * shapes, a mask type) into config and then starts the camera. The carousel's page listener,
 * onResume and onPause share the player and banner fields. On the video page looping stops and the
 * video plays; on image pages looping runs and the video pauses. The player is captured from the
 * adapter's first holder the first time page 0 is selected. Back presses need a second press
 * within two seconds to exit.
 */
package com.selvara.camera.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.S2i.Camera.R;
import com.selvara.activity.AbsBaseActivity;
import com.selvara.activity.S2iWebViewActivity;
import com.selvara.activity.ScanMode.BaseScanMode;
import com.selvara.camera.activity.banner.S2iBannerData;
import com.selvara.camera.activity.banner.S2iMultiTypeBannerAdapter;
import com.selvara.camera.activity.banner.S2iVideoHolder;
import com.selvara.main.S2iClientManager;
import com.selvara.main.SelvaRaModule;
import com.selvara.zenmerel.main.S2iEpicModule;
import com.selvara.util.Constants;
import com.selvara.util.DensityUtil;
import com.selvara.util.GlobInfo;
import com.selvara.util.ToastUtil;
import com.selvara.view.scan.MaskScanView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * S2i主界面页面
 */
public class S2iMainActivity extends AbsBaseActivity implements View.OnClickListener {

    /**
     * 视频欢迎页第一次播放标识
     */
    public static final String VIDEO_FIRST = "video_first";
    /**
     * Config key that stays true until the title has been tapped five times. While it is true,
     * title taps are only counted.
     */
    private static final String EPIC_FIRST = "epic_first";

    private ImageButton mainImageButton, modeButton, smartButton;
    private Button starMaskButton, hexagonMaskButton, flowerMaskButton, circleMaskButton, barcodeMaskButton;
    /**
     * Set by the first back press and cleared by a timer two seconds later. A back press while it
     * is set exits the app.
     */
    private boolean isExit;
    private Banner<S2iBannerData, S2iMultiTypeBannerAdapter> banner;
    private ImageView integralImageView;
    /**
     * Null until page 0 is selected and the adapter's first holder is a video holder. Every later
     * use is null-guarded.
     */
    private VideoView player;
    /**
     * Counts accepted title taps while EPIC_FIRST is true. It is held only in memory, so it starts
     * again from zero when the activity is recreated.
     */
    private int count;
    /**
     * Time of the last accepted title tap. It starts at 0, so the first tap always passes the
     * one-second throttle.
     */
    private long clickTime;
    private TextView tvTopTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //第一次打开显示播放欢迎页
        if (GlobInfo.getConfigValue(VIDEO_FIRST, true)) {
            // The video activity is started before this layout is set, so the main screen sits
            // beneath it. VIDEO_FIRST is only read here.
            startActivity(new Intent(this, S2iHelpVideoActivity.class));
        }
        setContentView(R.layout.activity_s2i_main);
        // Back is routed to the two-press exit instead of finishing the activity.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                S2iMainActivity.this.exitBy2Click();
            }
        });
        // initView must run first, because initBanner uses the banner field that initView assigns.
        initView();
        initBanner();

    }

    @Override
    protected void onResume() {
        super.onResume();
        //如果在其他界面赋值为true后，此处赋值为false
        GlobInfo.setConfigValue("trace_callback", false);
        GlobInfo.setConfigValue("epic_callback", false);
        GlobInfo.setConfigValue("integral_callback", false);
        //视频欢迎页恢复播放
        if (player != null) {
            // Page 0 holds the video. The video resumes only on that page, and any other page
            // restarts the carousel. banner is never null here because onCreate always sets it
            // before onResume. The pager index counts the loop's extra first page, so it is mapped
            // to the data position.
            if (banner.getAdapter().getRealPosition(banner.getCurrentItem()) == 0) {
                player.resume();
            }
        }
        //切换到其他欢迎页，启动轮播
        if (banner.getAdapter().getRealPosition(banner.getCurrentItem()) != 0) {
            banner.start();
        }
    }

    private void initView() {
        banner = findViewById(R.id.banner);
        //首页相机按钮
        mainImageButton = findViewById(R.id.ib_main_button);
        modeButton = findViewById(R.id.mode_button);
        smartButton = findViewById(R.id.smart_button);
        tvTopTitle = findViewById(R.id.tv_top_s2i_title);
        mainImageButton.setOnClickListener(this);
        smartButton.setOnClickListener(this);
        // Each icon is wrapped and mutated before tinting. mutate gives the drawable its own
        // state, so the tint does not leak into other drawables loaded from the same resource.
        Drawable drawable = getDrawable(R.drawable.s2i_ic_bt_selvara);
        if (drawable != null) {
            Drawable resDrawable = DrawableCompat.wrap(drawable).mutate();// 在使用DrawableCompat设置Tints的时候，一定要记得使用mutate()
            // 设置着色颜色
            resDrawable.setTint(Color.parseColor(GlobInfo.getThemeColor(this)));
            mainImageButton.setImageDrawable(resDrawable);
        }
        Drawable modelDrawable = getDrawable(R.drawable.s2i_ic_bt_qrcode);
        if (modelDrawable != null) {
            Drawable resDrawable = DrawableCompat.wrap(modelDrawable).mutate();// 在使用DrawableCompat设置Tints的时候，一定要记得使用mutate()
            // 设置着色颜色
            resDrawable.setTint(Color.parseColor(GlobInfo.getThemeColor(this)));
            modeButton.setImageDrawable(resDrawable);
        }
        Drawable smartDrawable = getDrawable(R.drawable.s2i_ic_bt_smart);
        if (smartDrawable != null) {
            Drawable resDrawable = DrawableCompat.wrap(smartDrawable).mutate();// 在使用DrawableCompat设置Tints的时候，一定要记得使用mutate()
            // 设置着色颜色
            resDrawable.setTint(Color.parseColor(GlobInfo.getThemeColor(this)));
            smartButton.setImageDrawable(resDrawable);
        }
        // Color.parseColor throws IllegalArgumentException if the theme color string is not a
        // valid color.
        findViewById(R.id.s2i_main_bg).setBackgroundColor(Color.parseColor(GlobInfo.getThemeColor(this)));
        modeButton.setOnClickListener(this);
        tvTopTitle.setOnClickListener(this);

        //遮罩图按钮
        starMaskButton = findViewById(R.id.btn_mask_star);
        hexagonMaskButton = findViewById(R.id.btn_mask_hexagon);
        flowerMaskButton = findViewById(R.id.btn_mask_flower);
        circleMaskButton = findViewById(R.id.btn_mask_circle);
        barcodeMaskButton = findViewById(R.id.btn_mask_barcode);
        integralImageView =findViewById(R.id.iv_integral);
        //遮罩图按钮点击事件
        starMaskButton.setOnClickListener(this);
        hexagonMaskButton.setOnClickListener(this);
        flowerMaskButton.setOnClickListener(this);
        circleMaskButton.setOnClickListener(this);
        barcodeMaskButton.setOnClickListener(this);
        integralImageView.setOnClickListener(this);

        //适配状态栏的margin
        ViewCompat.setOnApplyWindowInsetsListener(tvTopTitle, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
                return insets;
            }
        });

        //适配下方控制栏的margin
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.tv_main_text), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).bottomMargin = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom + DensityUtil.dip2px(S2iMainActivity.this, 8.0F);
                return insets;
            }
        });
    }

    /**
     * 初始化欢迎页
     */

    private void initBanner() {
        // Resource ids are passed as strings. The first entry, of type 2, is the page the rest of
        // this class treats as the video page; the other three are type 1 images.
        S2iMultiTypeBannerAdapter adapter = new S2iMultiTypeBannerAdapter(this, Arrays.asList(
                new S2iBannerData(String.valueOf(R.raw.s2i_help_video), 2),
                new S2iBannerData(String.valueOf(R.drawable.s2i_banner_1), 1),
                new S2iBannerData(String.valueOf(R.drawable.s2i_banner_2), 1),
                new S2iBannerData(String.valueOf(R.drawable.s2i_banner_3), 1)
        ));
        // Auto-loop starts off so the carousel stays on the video page until the user moves away.
        banner.setAdapter(adapter)
                .isAutoLoop(false)
                .setIndicator(new CircleIndicator(this))
                .setIndicatorSelectedColor(Color.parseColor(GlobInfo.getThemeColor(this)))
                .addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        //切换到第二张或最后一张，启动自动轮播
                        if (position == 1 || position == adapter.getRealCount() - 1) {
                            banner.isAutoLoop(true);
                            banner.start();

                        }
                        //切换到第一张，暂停轮播并播放视频
                        if (position == 0) {
                            banner.stop();
                            banner.isAutoLoop(false);
                            // On the first arrival the player is only captured from holder 0, not
                            // started. Later arrivals restart it. The early returns skip the pause
                            // below, which is harmless because player is still null.
                            if (player == null) {
                                if (((S2iMultiTypeBannerAdapter) banner.getAdapter()).holderList == null) {
                                    return;
                                }
                                if (((S2iMultiTypeBannerAdapter) banner.getAdapter()).holderList.size() > 0) {
                                    if (((S2iMultiTypeBannerAdapter) banner.getAdapter()).holderList.get(0) instanceof S2iVideoHolder) {
                                        RecyclerView.ViewHolder holder = ((S2iMultiTypeBannerAdapter) banner.getAdapter()).holderList.get(0);
                                        if (holder instanceof S2iVideoHolder) {
                                            S2iVideoHolder vh = (S2iVideoHolder) holder;
                                            player = vh.videoView;
                                        }
                                    } else {
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            } else {
                                player.start();
                            }
                        }
                        //切换到其他页，暂停视频播放
                        if (position != 0 && player != null) {
                            player.pause();
                        }

                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
        // The adapter's callback advances the carousel by one item from wherever it currently is.
        adapter.setListener(() -> banner.setCurrentItem(banner.getCurrentItem() + 1));
        //点击事件
        banner.setOnBannerListener((data, position) -> {
            //点击第一页暂停视频播放
            if (position == 0) {
                ((S2iVideoHolder) ((S2iMultiTypeBannerAdapter) banner.getAdapter()).holderList.get(0)).replayButton.setVisibility(View.VISIBLE);
                ((S2iVideoHolder) ((S2iMultiTypeBannerAdapter) banner.getAdapter()).holderList.get(0)).videoView.pause();
            } else if (position == 1) {
                gotoWebSiteHome("https://www.vendor-site.example/");
            } else if (position == 2) {
                gotoWebSiteHome("https://www.vendor-site.example/");
            } else if (position == 3) {
                gotoWebSiteHome("https://www.vendor-site.example/");
            }


        });
        banner.start();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // Each camera button stores its scan mode under S2I_SCAN_CODE_KEY before the camera
        // starts, so the camera reads the chosen mode.
        if (view == mainImageButton) {
            GlobInfo.setConfigValue(Constants.S2I_SCAN_CODE_KEY, BaseScanMode.ScanModel.ENUM_SCAN_STATE_MACRO.toString());
            SelvaRaModule.startS2iCamera(true);
        } else if (view == modeButton) {
            GlobInfo.setConfigValue(Constants.S2I_SCAN_CODE_KEY, BaseScanMode.ScanModel.ENUM_SCAN_STATE_S2I_QRCODE.toString());
            SelvaRaModule.startS2iCamera(true);
        } else if (view == smartButton) {
            GlobInfo.setConfigValue(Constants.S2I_SCAN_CODE_KEY, BaseScanMode.ScanModel.ENUM_SCAN_STATE_S2I_SEAL_CODE.toString());
            SelvaRaModule.startS2iCamera(true);
        } else if (view == tvTopTitle) {
            // Taps within 1000 ms of the last accepted tap are ignored and do not move clickTime.
            // For taps at 0, 500 and 1200 ms, the tap at 500 is dropped and the other two are
            // counted.
            if (System.currentTimeMillis() - clickTime < 1000) {
                return;
            }
            if (GlobInfo.getConfigValue(EPIC_FIRST, true)) {
                count++;
                // The check is exact equality. Once the fifth tap clears the flag, every later
                // accepted tap takes the else branch and opens the management screen directly.
                if (count == 5) {
                    GlobInfo.setConfigValue(EPIC_FIRST, false);
                    S2iEpicModule.startS2iEpicManagement();
                }
            } else {
                S2iEpicModule.startS2iEpicManagement();
            }
            clickTime = System.currentTimeMillis();

        } else if (view == starMaskButton) {
            setMaskMode(MaskScanView.MaskType.STAR);
        } else if (view == hexagonMaskButton) {
            setMaskMode(MaskScanView.MaskType.HEXAGON);
        } else if (view == flowerMaskButton) {
            setMaskMode(MaskScanView.MaskType.FLOWER);
        } else if (view == circleMaskButton) {
            setMaskMode(MaskScanView.MaskType.CIRCLE);
        } else if (view == barcodeMaskButton) {
            setMaskMode(MaskScanView.MaskType.BARCODE);
        } else if (view == integralImageView) {
            startActivity(new Intent(this,S2iIntegralWebViewActivity.class));
        }
    }

    /**
     * 遮罩图点击事件
     */
    private void setMaskMode(MaskScanView.MaskType type) {
        // Mask shapes all use the custom scan mode; the chosen shape travels as the mask type's
        // string form.
        GlobInfo.setConfigValue(Constants.S2I_SCAN_CODE_KEY, BaseScanMode.ScanModel.ENUM_SCAN_STATE_CUSTOM.toString());
        GlobInfo.setConfigValue(Constants.S2I_SCAN_CODE_MASK, type.toString());
        SelvaRaModule.startS2iCamera(true);
    }


    /**
     * Opens the web view with a fixed title string and the given URL. The extras keys are the ones
     * this document also uses when opening the user agreement.
     */
    public void gotoWebSiteHome(String url) {
        Intent intent = new Intent(this, S2iWebViewActivity.class);
        intent.putExtra("webSiteTitle", getString(R.string.s2i_contact_website));
        intent.putExtra("webSiteUrl", url);
        intent.putExtra("usetitle", "yes");
        startActivity(intent);
    }

    /**
     * 退出操作
     */
    protected void exitBy2Click() {
        Timer tExit = null;
        // The first press shows the exit toast and starts a new Timer whose task clears isExit on
        // the timer thread after 2000 ms. A second press before that calls S2iClientManager.exit
        // and then terminates the process.
        if (!isExit) {
            isExit = true; // 准备退出
            ToastUtil.showToast(getString(R.string.s2i_msg_exit));
            tExit = new Timer();
            TimerTask newTask = new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            };
            tExit.schedule(newTask, 2000L); // 如果2000ms内没有再次按下返回键,则取消退出状态
        } else {
            S2iClientManager.exit();
            System.exit(0);
            finish();
        }
    }

    /**
     * 界面切换至后台时暂停播放视频
     */
    @Override
    protected void onPause() {
        // Pauses video and carousel while in the background; onResume restarts whichever one
        // matches the current page.
        super.onPause();
        if (null != player) {
            player.pause();
        }
        banner.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the completion listener before stopping playback, so no completion callback
        // reaches this destroyed activity.
        if (null != player) {
            player.setOnCompletionListener(null);
            player.stopPlayback();
        }
    }
}
