/*
 * Process-wide singleton holding the SDK's shared state: the host Application, the parsed
 * client-init model, the Volley queue and the location service. setApplicationContext must run
 * first; it stores the Application and runs init. init restores the saved client-init JSON and
 * registers lifecycle callbacks that start location with the first camera screen and stop it with
 * the last. startS2iCamera then reads that state to open the initialization screen, the login
 * screen or one of three camera activities. Static helpers track open activities for exit and
 * forward decoding to the cloud scan mode.
 */
package com.selvara.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.selvara.activity.S2iCameraActivity;
import com.selvara.activity.S2iInitializeActivity;
import com.selvara.activity.S2iLoginActivity;
import com.selvara.activity.S2iNormalUvcActivity;
import com.selvara.activity.ScanMode.S2iCloudScanMode;
import com.selvara.camera2.S2iCamera2Activity;
import com.selvara.location.model.S2iLocation;
import com.selvara.net.AbsVolleyNewPostRequest;
import com.selvara.okhttp.nanogrid.model.ClientinitResponseModel;
import com.selvara.util.Constants;
import com.selvara.util.GlobInfo;
import com.selvara.util.LanguageUtil;
import com.selvara.util.RLog;
import com.selvara.util.StringUtils;
import com.selvara.util.ToastUtil;

