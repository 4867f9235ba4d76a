/*
 * Shared base for the scan-mode overlays. The constructor inflates the layout, looks up the views,
 * applies the debug flag and sets the scan-tip text, always in that order. Every other method
 * forwards to one of the looked-up views, so none of them may run before initViews. The only state
 * of its own is the gif listener, which setGifVisible tells when the gif's visibility actually
 * changes.
 */
package com.selvara.view.scan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.S2i.s2i.R;
import com.selvara.util.GlobInfo;

/**
 * Overlay of a scan mode above the focus box: the scan tip, the assist hint and its gif, the
 * battery hint, the zoom bar and, in debug builds, the detection text and the skip-detect box.
 * Subclasses inflate their own layout (which includes view_s2i_base_scan) in setRootLayout and
 * look up their views in initViews.
 */
public class BaseScanView extends RelativeLayout {
    /**
     * These view fields are assigned in initViews and read directly by subclasses.
     */
    protected ScanSeekBar zoomSeekBar;
    protected ImageView gifView;
    protected TextView hintTextView;
    protected TextView scanTipTextView;
    protected TextView debugTextView;
    protected CheckBox skipDetectCheckBox;
    protected View batteryHintView;
    /**
     * Optional; setGifVisible skips notification while it is null.
     */
    private OnGifChangeListener onGifChangeListener;

    /**
     * Told when an assist gif appears and goes.
     */
    public interface OnGifChangeListener {
        void onGifStart();

        void onGifEnd();
    }

    public BaseScanView(Context context) {
        this(context, null);
    }

    public BaseScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseScanView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // setRootLayout and initViews are overridable and are called from this constructor, so
        // subclass overrides run before the subclass's own field initialisers; view fields
        // assigned there must have no initialiser, or it would overwrite them afterwards.
        setRootLayout();
        initViews();
        // Must follow initViews, since it touches the debug views and overrides may touch their
        // own.
        setIsDebug(GlobInfo.isDebug());
        refreshLanguage();
    }

    protected void setRootLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_s2i_base_scan, this);
    }

    protected void initViews() {
        zoomSeekBar = findViewById(R.id.sb_camera_zoom);
        gifView = findViewById(R.id.iv_camera_hint_gif);
        hintTextView = findViewById(R.id.tv_camera_hint);
        scanTipTextView = findViewById(R.id.tv_camera_scan_tip);
        debugTextView = findViewById(R.id.tv_camera_debug);
        skipDetectCheckBox = findViewById(R.id.cb_skip_detect);
        batteryHintView = findViewById(R.id.rl_battery_hint);
    }

    public void setIsDebug(boolean isDebug) {
        // In release builds the zoom bar is hidden too; setZoomSeekBarVisible can show it again
        // afterwards.
        debugTextView.setVisibility(isDebug ? VISIBLE : GONE);
        skipDetectCheckBox.setVisibility(isDebug ? VISIBLE : GONE);
        zoomSeekBar.setVisibility(isDebug ? VISIBLE : GONE);
    }

    public void refreshLanguage() {
        // Re-reads the string resource, so calling this after a locale change updates the tip.
        scanTipTextView.setText(R.string.s2i_scan_focus_tip);
    }

    public void setFindSmallCode(boolean isFindSmallCode) {
    }

    /** The scan tip is shown as a text banner over the box. */
    public void setScanTipViewVisible() {
        scanTipTextView.setVisibility(VISIBLE);
    }

    /** The scan tip is shown by the subclass's animation instead of the banner. */
    public void setScanTipAnimVisible() {
        scanTipTextView.setVisibility(GONE);
    }

    public void startBatteryHint() {
        batteryHintView.setVisibility(VISIBLE);
    }

    public void stopBatteryHint() {
        batteryHintView.setVisibility(GONE);
    }

    /**
     * Replaces any previous listener; passing null stops notifications.
     */
    public void setOnGifChangeListener(OnGifChangeListener listener) {
        onGifChangeListener = listener;
    }

    public void setZoomSeekBarVisible(int visibility) {
        zoomSeekBar.setVisibility(visibility);
    }

    public void setZoomRightText(String text) {
        zoomSeekBar.setRightText(text);
    }

    public void setZoomText(String leftText, String rightText) {
        zoomSeekBar.setText(leftText, rightText);
    }

    public void setZoomSeekBarMarginBottom(int margin) {
        // The cast holds only while the zoom bar's parent is a RelativeLayout; setting the params
        // back makes the bar lay out again with the new margin.
        LayoutParams params = (LayoutParams) zoomSeekBar.getLayoutParams();
        params.bottomMargin = margin;
        zoomSeekBar.setLayoutParams(params);
    }

    public int getZoomSeekBarMax() {
        return zoomSeekBar.getMax();
    }

    public int getZoomSeekBarProgress() {
        return zoomSeekBar.getProgress();
    }

    public void setZoomSeekBarProgress(int progress) {
        zoomSeekBar.setProgress(progress);
    }

    public void setZoomSeekBarMax(int max) {
        zoomSeekBar.setMax(max);
    }

    public void setZoomSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        zoomSeekBar.setOnSeekBarChangeListener(listener);
    }

    public void setHintText(int textId) {
        // Takes a string resource id, not a literal text.
        hintTextView.setText(textId);
    }

    public void setHintVisible(int visibility) {
        hintTextView.setVisibility(visibility);
    }

    public void setSkipDetectCheckBoxVisibility(int visibility) {
        skipDetectCheckBox.setVisibility(visibility);
    }

    public void setSkipDetectChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        skipDetectCheckBox.setOnCheckedChangeListener(listener);
    }

    public void setGifVisible(int visibility) {
        // Compared before the change so the listener fires only on a real change: VISIBLE to GONE
        // calls onGifEnd, GONE to INVISIBLE also calls onGifEnd, and VISIBLE to VISIBLE calls
        // nothing.
        boolean changed = gifView.getVisibility() != visibility;
        gifView.setVisibility(visibility);
        if (changed && onGifChangeListener != null) {
            if (visibility == VISIBLE) {
                onGifChangeListener.onGifStart();
            } else {
                onGifChangeListener.onGifEnd();
            }
        }
    }

    public void setGifDrawable(int drawableId) {
        gifView.setImageResource(drawableId);
    }

    public void setDebugText(CharSequence text) {
        debugTextView.setText(text);
    }

    public void updateFocusBox() {
        // Only requests a redraw of this overlay; it changes no state.
        invalidate();
    }
}
