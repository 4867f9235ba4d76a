/*
 * Runs a scan mode that lays a selectable shaped mask over the camera preview, built on top of the
 * macro scan mode. During setup it reads the saved mask type, builds the scan and focus views
 * around it, and sets the global mask dpi. Picking another mask saves the choice, updates both
 * views and calls the camera zoom again. A global layout listener pads the mask away from screen
 * area below the visible window frame, and destroy removes that same listener. The mode also
 * rearranges the navigation buttons, turns several detection options off, and leaves some
 * superclass hooks empty.
 */
package com.selvara.activity.ScanMode;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import com.S2i.s2i.R;
import com.selvara.activity.CameraInterface;
import com.selvara.bean.helpModel.HelpModel;
import com.selvara.camera.MaskView;
import com.selvara.s2iopencv.OpenCVDetectParam;
import com.selvara.util.Constants;
import com.selvara.util.GlobInfo;
import com.selvara.view.scan.MaskScanView;
import com.selvara.view.scan.MaskScanView.MaskType;
import com.selvara.view.scan.NavigationSettingView;

public class CustomScanMode extends MacroScanMode {

    /**
     * Kept in a field so destroy can remove the exact instance that was registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener listener;

    public CustomScanMode(ScanModeCallback callback, boolean sdk, CameraInterface cameraInterface) {
        super(callback, sdk, cameraInterface);
    }

    @Override
    protected void initWithSuperView() {
        super.initWithSuperView();
        // The saved name is parsed with valueOf, the counterpart of the toString the selection
        // listener stores.
        MaskType maskType = MaskType.valueOf(GlobInfo.getConfigValue(Constants.S2I_SCAN_CODE_MASK, ""));
        this.scanView = new MaskScanView(context);
        this.focusView = new MaskView(context, maskType);
        ((MaskScanView) scanView).setMaskType(maskType);
        focusView.setDetectParam(openCVDetectParam);
        // FLOWER and STAR get 1200 and every other mask 2000; the selection listener repeats this
        // rule, so the two must stay in step.
        GlobInfo.maskDpi = maskType == MaskType.FLOWER || maskType == MaskType.STAR ? 1200 : 2000;
        ((MaskScanView) scanView).setOnMaskSelectedListener(maskType1 -> {
            // Saving first lets the next initialisation restore the mask the user last chose.
            GlobInfo.setConfigValue(Constants.S2I_SCAN_CODE_MASK, maskType1.toString());
            ((MaskScanView) scanView).setMaskType(maskType1);
            ((MaskView) focusView).updateMask(maskType1);
            GlobInfo.maskDpi = maskType1 == MaskType.FLOWER || maskType1 == MaskType.STAR ? 1200 : 2000;
            // Called after maskDpi is updated, so the zoom is worked out for the newly chosen
            // mask.
            cameraInterface.setZoomByDpi();
        });
        scanView.setScanTipViewVisible();
        // Keep the mask clear of the area hidden below the visible window frame
        listener = () -> {
            // Measuring needs an Activity window; with any other context the padding is left
            // unchanged.
            if (this.context instanceof Activity) {
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                // Padding is the real screen height minus the visible frame bottom, e.g. 2400 -
                // 2270 = 130 pixels for a bar below, or 0 when nothing is hidden.
                Rect outRect = new Rect();
                ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
                ((MaskScanView) scanView).setMaskBottomPadding(dm.heightPixels - outRect.bottom);
            }
        };
        // Runs on every global layout, so the padding follows later changes to the visible frame.
        scanView.getViewTreeObserver()
                .addOnGlobalLayoutListener(listener);
    }

    @Override
    protected void updateSettingButtons() {
        super.updateSettingButtons();
        if (settingView != null) {
            settingView.reset();
            // In SDK use, back sits on the left; refresh takes the first right slot, or the second
            // when settings is shown.
            if (sdk) {
                settingView.initImageButton(NavigationSettingView.ButtonType.BACK, NavigationSettingView.ButtonLocation.LEFT);
                if (!Constants.isShowSettings()) {
                    settingView.initImageButton(NavigationSettingView.ButtonType.REFRESH, NavigationSettingView.ButtonLocation.RIGHT1);
                } else {
                    settingView.initImageButton(NavigationSettingView.ButtonType.SETTING, NavigationSettingView.ButtonLocation.RIGHT1);
                    settingView.initImageButton(NavigationSettingView.ButtonType.REFRESH, NavigationSettingView.ButtonLocation.RIGHT2);
                }
                settingView.setButtonVisibility(NavigationSettingView.ButtonType.SETTING, View.VISIBLE);
                // Back is hidden when changeLeftBackState returns true.
                settingView.setButtonVisibility(NavigationSettingView.ButtonType.BACK, changeLeftBackState() ? View.GONE : View.VISIBLE);
            } else {
                settingView.initImageButton(NavigationSettingView.ButtonType.SETTING, NavigationSettingView.ButtonLocation.LEFT);
                settingView.initImageButton(NavigationSettingView.ButtonType.REFRESH, NavigationSettingView.ButtonLocation.RIGHT1);
            }
            // Whatever its slot, refresh is shown only when GlobInfo reports debug.
            settingView.setButtonVisibility(NavigationSettingView.ButtonType.REFRESH, GlobInfo.isDebug() ? View.VISIBLE : View.GONE);
            settingView.setButtonImage(NavigationSettingView.ButtonType.REFRESH, R.drawable.s2i_ic_refresh);
            settingView.setButtonListener(NavigationSettingView.ButtonType.REFRESH, refreshClickListener);

            settingView.hideUseLessButton();
            setSoundAndHelpShow();
            updateServerTypeColor();
        }
    }

    @Override
    public ScanModel getScanModel() {
        return ScanModel.ENUM_SCAN_STATE_CUSTOM;
    }

    /**
     * These empty overrides make the superclass calls do nothing in this mode.
     */
    @Override
    protected void forceWarning(HelpModel model) {

    }

    @Override
    protected void setSensor() {

    }


    @Override
    protected void setForceUpload(HelpModel helpModel) {

    }

    @Override
    public void updateNewDeviceLayout(int deviceState) {

    }

    @Override
    public OpenCVDetectParam getOpenCVDetectParam() {
        // Starts from the parent's parameters, clears these detection flags and sets
        // camera_zoom_state to 1.
        OpenCVDetectParam param = super.getOpenCVDetectParam();
        param.double_pixel = 0;
        param.image_color = 0;
        param.validate_size_ratio = 0;
        param.detect_rotate = 0;
        param.detect_block = 0;
        param.camera_zoom_state = 1;
        param.is_find_small_selvara = 0;
        return param;
    }

    @Override
    public void destroy() {
        super.destroy();
        // scanView is assigned only in initWithSuperView, hence the null check.
        if (scanView != null) {
            scanView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }
}