import com.selvara.database.DatabaseHelper;
import com.selvara.location.S2iAMapLocationService;
import com.selvara.location.S2iHuaweiLocationService;
import com.selvara.location.S2iLocationServiceInterface;
import com.selvara.util.Global;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class S2iClientManager {
    /**
     * Set by setApplicationContext. startS2iCamera, startLocation and getWebServiceUrl use it
     * without a null check, so that call has to come first.
     */
    public static Application ThisApplication;
    /**
     * Restored from preferences in init. It is null when nothing was saved or the parse threw, and
     * it gates startS2iCamera and supplies the server GPS interval.
     */
    public static ClientinitResponseModel mClientInit;
    /**
     * Created empty in init, and null until init runs with an Application.
     */
    public static ArrayDeque<AbsVolleyNewPostRequest> runningRequestQueue;
    /**
     * Built in init from the Application, so it is null before setApplicationContext.
     */
    public static RequestQueue mRequestQueue;
    private static final String TAG = "S2iClientManager";
    private DatabaseHelper databaseHelper = null;
    /**
     * Filled by addActivity and walked by exit and exitModule to finish each activity. An activity
     * leaves it when it is destroyed.
     */
    private static final List<Activity> m_lstView = new LinkedList<>();
    private S2iLocationServiceInterface s2iBaseLocationService;
    public static final boolean IS_LOG_ON = false;
    public static final boolean IS_LOG_TOFILE = false;
    /**
     * Location interval, 60 by default. Any smaller value is raised to 60, and restartLocation
     * compares against this value to skip a restart that would change nothing.
     */
    private int gpsIntervalTime = 60;

    /**
     * Set from the manual flag on every startS2iCamera call, which also saves it in preferences.
     */
    public static boolean SDK = false;
    /**
     * Only recordDecodeNum changes it, and no method resets it.
     */
    private static int decodeNum = 0;
    /**
     * Simple class names of every activity created since init and not yet destroyed, with
     * duplicates kept. remove drops one occurrence, so a second live instance of the same camera
     * screen keeps its name listed.
     */
    private ArrayList<String> locationActivities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        m_lstView.add(activity);

    }

    /**
     * Finishes each listed activity, deletes the photo folder under DCIM, stores ErrCode -1 and
     * ends the process. If the folder path comes back blank, it returns early: the process stays
     * alive and ErrCode is untouched.
     */
    public static void exit() {
        for (Activity activity : m_lstView) {
            activity.finish();
        }
        String sdCardDirPath = GlobInfo.createSDCardDir("/DCIM/S2iTakePic");
        if (StringUtils.isBlank(sdCardDirPath)) {
            return;
        }
        GlobInfo.deleteDirectory(sdCardDirPath);
        GlobInfo.setConfigValue("ErrCode", -1);
        System.exit(0);
    }

    //退出封装sdk的时候调用
    public static void exitModule() {
        // Same steps as exit, but without System.exit, and any exception is printed instead of
        // thrown, so the host app keeps running.
        try {
            for (Activity activity : m_lstView) {
                activity.finish();
            }
            String sdCardDirPath = GlobInfo.createSDCardDir("/DCIM/S2iTakePic");
            if (StringUtils.isBlank(sdCardDirPath)) {
                return;
            }
            GlobInfo.deleteDirectory(sdCardDirPath);
            GlobInfo.setConfigValue("ErrCode", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private S2iClientManager() {
    }

    public static S2iClientManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Does nothing without an Application. Each call builds a new Volley queue and request deque
     * and registers one more set of lifecycle callbacks.
     */
    private void init() {
        if (ThisApplication != null) {
            runningRequestQueue = new ArrayDeque<AbsVolleyNewPostRequest>();
            mRequestQueue = Volley.newRequestQueue(ThisApplication);
            try {
                String strJson;
                boolean autoLogin = GlobInfo.getConfigValue(GlobInfo.USER_AUTO_LOGIN, false);
                // Auto-login reads the JSON saved as secondJson, otherwise firstJson. An empty
                // string means nothing was saved, and mClientInit then keeps its current value.
                if (autoLogin) {
                    strJson = GlobInfo.getConfigValue("secondJson", "");
                } else {
                    strJson = GlobInfo.getConfigValue("firstJson", "");
                }
                RLog.i(TAG, "FROMJSON" + strJson);
                if (!"".equals(strJson)) {
                    Gson gson = new Gson();
                    mClientInit = gson.fromJson(strJson, ClientinitResponseModel.class);
                }
            } catch (Exception e) {
                // A failed parse drops any earlier model, so startS2iCamera treats the client as
                // not initialised.
                mClientInit = null;
            }
            ToastUtil.initWithApplication(ThisApplication);
            GlobInfo.setUserAgent(ThisApplication);
            GlobInfo.initScreenMetrics(ThisApplication);  // 初始化屏幕参数到全局参数
            databaseHelper = new DatabaseHelper(ThisApplication);
            // Location runs only while a camera scan activity (phone or USB camera) exists. Creation
            // starts the service if none is running, and destruction of the last one stops it and
            // drops it.
            ThisApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    String scanActivity = activity.getClass().getSimpleName();
                    // Every created activity is recorded, not only camera screens. A camera screen
                    // starts location only when no service object exists.
                    locationActivities.add(scanActivity);
                    if(TextUtils.equals(scanActivity,"S2iCamera2Activity") || TextUtils.equals(scanActivity,"S2iCameraActivity") || TextUtils.equals(scanActivity,"S2iNormalUvcActivity")){
                        if(s2iBaseLocationService == null) {
                            startLocation();
                        }
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    m_lstView.remove(activity);
                    String scanActivity = activity.getClass().getSimpleName();
                    locationActivities.remove(scanActivity);
                    // The service stops only with the last camera activity: one that opens the
                    // other and finishes is destroyed after the new one was created.
                    if((TextUtils.equals(scanActivity,"S2iCamera2Activity") || TextUtils.equals(scanActivity,"S2iCameraActivity") || TextUtils.equals(scanActivity,"S2iNormalUvcActivity"))
                            && !locationActivities.contains("S2iCamera2Activity") && !locationActivities.contains("S2iCameraActivity") && !locationActivities.contains("S2iNormalUvcActivity")){
                        stopListener();
                        // Dropping the reference makes the next camera screen build a fresh
                        // service through startLocation, which re-reads the location SDK and
                        // interval.
                        s2iBaseLocationService = null;
                    }
                }
            });
        }


    }

    public static int recordDecodeNum() {
        // Returns the count after incrementing, so the first call returns 1.
        decodeNum++;
        return decodeNum;
    }

    private void startLocation() {
        // Builds a new service from the current settings and starts it. An exception is only
        // logged, and s2iBaseLocationService keeps whatever was assigned before the failure.
        try {
            SelvaRaModule.Language sdkLanguage = LanguageUtil.getCurrentLanguage();
            // A server interval overrides the field, clamped to at least 60: 30 becomes 60, while
            // 120 stays 120. Without client-init data, the field's current value is used.
            if(mClientInit != null && mClientInit.getSoftware() != null){
                gpsIntervalTime = mClientInit.getSoftware().getGpsIntervalTime();
                if(gpsIntervalTime<60){
                    gpsIntervalTime = 60;
                }
            }
            //默认间隔60秒
            String locationSDK = GlobInfo.getLocationSDK(ThisApplication);
            // "google" selects the AMap service; any other value, including null, the Huawei fused
            // location service.
            if ("google".equals(locationSDK)){
                s2iBaseLocationService = new S2iAMapLocationService(ThisApplication, Global.getAMapToken(ThisApplication), gpsIntervalTime, sdkLanguage);
            }else{
                s2iBaseLocationService = new S2iHuaweiLocationService(ThisApplication,gpsIntervalTime,sdkLanguage);
            }
            s2iBaseLocationService.start(gpsIntervalTime);
        } catch (Exception e) {
            RLog.e(TAG,"startLocation exception: "+e.getMessage());
        }
    }

    public S2iLocation getS2iLocation(){
        // Null until a camera screen starts location and again after the last one is destroyed;
        // otherwise the service's own result is passed through.
        if(s2iBaseLocationService == null){
            return null;
        }
        return s2iBaseLocationService.getLocation();
    }

    /**
     * Lazy holder: INSTANCE is built when this class is first loaded, on the first getInstance
     * call, under the JVM's class-initialization locking.
     */
    private abstract static class SingletonHolder {
        static final S2iClientManager INSTANCE = new S2iClientManager();
    }

    public void restartLocation(int gpsIntervalTime){
        restartLocation(gpsIntervalTime,false);
    }

    public void restartLocation(int gpsIntervalTime,boolean isForce){
        // Clamping comes first: asking for 30 while the interval is 60 becomes 60 and returns
        // early unless isForce is set.
        if(gpsIntervalTime<60){
            gpsIntervalTime = 60;
        }
        if(this.gpsIntervalTime == gpsIntervalTime && !isForce){
            return;//定位时间相同直接返回
        }
        this.gpsIntervalTime = gpsIntervalTime;
        // The running service is stopped and then restarted with the new interval. When no service
        // exists, startLocation builds one, which can start location with no camera screen open.
        stopListener();
        if(s2iBaseLocationService == null){
            // startLocation re-reads the server interval when client-init data has one, so on this
            // path the requested value is replaced by the server's.
            startLocation();
        }else{
            s2iBaseLocationService.start(this.gpsIntervalTime);
        }
    }


    private void stopListener(){
        if(s2iBaseLocationService != null){
            s2iBaseLocationService.stop();
        }
    }

    // 启动摄像头扫码
    public static void startS2iCamera(boolean sdkManual) {
        Intent intent = new Intent();
        // The intent is started from the Application context rather than an activity, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle bundle = new Bundle();

        SDK = sdkManual;
        GlobInfo.setConfigValue("S2iSDK", sdkManual);
        // A camera or login screen opens only when client-init data was loaded and isInit is saved
        // as true; otherwise the initialization screen runs first.
        if (mClientInit != null && GlobInfo.getConfigValue("isInit", false)) {
            //如果是强制登录并且当前不是自动登录那么就要弹出手输页面
            if (Constants.isForceLogin() && !GlobInfo.getConfigValue(GlobInfo.USER_AUTO_LOGIN, false)) {
                bundle.putBoolean("firstLogin", true);
                intent.putExtras(bundle);
                intent.setClass(ThisApplication, S2iLoginActivity.class);
            } else {
                //获取默认camera版本
                //camera1 or camera2 (默认true:camera2,false:camera1)
                RLog.i("CamereaVersion","Login:cameraVersion:"+Constants.getCameraVersion()+"  sp="+GlobInfo.getConfigValue(GlobInfo.STR_REG_ISCAMERA1, true)+"  dbSP="+GlobInfo.isDebug());
                boolean cameraVersion = Constants.getCameraVersion();

                if (Constants.getOtgMode() == Constants.otgMode.ONLY_OTG_MODE) {
                    // 仅 OTG 模式：USB 摄像头界面就是扫码界面
                    intent.setClass(ThisApplication, S2iNormalUvcActivity.class);
                } else if (cameraVersion) {
                    Constants.setCamereName("Camera2");
                    intent.setClass(ThisApplication, S2iCamera2Activity.class);
                } else {
                    RLog.i("CamereaVersion","Camera1");
                    Constants.setCamereName("Camera1");
                    intent.setClass(ThisApplication, S2iCameraActivity.class);
                }

            }

        } else {
            intent.setClass(ThisApplication, S2iInitializeActivity.class);
        }
        ThisApplication.startActivity(intent);
    }

    static int startS2iDecode(byte[] data, int width, int height,
                                     int format, boolean automatic) {
        // Package-private; host apps reach it through SelvaRaModule. The cloud scan mode's int
        // result is returned unchanged.
        return S2iCloudScanMode.getInstance().decode(data, width, height,
                format, automatic);
    }

    static void startS2iClient() {
        S2iCloudScanMode.getInstance().startClient();
    }


    public DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }

    /**
     * The backend in use: the server URL chosen in the settings (pref WEB_URL), else the
     * webServiceUrl of frameworklocal.
     */
    public static String getWebServiceUrl() {
        String webUrl = GlobInfo.getConfigValue("WEB_URL", "");
        return TextUtils.isEmpty(webUrl) ? GlobInfo.getWebServiceUrl(ThisApplication) : webUrl;
    }


    public void setApplicationContext(Application application) {
        // Must precede any call that uses ThisApplication. Exceptions from init are printed and
        // swallowed, keeping whatever init set up before the failure.
        ThisApplication = application;
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




}
