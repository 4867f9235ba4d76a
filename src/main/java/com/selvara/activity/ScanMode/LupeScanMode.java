/*
 * Runs the camera screen's loupe scanning mode. It builds a LoupeView overlay and a LupeView focus
 * view and places both in the focus parent once permissions allow, and GPS too when that setting
 * applies. Zoom comes from the stored "ZoomSize" value, falling back to the LG minimum. Touches
 * drop the zoom to 1 while a finger is down and restore the seek-bar zoom on release. Detection
 * accepts only code type 24, uses loupe-specific OpenCV parameters and crop, and skips dark
 * preview frames when exposure checking is on. Swipes on the mode strip select a neighbouring mode
 * from touch x ranges.
 */
package com.selvara.activity.ScanMode;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.S2i.s2i.R;
import com.selvara.activity.BaseS2iCameraActivity;
import com.selvara.activity.CameraInterface;
import com.selvara.activity.S2iHelpDetailActivity;
import com.selvara.camera.FocusView;
import com.selvara.camera.LupeView;
import com.selvara.s2idetect.S2iDetectResult;
import com.selvara.s2idetect.SlaviDetectResult;
import com.selvara.s2idetect.SlaviDetectState;
import com.selvara.s2iopencv.OpenCVDetectParam;
import com.selvara.s2iopencv.OpenCVUtils;
import com.selvara.s2iopencv.Rect;
import com.selvara.util.Constants;
import com.selvara.util.DensityUtil;
import com.selvara.util.GlobInfo;
import com.selvara.util.RLog;
import com.selvara.view.CustomViewL;
import com.selvara.view.scan.BaseScanView;
import com.selvara.view.scan.LoupeView;
import com.selvara.view.scan.NavigationSettingView;

import java.util.ArrayList;
import java.util.List;

public class LupeScanMode extends BaseScanMode {
    /**
     * Ensures setBottomMargin applies the 15 dp seek-bar margin once per instance, although
     * addFocusViewToSuperview can run many times.
     */
    private boolean isAddMargin;
    public LupeScanMode(ScanModeCallback scanModeCallback, boolean sdk, CameraInterface cameraInterface) {
        super(scanModeCallback, sdk, cameraInterface);
        isAddMargin = false;
        // Builds the views only after the base constructor has set up context and callbacks. The
        // threshold is applied once the views exist.
        initWithSuperView();
        setDetectThreshold();
    }

    @Override
    protected void initWithSuperView() {
        super.initWithSuperView();
        scanView = new LoupeView(super.context);
        focusView = new LupeView(super.context);
        focusView.setButtonName(super.context.getString(R.string.s2i_scan_mode_lupe));
        // The battery hint and the tip GIF are not shown together. A GIF stops the hint, and the
        // hint comes back after the GIF only for a battery level from 1 to 20. A level of 15
        // restarts it, while 0 or 35 leaves it off.
        scanView.setOnGifChangeListener(new BaseScanView.OnGifChangeListener() {
            @Override
            public void onGifStart() {
                scanView.stopBatteryHint();
            }

            @Override
            public void onGifEnd() {
                if (batteryPercent > 0 && batteryPercent <= 20) {
                    scanView.startBatteryHint();
                }
            }
        });
    }

    @Override
    public int getModeOrder() {
        return 6;
    }

    @Override
    public int getCurScanModel() {
        return 2;
    }

    @Override
    public void decodeQr(String result, TextView textView) {
        // do nothing
    }
    @Override
    public ScanModel getScanModel() {
        return ScanModel.ENUM_SCAN_STATE_LUPE;
    }

    @Override
    public FocusView getFocusView() {
        return focusView;
    }

