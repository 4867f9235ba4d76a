/*
 * Builds the scanning screen overlay by inflating view_s2i_scanning into itself. initViews finds
 * the child widgets, and many public setters check the widget for null before touching it. The
 * score label, setting-hint holder and dpi switch are positioned from this view's measured height
 * and Constants' focus box height, inside post() runnables that run after construction rather than
 * at once. Focus animation state (last translation and scale) is kept in fields between initAnim
 * calls, so each move starts where the previous one ended. setScanTipViewVisible hides the hint,
 * mask, focus and progress views and nulls their fields, which turns later calls on them into
 * no-ops.
 */
package com.selvara.view.scan;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.S2i.s2i.R;
import com.selvara.util.Constants;
import com.selvara.util.DensityUtil;
import com.selvara.util.GlobInfo;

public class ScanningView extends BaseScanView {
    protected ScanSeekBar focusBoxSeekBar;
    protected ScanSeekBar symbolSize;
    protected TextView stepTextView;
    protected TextView recurCommonTextView;
    protected Button cancelButton;
    protected Button confirmButton;
    protected TextView scoreTextView;
    protected CheckBox lightCheckBox;
    protected ImageView hiddenImageView;
    private View backgroundView;
    private TextView settingHintTextView;
    private TextView phonesListTextView;
    private View holderView;
    protected ScanCodeMaskAnimView maskView;
    protected ScanCodeFocusAnimView focusView;
    AnimatorSet maskSet;// 遮罩的动画动画集合
    /**
     * Replaced by initFocusAnim whenever it is null or not running; initAnim starts it together
     * with hintSet.
     */
    private AnimatorSet focusSet;
    protected TextView animHintTextView;// 聚焦条码外部提示文本

    protected S2iDpiSwitchView s2iDpiSwitchView;
    protected ProgressFocusView progressFocusView;

    float lastFocusX;// 记录上次聚焦框的x坐标
    float lastFocusY;// 记录上次聚焦框的y坐标
    float focusOriginX;// 记录初始聚焦框的x坐标
    float focusOriginY;// 记录初始聚焦框的y坐标
    float lastMaskX;// 记录上次遮罩的x坐标
    float lastMaskY;// 记录上次遮罩的y坐标
    float lastMaskScaleX = 1;// 记录上次遮罩的宽度缩放比例
    float lastMaskScaleY = 1;// 记录上次遮罩的高度缩放比例
    float lastFocusScaleX = 1;// 记录上次聚焦框的宽度缩放比例
    float lastFocusScaleY = 1;// 记录上次聚焦框的高度缩放比例
    /**
     * Built once by animTopHint, started only by initAnim and cancelled by hideTopHint.
     */
    private AnimatorSet hintSet;
    protected S2iBlockAreaView s2iBlockAreaView;

    public ScanningView(Context context) {
        this(context, null);
    }

