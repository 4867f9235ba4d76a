/*
 * Defines the operations every scan mode exposes to its host. They cover the display name and mode
 * number, zoom and DPI handling, the focus box and its debug seek bar, help models and tips,
 * detection result display, attaching views to and removing them from the preview layout,
 * switching to another mode, and teardown through destroy and stop. BaseScanMode is the type
 * returned by both mode-switching methods.
 */
package com.selvara.activity.ScanMode;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvara.bean.helpModel.HelpModel;
import com.selvara.camera.FocusView;
import com.selvara.s2idetect.S2iDetectResult;
import com.selvara.s2idetect.SlaviDetectParam;
import com.selvara.s2idetect.SlaviDetectResult;
import com.selvara.s2iopencv.OpenCVDetectParam;
import com.selvara.s2iopencv.OpenCVDetectResult;
import com.selvara.view.CustomViewL;

import java.util.ArrayList;

public interface ScanModeInterface {
    String getRootViewName();

    void onLightChange(boolean isDark);

    void destroy();

    int getPicZoom();

    boolean isOptimizing();

    boolean[] setUpZoom();

    boolean showNoPermission(LinearLayout permissionLayout, LinearLayout gpsLayout, TextView titleText, TextView contentText,
                             boolean isOpenedGps, RelativeLayout focusParent, boolean loadPermission);

    boolean showTextTip(Integer resId, boolean status);

    void updateDetectResult(SlaviDetectResult slaviDetectResult);

    void initDebugTextView();

    void decodeQr(String result, TextView textView);

    int getCurScanModel();

    /**
     * S2iSealScanMode always returns false here.
     */
    boolean autoChangeDpi(SlaviDetectResult slaviDetectResult, float focusDistance);

    void getDpiParam(int dpi);

    /**
     * In S2iSealScanMode the ratio is 60% of zoom, truncated.
     */
    int calculateZoomRatioByDPI(int zoom);

    /**
     * S2iSealScanMode inserts its views at child indexes 2 and 3, so the layout must already hold
     * at least two children.
     */
    void addFocusViewToSuperview(RelativeLayout frameLayout);

    void addHelpModelCount(HelpModel helpModel);

    void resetHelpModelCount();

    void setCurrentZoom();

    void setSkipDetect(boolean skip);

    boolean checkDetectResult(S2iDetectResult result);

    void uploadSuspiciousImage(String imageBase64);

    int getFocusBoxWidth();

    void setDebugFocusBoxSeekBar();

    void showDetectResult(SlaviDetectResult slaviDetectResult, OpenCVDetectParam openCVDetectParam,
                          OpenCVDetectResult openCVDetectResult, SlaviDetectParam slaviDetectParam);

    void setLocalZoom(int zoom);

    void addAssistInfo(SlaviDetectResult slaviDetectResult);

    void initHelpModels();

    /**
     * S2iSealScanMode ignores this call and keeps the focus animation off.
     */
    void setFocusAnim(boolean animating);

    void setFocusColor(int color, float alpha, boolean flash);

    void onViewTouchEvent(MotionEvent motionEvent, RelativeLayout relativeLayout, int swipeDistance);

    /**
     * S2iSealScanMode ignores initScale, sets flash and zoom itself, and returns false.
     */
    boolean initZoomAndFlash(int initScale);

    FocusView getFocusView();

    /**
     * In S2iSealScanMode, action 0 moves to the next mode and 1 to the previous, clamped to the
     * list ends. An empty list gives a new MacroScanMode.
     */
    BaseScanMode getNextModel(int action, ArrayList<BaseScanMode> modelList);

    void setZoomSeekBar();

    void setSeekBarData();

    void setZoomSeekBarVisibility(int visibility);

    /**
     * S2iSealScanMode always passes false to its super, whatever status is.
     */
    void showRipple(boolean status);

    void drawMask(boolean draw);

    /**
     * x is the screen x of a tap on modeStrip; rangeNmin and rangeNmax are the screen x bounds of
     * the strip's slot N (the mode at index N of modes), and halfSlotWidth is half a slot's width.
     * Returns null when x selects no other mode.
     */
    BaseScanMode changeModel(float x, int halfSlotWidth, CustomViewL modeStrip, ArrayList<BaseScanMode> modes, float range0min, float range0max,
                             float range1min, float range1max, float range2min, float range2max, float range3min, float range3max,
                             float range4min, float range4max, float range5min, float range5max, float range6min, float range6max);

    void removeFocusViewFromSuperview(RelativeLayout frameLayout);

    int getZoomByProgress(int seekMax, int progress, int max, int min);

    void updateZoomSeekBarData(int value);

    void updateNewDeviceLayout(int deviceState);

    void showGrainView(boolean show, LinearLayout linearLayout, ImageView imageView, ImageView imageView1);

    void showHelpView();

    void showGifTip(Context context, int id);

    void stop();
}