    @Override
    protected void updateSettingButtons() {
        super.updateSettingButtons();
        if (settingView != null) {
            settingView.reset();
            if(sdk)
            {
                settingView.initImageButton(NavigationSettingView.ButtonType.BACK, NavigationSettingView.ButtonLocation.LEFT);
                if (!Constants.isShowSettings()) {
                    settingView.initImageButton(NavigationSettingView.ButtonType.HELP, NavigationSettingView.ButtonLocation.RIGHT1);
                    settingView.initImageButton(NavigationSettingView.ButtonType.SOUND, NavigationSettingView.ButtonLocation.RIGHT2);
                    settingView.initImageButton(NavigationSettingView.ButtonType.REFRESH, NavigationSettingView.ButtonLocation.RIGHT3);
                } else {
                    settingView.initImageButton(NavigationSettingView.ButtonType.SETTING, NavigationSettingView.ButtonLocation.RIGHT1);
                    settingView.initImageButton(NavigationSettingView.ButtonType.HELP, NavigationSettingView.ButtonLocation.RIGHT2);
                    settingView.initImageButton(NavigationSettingView.ButtonType.SOUND, NavigationSettingView.ButtonLocation.RIGHT3);
                    settingView.initImageButton(NavigationSettingView.ButtonType.REFRESH, NavigationSettingView.ButtonLocation.RIGHT4);
                }
                settingView.setButtonVisibility(NavigationSettingView.ButtonType.SETTING,View.VISIBLE);
                // The back button is hidden whenever changeLeftBackState reports true.
                settingView.setButtonVisibility(NavigationSettingView.ButtonType.BACK,changeLeftBackState()?View.GONE:View.VISIBLE);
            }else {
                settingView.initImageButton(NavigationSettingView.ButtonType.SETTING, NavigationSettingView.ButtonLocation.LEFT);
                settingView.initImageButton(NavigationSettingView.ButtonType.HELP, NavigationSettingView.ButtonLocation.RIGHT1);
                settingView.initImageButton(NavigationSettingView.ButtonType.SOUND, NavigationSettingView.ButtonLocation.RIGHT2);
                settingView.initImageButton(NavigationSettingView.ButtonType.REFRESH, NavigationSettingView.ButtonLocation.RIGHT3);
            }
            // The refresh button shows only in debug builds, yet its image and listener are set
            // either way.
            settingView.setButtonVisibility(NavigationSettingView.ButtonType.REFRESH, GlobInfo.isDebug() ? View.VISIBLE : View.GONE);
            settingView.setButtonImage(NavigationSettingView.ButtonType.REFRESH, R.drawable.s2i_ic_refresh);
            settingView.setButtonListener(NavigationSettingView.ButtonType.REFRESH, refreshClickListener);
            // Runs after every button is initialised so it sees the final layout.
            settingView.hideUseLessButton();
            setSoundAndHelpShow();

            updateServerTypeColor();
        }
    }