    public ScanningView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanningView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ScanningView(Context context, AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void initViews() {
        super.initViews();
        // Each cast expects the layout inflated by setRootLayout to hold a view of that type under
        // that id; a different type throws ClassCastException here.
        focusBoxSeekBar = (ScanSeekBar) findViewById(R.id.sb_camera_focus);
        symbolSize = (ScanSeekBar) findViewById(R.id.symbol_size);
        recurCommonTextView = (TextView) findViewById(R.id.tv_recur_common_code);
        stepTextView = (TextView) findViewById(R.id.tv_first_optimize_step);
        cancelButton = (Button) findViewById(R.id.btn_scanning_cancel);
        confirmButton = (Button) findViewById(R.id.btn_scanning_confirm);
        hiddenImageView = (ImageView) findViewById(R.id.hidden_image);
        scoreTextView = (TextView) findViewById(R.id.tv_macro_score);
        lightCheckBox = (CheckBox) findViewById(R.id.cb_scanning_light);
        // 设置主题色
        scoreTextView.setTextColor(Color.parseColor(GlobInfo.getThemeColor(getContext())));
        // setScorePosition reads measured heights, which are not set during inflation, so it is
        // deferred with post instead of called directly.
        scoreTextView.post(new Runnable() {
            @Override
            public void run() {
                setScorePosition();
            }
        });
        backgroundView = findViewById(R.id.v_scanning_setting_background);
        settingHintTextView = (TextView) findViewById(R.id.tv_scanning_setting_hint);
        phonesListTextView = (TextView) findViewById(R.id.btn_scanning_phones);
        holderView = findViewById(R.id.v_scanning_holder);
        backgroundView.post(new Runnable() {
            @Override
            public void run() {
                setOptimizeViewsPosition();
            }
        });
        maskView = (ScanCodeMaskAnimView) findViewById(R.id.v_anim_mask);
        focusView = (ScanCodeFocusAnimView) findViewById(R.id.v_anim_focus);
        // focusOriginX/Y are written only here and stay the base from which every translation in
        // initFocusAnim is measured; lastFocusX/Y start equal to them, so the first move starts
        // from translation zero. bringToFront draws the focus box above its siblings such as the
        // mask.
        focusView.post(new Runnable() {
            @Override
            public void run() {
                if (null != focusView) {
                    focusView.bringToFront();
                    lastFocusX = focusView.getX();
                    lastFocusY = focusView.getY();
                    focusOriginX = focusView.getX();
                    focusOriginY = focusView.getY();
                }
            }
        });
        // Small-code mode hides the mask and focus box from the start; setFindSmallCode toggles
        // the same views later at runtime.
        if (Constants.findSmallCode()) {
            maskView.setVisibility(View.GONE);
            focusView.setVisibility(View.GONE);
        } else {
            maskView.setVisibility(View.VISIBLE);
            focusView.setVisibility(View.VISIBLE);
        }
        animHintTextView = (TextView) findViewById(R.id.tv_camera_scan_anim);
        progressFocusView = (ProgressFocusView) findViewById(R.id.v_anim_progress_focus);
        // The score label needs both the banner flag and small-code mode being off.
        if (GlobInfo.isShowScanBoxBanner(getContext()) && !Constants.findSmallCode()) {
            scoreTextView.setVisibility(VISIBLE);
        } else {
            scoreTextView.setVisibility(GONE);
        }
        // The progress focus view shows when either the S2i mask flag is set or isDetectBlock()
        // returns 1, and only outside small-code mode.
        if ((GlobInfo.isShowS2iMask(getContext()) || Constants.isDetectBlock() == 1) && !Constants.findSmallCode()) {
            progressFocusView.setVisibility(VISIBLE);
        } else {
            progressFocusView.setVisibility(GONE);
        }

        s2iDpiSwitchView = (S2iDpiSwitchView) findViewById(R.id.v_dpi_switch);
        s2iDpiSwitchView.post(new Runnable() {
            @Override
            public void run() {
                setDpiSwitchPosition();
            }
        });
        s2iBlockAreaView = (S2iBlockAreaView) findViewById(R.id.v_s2i_block_area);
    }

    @Override
    protected void setRootLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_s2i_scanning,
                this);
    }

    public void setTopText(String text) {

    }

    /**
     * This setter and most below do nothing when their widget field is null, so they can be called
     * before initViews without failing.
     */
    public void setBottomTextVisibility(int visibility) {
        if (recurCommonTextView != null) {
            recurCommonTextView.setVisibility(visibility);
        }
    }

    /**
     * Uses s2iBlockAreaView without a null check, so initViews must have run first.
     */
    public void setRowAndCol(int row,int col){
        s2iBlockAreaView.setRowAndCol(row,col);
    }
    public void setBottomText(int textId) {
        if (recurCommonTextView != null) {
            recurCommonTextView.setText(textId);
        }
    }

    public void setBottomText(String text) {
        if (recurCommonTextView != null) {
            recurCommonTextView.setText(text);
        }
    }

    public void setFocusLeftText(int textId) {
        if (focusBoxSeekBar != null) {
            focusBoxSeekBar.setLeftText(textId);
        }
    }

    public void setFocusLeftText(String text) {
        if (focusBoxSeekBar != null) {
            focusBoxSeekBar.setLeftText(text);
        }
    }

    public void setFocusRightText(int textId) {
        if (focusBoxSeekBar != null) {
            focusBoxSeekBar.setRightText(textId);
        }
    }

    public void setFocusRightText(String text) {
        if (focusBoxSeekBar != null) {
            focusBoxSeekBar.setRightText(text);
        }
    }

    public void setFocusText(int leftTextId, int rightTextId) {
        if (focusBoxSeekBar != null) {
            focusBoxSeekBar.setText(leftTextId, rightTextId);
        }
    }

    public void setFocusText(String leftText, String rightText) {
        if (focusBoxSeekBar != null) {
            focusBoxSeekBar.setText(leftText, rightText);
        }
    }

    /**
     * Moves the focus seek bar; setFocusViewProgress below drives progressFocusView instead.
     */
    public void setFocusProgress(int progress) {
        if (focusBoxSeekBar != null) {
            focusBoxSeekBar.setProgress(progress);
        }
    }

    public void setFocusViewProgress(int progress) {
        if (null != progressFocusView) {
            progressFocusView.setProgress(progress);
        }
    }

    public void setFocusBoxSeekBarVisible(int visibility) {
        if (focusBoxSeekBar != null) {
            focusBoxSeekBar.setVisibility(visibility);
        }
    }

    /**
     * A SeekBar holds one change listener, and setOnFocusWidthChangeListener sets the same one, so
     * whichever of the two is called last wins.
     */
    public void setFocusSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        if (focusBoxSeekBar != null) {
            focusBoxSeekBar.setOnSeekBarChangeListener(listener);
        }
    }

    /**
     * recurCommonTextView is shared by setBottomText, showChangeDpiTextVisibility and
     * showSpecialQRLayoutVisibility; each of the latter two overwrites its text with a fixed
     * string.
     */
    public void setRecurCommonModeListener(View.OnClickListener listener) {
        if (recurCommonTextView != null) {
            recurCommonTextView.setOnClickListener(listener);
        }
    }

    public void setCancelButtonListener(View.OnClickListener listener) {
        if (cancelButton != null) {
            cancelButton.setOnClickListener(listener);
        }
    }

    public void setCancelButtonText(String text) {
        if (cancelButton != null) {
            cancelButton.setText(text);
        }
    }

    public void setCancelButtonText(int textId) {
        if (cancelButton != null) {
            cancelButton.setText(textId);
        }
    }

    public void setCancelButtonVisibility(int visibility) {
        if (cancelButton != null) {
            cancelButton.setVisibility(visibility);
        }
    }

    public void setConfirmButtonListener(View.OnClickListener listener) {
        if (confirmButton != null) {
            confirmButton.setOnClickListener(listener);
        }
    }

    public void setConfirmButtonText(String text) {
        if (confirmButton != null) {
            confirmButton.setText(text);
        }
    }

    public void setConfirmButtonText(int textId) {
        if (confirmButton != null) {
            confirmButton.setText(textId);
        }
    }

    public void setConfirmButtonVisibility(int visibility) {
        if (confirmButton != null) {
            confirmButton.setVisibility(visibility);
        }
    }

    public void setStepTextVisibility(int visibility) {
        if (stepTextView != null) {
            stepTextView.setVisibility(visibility);
        }
    }

    public void setSwitchDpiVisibility(int visibility) {
        if (s2iDpiSwitchView != null) {
            s2iDpiSwitchView.setVisibility(visibility);
        }
    }

    public void setOnFocusWidthChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        if (focusBoxSeekBar != null) {
            focusBoxSeekBar.setOnSeekBarChangeListener(listener);
        }
    }

    public void setLightChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        if (lightCheckBox != null) {
            lightCheckBox.setOnCheckedChangeListener(listener);
        }
    }

    public void setLightVisibility(int visibility) {
        if (lightCheckBox != null) {
            lightCheckBox.setVisibility(visibility);
        }
    }

    public void setLightState(boolean checked) {
        if (lightCheckBox != null) {
            lightCheckBox.setChecked(checked);
        }
    }

    /**
     * Replaces any text set by setBottomText before changing visibility.
     */
    public void showChangeDpiTextVisibility(int visibility) {
        if (recurCommonTextView != null) {
            recurCommonTextView.setText(R.string.s2i_dpi_back_to_default);
            recurCommonTextView.setVisibility(visibility);
        }
    }

    public void showSpecialQRLayoutVisibility(int visibility) {
        if (recurCommonTextView != null) {
            recurCommonTextView.setText(R.string.s2i_recur_macro_scan);
            recurCommonTextView.setVisibility(visibility);
        }
    }

    public void setOnSwitchDpiListener(S2iDpiSwitchView.OnSwitchDpiListener listener) {
        if (s2iDpiSwitchView != null) {
            s2iDpiSwitchView.setOnSwitchDpiListener(listener);
        }
    }

    /**
     * Traced cases: isFirst with isDone hides the help, shows the step buttons and zoom bar;
     * isFirst without isDone shows the help with the first-setting hint and hides step buttons.
     * Not first: step buttons hide; not optimized shows the not-optimized hint without the
     * trailing icon; optimized and done hides the help; optimized but not done shows the reset
     * hint with the icon. isOptimized is ignored when isFirst is true. Outside debug the zoom bar
     * is hidden in every case except first-and-done.
     */
    public void setFirstOptimize(boolean isFirst, boolean isOptimized, boolean isDone) {
        if (isFirst) {
            if (isDone) {
                setFirstOptimizeViewsVisibility(false);
                setStepViewsVisibility(true);
                setZoomSeekBarVisible(VISIBLE);
            } else {
                setFirstOptimizeViewsVisibility(true);
                setOptimizeViewsPosition();
                setStepViewsVisibility(false);
                settingHintTextView.setText(R.string.s2i_first_help_setting_android);
                if (!GlobInfo.isDebug()) {
                    setZoomSeekBarVisible(GONE);
                }
            }
            // Both isFirst branches end with the trailing icon on the hint, including the done
            // branch where the hint is hidden.
            settingHintTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.s2i_ic_into_trace, 0);
        } else {
            setStepViewsVisibility(false);
            if (!isOptimized) {
                setFirstOptimizeViewsVisibility(true);
                settingHintTextView.setText(R.string.s2i_first_help_not_optimize_android);
                settingHintTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                setOptimizeViewsPosition();
            } else {
                if (isDone) {
                    setFirstOptimizeViewsVisibility(false);
                } else {
                    setFirstOptimizeViewsVisibility(true);
                    settingHintTextView.setText(R.string.s2i_first_help_reset_next_setting_android_android);
                    settingHintTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.s2i_ic_into_trace, 0);
                }
            }
            if (!GlobInfo.isDebug()) {
                setZoomSeekBarVisible(GONE);
            }
        }
    }

    /**
     * The phones list button shows only when the help is visible and Constants has a non-empty
     * support device URL; hiding always hides it.
     */
    public void setFirstOptimizeViewsVisibility(boolean isVisible) {
        backgroundView.setVisibility(isVisible ? VISIBLE : GONE);
        settingHintTextView.setVisibility(isVisible ? VISIBLE : GONE);
        if (TextUtils.isEmpty(Constants.getSupportDeviceUrl()) || !isVisible) {
            phonesListTextView.setVisibility(GONE);
        } else {
            phonesListTextView.setVisibility(VISIBLE);
        }
    }

    /**
     * A null listener is ignored, so the previous click listener stays.
     */
    public void setOptimizeListener(OnClickListener listener) {
        if (listener != null) {
            settingHintTextView.setOnClickListener(listener);
        }
    }

    public void setPhonesListListener(OnClickListener listener) {
        if (listener != null) {
            phonesListTextView.setOnClickListener(listener);
        }
    }

    /**
     * The three step widgets are toggled together and without null checks, so this needs initViews
     * to have run.
     */
    private void setStepViewsVisibility(boolean isVisible) {
        stepTextView.setVisibility(isVisible ? VISIBLE : GONE);
        cancelButton.setVisibility(isVisible ? VISIBLE : GONE);
        confirmButton.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * With the box centered vertically, top is its bottom edge. Example: height 2000, focus box
     * height 600, background height 100 gives top 1300, gap below 700, 40% of that 280, and margin
     * 2000 - 280 - 1300 - 50 = 370. A layout parameter change only takes effect through
     * setLayoutParams, which is why it is reassigned.
     */
    protected void setOptimizeViewsPosition() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holderView.getLayoutParams();
        int height = getMeasuredHeight();
        int top = (height + Constants.getFocusBoxHeight()) / 2;
        int margin = (int) (height - (height - top) * 0.4F - top
                - backgroundView.getMeasuredHeight() / 2F);
        layoutParams.bottomMargin = margin;
        holderView.setLayoutParams(layoutParams);
    }

    protected void setScorePosition() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scoreTextView.getLayoutParams();
        int mHeightScreen = getMeasuredHeight();
        int scoreHeight = scoreTextView.getMeasuredHeight();
        // (height + box height) / 2 is the bottom edge of a box of that height centered in this
        // view; subtracting the label height before halving centers the label on that edge.
        int margin = (mHeightScreen + Constants.getFocusBoxHeight() - scoreHeight) / 2;
        // Compound assignment narrows the double back to int by truncation. Example: height 2000,
        // box 600, label 60 gives (2540) / 2 = 1270; an offset of 0.1 adds 600 * 0.1 / 2 = 30, so
        // topMargin is 1300.
        margin += Constants.getFocusBoxHeight() * GlobInfo.getPercentLabelOffset(getContext()) / 2.0;
        layoutParams.topMargin = margin;
        scoreTextView.setLayoutParams(layoutParams);
    }

    protected void setDpiSwitchPosition() {
        if (null != s2iDpiSwitchView) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) s2iDpiSwitchView.getLayoutParams();
            int mHeightScreen = getMeasuredHeight();
            // Places the dpi switch 50 dp below the bottom edge of a centered focus box, e.g.
            // (2000 + 600) / 2 = 1300 plus 150 px at density 3 gives 1450.
            int margin = (mHeightScreen + Constants.getFocusBoxHeight()) / 2;
            margin += DensityUtil.dip2px(getContext(), 50f);
            layoutParams.topMargin = margin;
            s2iDpiSwitchView.setLayoutParams(layoutParams);
        }
    }

    /**
     * zoomSeekBar comes from the base class and becomes INVISIBLE, keeping its space, while the
     * focus bar becomes GONE; symbolSize is hidden whatever the flag.
     */
    @Override
    public void setIsDebug(boolean isDebug) {
        super.setIsDebug(isDebug);
        zoomSeekBar.setVisibility(isDebug ? VISIBLE : INVISIBLE);
        focusBoxSeekBar.setVisibility(isDebug ? VISIBLE : GONE);
        symbolSize.setVisibility(GONE);
    }

    @Override
    public void setScanTipAnimVisible() {
        if (null != animHintTextView) {
            // Posted so the tint, margin and visibility are applied on the view's message queue
            // after the current work.
            animHintTextView.post(new Runnable() {
                @Override
                public void run() {
                    animHintTextView.setBackgroundTintList(ColorStateList
                            .valueOf(Color.parseColor(GlobInfo.getScanTipColor(getContext()))));
                    setAnimHintViewLocation(animHintTextView);
                    animHintTextView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * 动画提示框位置
     */
    protected void setAnimHintViewLocation(View hintTextView) {
        // Unlike the other position methods this uses GlobInfo.M_NSCREENHEIGHT, not measured
        // height: the top edge of a centered box minus 100 dp. Example: 2000 and 600 give 700,
        // minus 300 px at density 3, so topMargin 400.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hintTextView.getLayoutParams();
        layoutParams.topMargin = (GlobInfo.M_NSCREENHEIGHT - Constants.getFocusBoxHeight()) / 2
                - DensityUtil.dip2px(getContext(), 100f);
        hintTextView.setLayoutParams(layoutParams);
    }

    /**
     * The hint and the gif exclude each other: a visible gif hides the hint, anything else shows
     * it again through animTopHint.
     */
    @Override
    public void setGifVisible(int visible) {
        super.setGifVisible(visible);
        if (visible == VISIBLE) {
            hideTopHint();
        } else {
            animTopHint();
        }
    }

    /**
     * The released views are nulled, not just hidden, so showMask, setFindSmallCode, initAnim and
     * the rest skip them from then on, and isFocusProgressAnimating returns true.
     */
    @Override
    public void setScanTipViewVisible() {
        if (null != animHintTextView) {
            animHintTextView.setVisibility(View.GONE);
            animHintTextView = null;
        }
        if (null != maskView) {
            maskView.setVisibility(View.GONE);
            maskView = null;
        }
        if (null != focusView) {
            focusView.setVisibility(View.GONE);
            focusView = null;
        }
        if (null != progressFocusView) {
            progressFocusView.setVisibility(View.GONE);
            progressFocusView = null;
        }
        super.setScanTipViewVisible();
    }

    private void animTopHint() {
        // && binds tighter than ||, so this returns when the hint is released, or when a gif
        // exists and is visible.
        if (null == animHintTextView || null != gifView && gifView.getVisibility() == View.VISIBLE) {
            return;
        }
        animHintTextView.setVisibility(View.VISIBLE);
        // The pulse scales 1 to 1.1 and back over 1000 ms on both axes; it is only prepared here,
        // and initAnim starts it.
        if (null == hintSet) {
            ObjectAnimator oaX = ObjectAnimator.ofFloat(animHintTextView, "scaleX", 1f, 1.1f, 1f);
            oaX.setDuration(1000);
            ObjectAnimator oaY = ObjectAnimator.ofFloat(animHintTextView, "scaleY", 1f, 1.1f, 1f);
            oaY.setDuration(1000);
            hintSet = new AnimatorSet();
            hintSet.setInterpolator(new LinearInterpolator());
            hintSet.playTogether(oaX, oaY);
        }
    }

    public void hideTopHint() {
        if (null != hintSet) {
            hintSet.cancel();
        }
        if (null != animHintTextView) {
            animHintTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化动画集合
     */
    public void initAnim(Rect rect) {
        // Works on a copy, so the caller's Rect is not touched by what follows.
        Rect pointerRect = new Rect(rect);
        // 聚焦框的大小和位置
        animateMask(pointerRect);
        startFocusAnim(pointerRect);
        animTopHint();
        // Both sets start only when both exist and neither is running; if the hint was released or
        // a gif was visible so hintSet was never built, the focus set is built but never started.
        if (null != focusSet && null != hintSet) {
            if (!focusSet.isRunning() && !hintSet.isRunning()) {
                focusSet.start();
                hintSet.start();
            }
        }
    }

    public void hideMask() {

    }

    public void reverseMask() {

    }

    /**
     * The mask dims to 0.5 here and returns to 1 only when focusSet ends.
     */
    private void startFocusAnim(Rect rect) {
        if (null != focusView) {
            focusView.setVisibility(View.VISIBLE);
        }
        setMaskAlpha(0.5f);
        initFocusAnim(rect);
    }

    /**
     * 遮罩层动画
     */
    private void animateMask(Rect rect) {

    }

    /**
     * 聚焦框动画
     */
    private void initFocusAnim(Rect rect) {
        if (null != focusView) {
            // Scales are the target rect's size over the focus box's size. Scaling pivots on the
            // view's center by default, so the scaled box's left edge is x + W(1 - s) / 2; solving
            // for x puts that edge on rect.left. Example: W 600, rect 200..500 gives s 0.5 and
            // translationXF 200 - 150 = 50, and a 600-wide view at 50 scaled by half about its
            // center 350 spans 200..500.
            float scaleXF = rect.width() * 1.0f / Constants.getFocusBoxWidth();
            float scaleYF = rect.height() * 1.0f / Constants.getFocusBoxHeight();
            float translationXF = rect.left
                    - (Constants.getFocusBoxWidth() * (1.0f - scaleXF)) / 2;
            float translationYF = rect.top
                    - (Constants.getFocusBoxHeight() * (1 - scaleYF)) / 2;
            // 1、平移动画
            ObjectAnimator oaTX = ObjectAnimator.ofFloat(focusView, "translationX",
                    lastFocusX - focusOriginX, translationXF - focusOriginX);
            oaTX.setDuration(300);
            // Storing the target makes the next call's move start from where this one ends.
            lastFocusX = translationXF;
            ObjectAnimator oaTY = ObjectAnimator.ofFloat(focusView, "translationY",
                    lastFocusY - focusOriginY, translationYF - focusOriginY);
            oaTY.setDuration(300);
            lastFocusY = translationYF;
            // 2、缩放动画
            ObjectAnimator oaSX = ObjectAnimator.ofFloat(focusView, "scaleX", lastFocusScaleX, scaleXF);
            oaSX.setDuration(300);
            lastFocusScaleX = scaleXF;
            ObjectAnimator oaSY = ObjectAnimator.ofFloat(focusView, "scaleY", lastFocusScaleY, scaleYF);
            oaSY.setDuration(300);
            lastFocusScaleY = scaleYF;
            // 3、打点动画
            ObjectAnimator oaScaleX = ObjectAnimator.ofFloat(focusView, "scaleX",
                    lastFocusScaleX, lastFocusScaleX + 0.2f, lastFocusScaleX, lastFocusScaleX + 0.2f, lastFocusScaleX);
            oaScaleX.setDuration(1200);
            oaScaleX.setStartDelay(300);
            ObjectAnimator oaScaleY = ObjectAnimator.ofFloat(focusView, "scaleY",
                    lastFocusScaleY, lastFocusScaleY + 0.2f, lastFocusScaleY, lastFocusScaleY + 0.2f, lastFocusScaleY);
            oaScaleY.setDuration(1200);
            oaScaleY.setStartDelay(300);
            // A new set, with its end listener, is made unless the last one is still running, so
            // the animators of earlier calls do not run again beside these.
            if (null == focusSet || !focusSet.isRunning()) {
                focusSet = new AnimatorSet();
                focusSet.setInterpolator(new LinearInterpolator());
                focusSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // When the set ends, the focus box is hidden and the mask returns to full
                        // opacity, undoing the 0.5 alpha set in startFocusAnim. Both views may
                        // have been released by setScanTipViewVisible meanwhile.
                        if (null != focusView) {
                            focusView.setVisibility(View.GONE);
                        }
                        setMaskAlpha(1f);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }
            // All six are linked to start together, with the pulse pair held back by its own start
            // delay.
            focusSet.play(oaTX).with(oaTY).with(oaSX).with(oaSY).with(oaScaleX).with(oaScaleY);
        }
    }

    /**
     * 设置遮罩的透明度
     */
    public void setMaskAlpha(float alpha) {
        if (null != maskView) {
            maskView.setAlpha(alpha);
        }
    }

    /**
     * 是否聚焦
     */
    public boolean isFocusProgressAnimating() {
        // A null progressFocusView, absent or released by setScanTipViewVisible, is reported as
        // still animating.
        if (null == progressFocusView) {
            return true;
        } else {
            return progressFocusView.isAnimating();
        }
    }

    public void hideFocusView() {
        if (null != focusView) {
            focusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshLanguage() {
        super.refreshLanguage();
        if (null != animHintTextView) {
            animHintTextView.setText(R.string.s2i_scan_focus_forever_tip);
        }
    }

    public void showMask() {
        if (null != maskView) {
            maskView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * postInvalidate schedules the mask's redraw on the UI thread; the progress view is laid out
     * again, as it may depend on the changed focus box.
     */
    @Override
    public void updateFocusBox() {
        super.updateFocusBox();
        if (null != progressFocusView) {
            progressFocusView.requestLayout();
        }
        if (null != maskView) {
            maskView.postInvalidate();
        }
    }

    @Override
    public void setFindSmallCode(boolean isFindSmallCode) {
        if (null != scoreTextView) {
            scoreTextView.setVisibility(isFindSmallCode ? View.GONE : View.VISIBLE);
        }
        if (null != progressFocusView) {
            progressFocusView.setVisibility(isFindSmallCode ? View.GONE : View.VISIBLE);
        }
        if (null != maskView) {
            maskView.setVisibility(isFindSmallCode ? View.GONE : View.VISIBLE);
        }
        if (null != focusView) {
            focusView.setVisibility(isFindSmallCode ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The given color replaces the theme color that initViews applied to the label.
     */
    public void setScore(String score, int color) {
        if (null != scoreTextView) {
            scoreTextView.setTextColor(color);
            scoreTextView.setText(score);
        }
    }

    /**
     * Only 1200 maps to PLUS and 2000 to MINI; any other value leaves the switch unchanged.
     */
    public void setDpi(int dpi) {
        if (s2iDpiSwitchView != null) {
            if (dpi == 1200) {
                s2iDpiSwitchView.setDpi(S2iDpiSwitchView.S2iSize.PLUS);
            } else if (dpi == 2000) {
                s2iDpiSwitchView.setDpi(S2iDpiSwitchView.S2iSize.MINI);
            }
        }
    }

    /**
     * Passes the array straight through, with no null check on the block area view.
     */
    public void setS2iBlockAreaViewInfo(int []blocks) {
        s2iBlockAreaView.setBlocks(blocks);

    }
    /**
     * Block drawing and the mask are opposite: true draws the blocks and hides the mask, false
     * stops drawing them and shows it.
     */
    public void setVisible(boolean visible) {
        s2iBlockAreaView.setDraw(visible);
        if (maskView != null) {
            maskView.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }
}
