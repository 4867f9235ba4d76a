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

/**
 * Contract each scan mode fulfils for the scanning screen. Implementations may turn some calls
 * into no-ops.
 */
public interface ScanModeInterface {
    String getRootViewName();

    void onLightChange(boolean isDark);

    void destroy();

    int getPicZoom();

    boolean isOptimizing();

    boolean[] setUpZoom();

    boolean showNoPermission(LinearLayout linearLayout, LinearLayout layout2, TextView textView, TextView textView1,
                             boolean isTipcloseActive, RelativeLayout relativeLayout, boolean isBack);

    boolean showTextTip(Integer resId, boolean status);

    void updateDetectResult(SlaviDetectResult slaviDetectResult);

    void initDebugTextView();

    void decodeQr(String result, TextView textView);

    int getCurScanModel();

    boolean autoChangeDpi(SlaviDetectResult slaviDetectResult, float dpi);

    void getDpiParam(int dpi);

    int calculateZoomRatioByDPI(int dpi);

    /**
     * May be called repeatedly with the same layout. An implementation must detach views that are
     * already attached before adding them again.
     */
    void addFocusViewToSuperview(RelativeLayout frameLayout);

    void addHelpModelCount(HelpModel helpModel);

    void resetHelpModelCount();

    void setCurrentZoom();

    void setSkipDetect(boolean skip);

    boolean checkDetectResult(S2iDetectResult sIdResult);

    void uploadSuspiciousImage(String imagePath);

    int getFocusBoxWidth();

    void setDebugFocusBoxSeekBar();

    void showDetectResult(SlaviDetectResult slaviDetectResult, OpenCVDetectParam OpenCVDetectParam,
                          OpenCVDetectResult OpenCVDetectResult, SlaviDetectParam slaviDetectMacroParam);

    void setLocalZoom(int zoom);

    void addAssistInfo(SlaviDetectResult slaviDetectResult);

    void initHelpModels();

    /**
     * An implementation may ignore this when its mode has no focus animation.
     */
    void setFocusAnim(boolean animating);

    void setFocusColor(int home_color, float ratio, boolean need);

    void onViewTouchEvent(MotionEvent motionEvent, RelativeLayout relativeLayout, int action);

    /**
     * The return value need not reflect success, since an implementation may always return false.
     */
    boolean initZoomAndFlash(int initScale);

    FocusView getFocusView();

    /**
     * action 0 means next and 1 means previous. The result stays within modelList and does not
     * wrap.
     */
    BaseScanMode getNextModel(int action, ArrayList<BaseScanMode> modelList);

    void setZoomSeekBar();

    void setSeekBarData();

    void setZoomSeekBarVisibility(int visibility);

    /**
     * An implementation may ignore status and keep the ripple hidden.
     */
    void showRipple(boolean status);

    void drawMask(boolean draw);

    /**
     * The ranges are pairs of screen x bounds for neighbouring modes. Returns null when x selects
     * no other mode.
     */
    BaseScanMode changeModel(float x, int MARGIN, CustomViewL sv, ArrayList<BaseScanMode> modelList, float range1, float range2,
                             float range3, float range4, float range5, float range6, float range7, float range8,
                             float range9, float range10, float range11, float range12, float range13, float range14);

    void removeFocusViewFromSuperview(RelativeLayout frameLayout);

    int getZoomByProgress(int progress, int minRatio, int maxRatio, int flag);

    void updateZoomSeekBarData(int value);

    void updateNewDeviceLayout(int topHead);

    void showGrainView(boolean show, LinearLayout linearLayout, ImageView imageView, ImageView imageView1);

    void showHelpView();

    void showGifTip(Context context, int id);

    void stop();
}