    @Override
    public void addFocusViewToSuperview(RelativeLayout focusParent) {
        // A view that is already a child of this parent is removed first, because addView throws
        // for a child that still has a parent. Adding at indices 2 and 3 needs at least two
        // children already in the parent. It leaves the scan view stacked above the focus view.
        if(null != focusView)
        {
            if(focusView.getParent() == focusParent)
            {
                focusParent.removeView(focusView);
            }
            focusView.setVisibility(View.VISIBLE);
            focusParent.addView(focusView,2);
        }
        if (null != scanView ) {
            try {
                if (scanView.getParent() == focusParent) {
                    focusParent.removeView(scanView);
                    RLog.i("允许LupeScan:removeView-focusView");
                }
                scanView.setVisibility(View.VISIBLE);
                focusParent.addView(scanView, 3);
                initTipGif();
                setBottomMargin();
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        showRipple(false);
    }

    @Override
    public void showHelpView() {
        // Opens the help screen with the string extra "help" set to "2" for this mode.
        Intent intent = new Intent(super.context, S2iHelpDetailActivity.class);
        intent.putExtra("help","2");
        super.context.startActivity(intent);
    }

    @Override
    public boolean checkDetectResult(S2iDetectResult result) {
        if(null != result)
        {
            if(result.detected && result.getCodeType() == 24)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onViewTouchEvent(MotionEvent event, RelativeLayout focusParent, int swipeDistance) {
        super.onViewTouchEvent(event, focusParent, swipeDistance);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ((LupeView)focusView).setShowCircle(false);
            focusView.setShowDetect(true);
            focusView.invalidate();
            setZoomSeekBarVisibility(View.VISIBLE);
        }
        else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ((LupeView)focusView).setShowCircle(true);
            focusView.invalidate();
            setZoomSeekBarVisibility(View.GONE);
        }

        // Zoom handling runs only for touches above the focus parent's top edge. swipeDistance is
        // passed on as the default used for the "ZoomSize" lookup.
        if (event.getY() < focusParent.getTop())
        {
            focusRect(cameraInterface, event, swipeDistance);
        }
    }

    private void setBottomMargin() {
        if (!isAddMargin) {
            isAddMargin = true;
            scanView.setZoomSeekBarMarginBottom(DensityUtil.dip2px(context, 15));
        }
    }

    private void focusRect(CameraInterface cameraInterface, MotionEvent event, int type) {
        // Masking with ACTION_MASK strips the pointer-index bits so a second finger is seen as
        // ACTION_POINTER_DOWN. Pressing drops the zoom to 1, and releasing restores the zoom
        // mapped from the seek bar.
        switch (event.getAction() & MotionEvent .ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                RLog.i("Touchxxxx", "ACTION_DOWN");
                cameraInterface.setZoom(1);
                break;
            case MotionEvent.ACTION_UP:
                RLog.i("Touchxxxx", "ACTION_UP");
                int zoom = getZoomByProgress(scanView.getZoomSeekBarMax(), scanView.getZoomSeekBarProgress(), maxZoom, minZoom);
                cameraInterface.setZoom(zoom);
                RLog.i("LJLZoom", "@@@m_nCurrentSelfZoom=" + zoom);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:    //支持多点放大缩小操作
                RLog.i("Touchxxxx", "ACTION_POINTER_DOWN");
                // A second finger only moves the seek bar to the stored zoom and does not call
                // setZoom. The stored value is first clamped to the LG maximum.
                int configValue = GlobInfo.getConfigValue("ZoomSize", type);
                if (configValue > GlobInfo.getLGMaxZoom()) {
                    configValue = (int) GlobInfo.getLGMaxZoom();
                }
                // Guards the division. When the maximum is not above the minimum, the span is 1.
                // With max 10, min 1, stored 5 and a seek-bar max of 100, the span is 9 and the
                // progress is 100*4/9 = 44 after integer division.
                int value = GlobInfo.getLGMaxZoom() > GlobInfo.getLGMinZoom() ? (int) (GlobInfo.getLGMaxZoom() - GlobInfo.getLGMinZoom()) : 1;
                int progress = scanView.getZoomSeekBarMax() * (configValue - (int) GlobInfo.getLGMinZoom()) / value;
                scanView.setZoomSeekBarProgress( progress);
                break;
        }
    }

    @Override
    public synchronized void showGifTip(Context context, int verticalInfoID) {
        super.showGifTip(context,verticalInfoID);
    }

    @Override
    public String getRootViewName() {
        // The base result is discarded, and the loupe label is always returned.
        super.getRootViewName();
        return super.context.getString(R.string.s2i_scan_mode_lupe);
    }

    @Override
    public boolean showTextTip(Integer verticalInfoID, boolean closeTimer) {
        boolean showed = super.showTextTip(verticalInfoID,closeTimer);
        // After the close tip has been shown, the hint line changes to the zoom-in help text.
        if (showed && Integer.valueOf(R.string.s2i_assis_info_close).equals(verticalInfoID))
        {
            scanView.setHintText(R.string.s2i_msg_help_zoom_in);
        }
        return showed;
    }

    @Override
    public void setZoomSeekBar() {
        scanView.setZoomSeekBarVisible( View.VISIBLE);
    }

    @Override
    public void setSeekBarData() {
        RLog.i(TAG, "setSeekBarData");
        // Fills in the zoom bounds before the base call, which relies on them. With no stored
        // "ZoomSize", the current zoom starts at the minimum.
        maxZoom = (int) GlobInfo.getLGMaxZoom();
        minZoom = (int) GlobInfo.getLGMinZoom();
        currentZoom = (int) GlobInfo.getConfigValue("ZoomSize", minZoom);
        super.setSeekBarData();
    }

    @Override
    public void addAssistInfo(SlaviDetectResult result)
    {
        if(result.detectState == SlaviDetectState.DetectState.ENUM_DETECT_SIZE_TOO_BIG.ordinal())
        {
            helpLargeModel.setHelpSoundId(R.raw.s2i_loupetoobig);
            helpLargeModel.setHelpImageId(R.drawable.s2i_img_tip_narrow);
            helpLargeModel.setSoundMaxCount(5);
            addHelpModelCount(helpLargeModel);

        }
        else if(result.detectState == SlaviDetectState.DetectState.ENUM_DETECT_SIZE_TOO_SMALL.ordinal())
        {
            helpSmallModel.setHelpSoundId(R.raw.s2i_loupetoosmall);
            helpSmallModel.setHelpImageId(R.drawable.s2i_img_tip_enlarge);
            helpSmallModel.setSoundMaxCount(5);
            addHelpModelCount(helpSmallModel);
        }
        else
        {
            super.addAssistInfo(result);
        }
    }

    @Override
    public BaseScanMode getNextModel(int action, ArrayList<BaseScanMode> modelList)
    {
        // The base result is discarded. The first entry whose scan model matches this mode fixes
        // the index. For a list of size 3 with this mode at index 2, action 0 gives 3, which is
        // clamped to 2 and returns this same mode.
        super.getNextModel(action,modelList);
        int curIndex = 0;
        // action 0 moves to the next mode and action 1 to the previous one, clamped at both ends with
        // no wraparound. Any other action, or a list without this mode, yields the first entry.
        if(modelList.size() > 0)
        {
            for(int i=0;i<modelList.size();i++)
            {
                if(modelList.get(i).getScanModel() == getScanModel())
                {
                    if(action == 0)
                    {
                        curIndex = i + 1;
                    }
                    else if(action == 1)
                    {
                        curIndex = i - 1;
                    }
                    if(curIndex >= modelList.size())
                    {
                        curIndex = modelList.size() - 1;
                    }
                    else if(curIndex < 0)
                    {
                        curIndex = 0;
                    }
                    break;
                }
            }
            return modelList.get(curIndex);
        }
        else
        {
            RLog.i(TAG, "nNextModelIndex=" + curIndex);
            BaseScanMode mode = null;
            for (BaseScanMode m : modelList) {
                if (m.getScanModel() == getScanModel()) {
                    mode = m;
                    break;
                }
            }
            return mode == null ? modelList.get(0) : mode;
        }
    }


    @Override
    public boolean showNoPermission(LinearLayout permissionLayout, LinearLayout gpsLayout, TextView permissionTitleText, TextView permissionContentText, boolean isOpenedGps, RelativeLayout focusParent, boolean loadPermission) {

        // Permissions are checked in order: camera, storage, then fine location and phone state,
        // the last two only when loadPermission is set. Only the first missing permission is
        // described in the title and content texts.
        super.showNoPermission(permissionLayout, gpsLayout, permissionTitleText, permissionContentText, isOpenedGps, focusParent, loadPermission);
        boolean hasCameraPermission = checkPermission(context, Manifest.permission.CAMERA);
        boolean hasStoragePermission = checkPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean hasCoarseLocationPermission = checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        boolean hasPhonePermission = checkPermission(context, Manifest.permission.READ_PHONE_STATE);

        boolean isPermissionGranted = false;
        if (!hasCameraPermission) {
            permissionTitleText.setText(context.getString(R.string.s2i_permission_title_camera_android));
            permissionContentText.setText(context.getString(R.string.s2i_permission_camera_android));
        } else if (!hasStoragePermission) {
            permissionTitleText.setText(context.getString(R.string.s2i_permission_title_storage_android));
            permissionContentText.setText(context.getString(R.string.s2i_permission_storage_android));
        } else if (!hasCoarseLocationPermission && loadPermission) {
            permissionTitleText.setText(context.getString(R.string.s2i_permission_title_gps_android));
            permissionContentText.setText(context.getString(R.string.s2i_permission_location_android));
        } else if (!hasPhonePermission && loadPermission) {
            permissionTitleText.setText(context.getString(R.string.s2i_permission_title_phone_android));
            permissionContentText.setText(context.getString(R.string.s2i_permission_phone_state_android));
        } else {
            isPermissionGranted = true;
        }

        if (!isPermissionGranted) {
            showTextTip(0, true);
            if (!permissionLayout.isShown()) {
                permissionLayout.setVisibility(View.VISIBLE);
            }
            // While a permission is missing, the GPS prompt stays hidden so only the permission
            // layout is shown.
            if(isOpenGpsSetting() && !isOpenedGps && null != gpsLayout)
            {
                gpsLayout.setVisibility(View.GONE);
            }

        } else {
            if(permissionLayout.isShown())
            {
                permissionLayout.setVisibility(View.GONE);
            }
            // With the GPS setting on and GPS off, the GPS prompt is shown and the views are not
            // added. They are added only when GPS is open or the setting is off.
            if(isOpenGpsSetting())
            {
                if (!isOpenedGps) {
                    if(null != gpsLayout)
                    {
                        gpsLayout.setVisibility(View.VISIBLE);
                    }
                    showTextTip(0, true);
                } else {
                    if(null != gpsLayout)
                    {
                        gpsLayout.setVisibility(View.GONE);
                    }
                    addFocusViewToSuperview(focusParent);
                }
            }
            else
            {
                if(null != gpsLayout)
                {
                    gpsLayout.setVisibility(View.GONE);
                }
                addFocusViewToSuperview(focusParent);
            }
        }
        // Returns true when camera, storage or phone state is missing, or when fine location is
        // missing and loadPermission is set. It does not depend on the isPermissionGranted
        // computed above.
        return !(checkPermission(context, Manifest.permission.CAMERA) && checkPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) && (!loadPermission || checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ) && checkPermission(context, Manifest.permission.READ_PHONE_STATE));
    }

    @Override
    public boolean[] setUpZoom() {
        // The flash is always closed. A stored "ZoomSize" of 0 counts as unset and selects the LG
        // minimum zoom, and any other value is applied as it is. The returned pair is always two
        // falses.
        super.setUpZoom();
        RLog.i(TAG, "setUpZoom" );
        showTextTip(null, true);
        cameraInterface.closeFlash();
        if (GlobInfo.getConfigValue("ZoomSize", 0) == 0) {
            RLog.i(TAG, "IF "+ GlobInfo.getLGMinZoom());
            cameraInterface.setZoom((int) GlobInfo.getLGMinZoom());
        } else {
            RLog.i("LJLZoom", "ELSE "+ GlobInfo.getConfigValue("ZoomSize", 0));
            cameraInterface.setZoom(GlobInfo.getConfigValue("ZoomSize", 0));
        }
        initDebugTextView();
        return new boolean[]{false,false};
    }

    @Override
    public boolean initZoomAndFlash(int initScale) {
        super.initZoomAndFlash(initScale);
        RLog.i(TAG, "initZoomAndFlash = " + initScale);
        cameraInterface.closeFlash();
        // initScale 0 selects the minimum zoom. Any other value is applied directly as the zoom
        // level.
        if (initScale == 0) {
            cameraInterface.setZoom((int) GlobInfo.getLGMinZoom());
        } else {
            cameraInterface.setZoom(initScale);
        }
        // Camera2 state 1 is set only when getCameraVersion is false and exposure checking is on.
        if(!Constants.getCameraVersion()) {
            if (Constants.isCheckExposureValue()) {
                cameraInterface.setCamera2State(1);
            }
        }
        return false;
    }

    @Override
    public BaseScanMode changeModel(float x, int halfSlotWidth, CustomViewL modeStrip, ArrayList<BaseScanMode> modes,float range0min,float range0max,float range1min,float range1max,float range2min,float range2max,float range3min,float range3max,float range4min,float range4max,float range5min,float range5max,float range6min,float range6max) {
        super.changeModel(x, halfSlotWidth, modeStrip, modes,range0min,range0max,range1min,range1max,range2min,range2max,range3min,range3max,range4min,range4max,range5min,range5max,range6min,range6max);
        // curIndex is this mode's position in the strip. Moving left needs no focusCount check,
        // and the step count grows with distance. With this mode at index 3, an x inside range1
        // gives a step of 2, selects the mode at index 1 and scrolls the strip right by 2.
        int curIndex = getModelIndex(modes,ScanModel.ENUM_SCAN_STATE_LUPE);
        int focusCount = Constants.getFocusModuleCount();
        int step = 0;
        // Left and right zones are not symmetric. With a 1080 px screen and a halfSlotWidth of 40, x
        // below 500 moves left, x above 560 moves right, and touches in between change nothing.
        if (x < GlobInfo.M_NSCREENWIDTH / 2f - halfSlotWidth) {
            /**当前滑动位置在lupe左边时，向左可以滑动1-5个模块*/
            if(curIndex > 4)
            {
                if(x>=range4min && x<=range4max)
                {
                    step = 1;
                }
                else if(x>=range3min && x<=range3max)
                {
                    step = 2;
                }
                else if(x>=range2min && x<=range2max)
                {
                    step = 3;
                }
                else if(x>=range1min && x<=range1max)
                {
                    step = 4;
                }
                else if(x>=range0min && x<= range0max)
                {
                    step = 5;
                }
            }
            else if(curIndex > 3)
            {
                if(x>=range3min && x<=range3max)
                {
                    step = 1;
                }
                else if(x>=range2min && x<=range2max)
                {
                    step = 2;
                }
                else if(x>=range1min && x<=range1max)
                {
                    step = 3;
                }
                else if(x>=range0min && x<= range0max)
                {
                    step = 4;
                }
            }
            else if(curIndex > 2)
            {
                if(x>=range2min && x<=range2max)
                {
                    step = 1;
                }
                else if(x>=range1min && x<=range1max)
                {
                    step = 2;
                }
                else if(x>=range0min && x<= range0max)
                {
                    step = 3;
                }
            }
            else if(curIndex > 1)
            {
                if(x>=range1min && x<=range1max)
                {
                    step = 1;
                }
                else if(x>=range0min && x<= range0max)
                {
                    step = 2;
                }
            }
            else if(curIndex > 0)
            {
                if(x>=range0min && x<= range0max)
                {
                    step = 1;
                }
            }
            // A step of 0 means x fell in no range, and control falls through to return null.
            if (step != 0) {
                BaseScanMode curModel = getCurModel(getMode(modes, curIndex - step),modes);
                modeStrip.scrollRight(step);
                return curModel;
            }
        }
        //当前滑动位置在lupe右边时，规则
        else if (x > (GlobInfo.M_NSCREENWIDTH / 2f + halfSlotWidth / 2f)) {
            // Moving right goes one mode at most, whichever range is touched, and the strip
            // scrolls left by 1.
            boolean rightRun;
            if(curIndex == 0)
            {
                // Moving right also needs a mode after this one: from index n a count above n + 1.
                rightRun = focusCount > 1 && x>=range1min && x<=range1max;
            }
            else if(curIndex == 1)
            {
                rightRun = focusCount > 2 && x>=range2min && x<=range2max;
            }
            else if(curIndex == 2)
            {
                rightRun = focusCount > 3 && x>=range3min && x<=range3max;
            }
            else if(curIndex == 3)
            {
                rightRun = focusCount > 4 && x>=range4min && x<=range4max;
            }
            else if(curIndex == 4)
            {
                rightRun = focusCount > 5 && x>=range5min && x<=range5max;
            }
            else
            {
                rightRun = focusCount > 6 && x>=range6min && x<=range6max;
            }
            if (rightRun)
            {
                BaseScanMode curModel = getCurModel(getMode(modes, curIndex + 1),modes);
                modeStrip.scrollLeft(1);
                return curModel;
            }
        }
        // null means the touch selected no other mode.
        return null;
    }

    @Override
    void updateZoomAndLayout(int seekBarMax, int seekProgress, int maxZoom, int minZoom) {
        // The progress is turned into a zoom level here, so the base method gets the zoom in the
        // argument that normally holds the progress.
        int zoom = getZoomByProgress(seekBarMax, seekProgress, maxZoom, minZoom);
        super.updateZoomAndLayout(seekBarMax, zoom,maxZoom,minZoom);
    }

    @Override
    public int getPicZoom()
    {
        // Uses the same rule as setUpZoom: a stored 0 becomes the LG minimum zoom.
        int zoom = (int)GlobInfo.getConfigValue("ZoomSize", 0);
        return zoom == 0 ? (int) GlobInfo.getLGMinZoom():zoom;
    }

    @Override
    public int getFocusBoxWidth()
    {
        int focusboxWidth = focusView.focusBoxWidth;
        // A width of 0 means the focus view has not set one yet, so the base width is used.
        return focusboxWidth == 0 ? super.getFocusBoxWidth() : focusboxWidth;
    }

    @Override
    public void setLocalZoom(int zoom) {
        RLog.i(TAG, "setLocalZoom: " + zoom);
        // Stores the zoom under "ZoomSize", which getPicZoom, setUpZoom and setSeekBarData all
        // read back.
        GlobInfo.setConfigValue("ZoomSize",zoom);
    }

    @Override
    public OpenCVDetectParam getOpenCVDetectParam() {
        // Starts from the base parameters. auto_zoom takes the value of min_size_ratio, the frame
        // width becomes the loupe focus box value, max_reflection becomes 100, and the remaining
        // listed flags are set to 0.
        OpenCVDetectParam detectParam = super.getOpenCVDetectParam();
        detectParam.auto_zoom = detectParam.min_size_ratio;
        detectParam.is_auto_zoomed = 1;
        detectParam.max_reflection = 100;
        detectParam.frame_width = GlobInfo.LUPE_FOCUS_BOX_VALUE;
        detectParam.double_pixel = 0;
        detectParam.image_color = 0;
        detectParam.validate_size_ratio = 0;
        detectParam.detect_rotate = 0;
        detectParam.detect_block = 0;
        return detectParam;
    }

    @Override
    public Rect getCrop(int imageHeight, int imageWidth, OpenCVUtils opencvUtils) {
        Rect detectRect = new Rect();
        // The width passed is worked out from the height as 4*imageHeight/3, so a 720 px height
        // gives 960. The result is whatever Rect getCropArea returns.
        detectRect = opencvUtils.getCropArea(imageHeight, 4*imageHeight/3, GlobInfo.M_PREVIEWHEIGHT, GlobInfo.LUPE_FOCUS_BOX_VALUE, Constants.getS2iPicBorder(), Constants.getS2iPicWidth(), detectRect);
        return detectRect;
    }
    @Override
    public void handlePreviewImageData(byte[] data, long dataLength, int imageWidth, int imageHeight, int imageType, boolean isImageSave, List<Float> evList, float focusDistance) {
        RLog.i(TAG, "handlePreviewImageData check exposure value");
        // A frame judged too dark is not processed. Preview callbacks restart so the next frame is
        // delivered.
        if (Constants.isCheckExposureValue()) {
            if (checkLightAndEvValue(evList)) {
                cameraInterface.startPreviewCallBack();
                return;
            }
        }
        super.handlePreviewImageData(data, dataLength, imageWidth, imageHeight, imageType, isImageSave, evList, focusDistance);
    }

    private boolean checkLightAndEvValue(List<Float> infoList) {
        if (infoList == null) {
            return false;
        }
        if (!Constants.isCheckExposureValue()) {
            return false;
        }
        // Reads the EV from index 1, so a non-null list must have at least two entries. An EV of
        // 12 passes and processing continues. An EV of 8, or exactly 10, counts as too dark and
        // returns true.
        float ev = infoList.get(1).floatValue();
        if (ev > 10.0F) {
            return false;
        }
        // Too dark for the loupe: show the tip dialog once
        if (BaseS2iCameraActivity.sAlertDialog == null) {
            BaseS2iCameraActivity.createLoupeTipDialog(context, R.string.s2i_loupe_tip_android);
        }
        return true;
    }

}
