/*
 * Public entry point of the SDK. Host apps call init with their Application, register result and
 * init callbacks, set the UI language, then start the camera, the scan client or a single decode.
 * Each call forwards to S2iClientManager, which holds the shared state. Umeng analytics is
 * pre-initialised in init and fully initialised on each camera or client start, both of which read
 * the Application that init stores, so init must come first.
 */
package com.selvara.main;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.S2i.s2i.R;
import com.selvara.util.GlobInfo;
import com.selvara.util.ToastUtil;
import com.umeng.commonsdk.UMConfigure;

public class SelvaRaModule {

    /**
     * Static, so one callback serves the whole process, and a later set replaces the earlier one.
     */
    public static SelvaRaResultInterface selvaRaResultInterface;
    /**
     * Static like the result callback; a later set replaces the earlier one.
     */
    public static S2iClientInitInterface s2iClientInitInterface;
    private static final String UMENG_SDK_KEY = "YOUR_UMENG_APP_KEY";
    private SelvaRaModule() {
    }

    /**
     * Get SelvaRa SDK version!
     *
     * @return SelvaRa SDK version!
     */
    public static String getSDKVersion() {
        return "5.12.1";
    }

    public static void init(Application application){
        S2iClientManager.getInstance().setApplicationContext(application);
        // Order matters: setApplicationContext sets ThisApplication, which this line reads for the
        // debuggable flag. Umeng logging is therefore on only in debuggable builds.
        boolean isDebug =  (S2iClientManager.ThisApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        UMConfigure.setLogEnabled(isDebug);
        UMConfigure.preInit(application, UMENG_SDK_KEY, GlobInfo.getApplicationName());
    }

    /**
     * 友盟初始化
     * */
    private static void initUM() {
        // Runs after every camera or client start, so the full Umeng init can run several times in
        // one process.
        UMConfigure.init(S2iClientManager.ThisApplication,UMENG_SDK_KEY, GlobInfo.getApplicationName(), UMConfigure.DEVICE_TYPE_PHONE,"");
    }
    /**
     * Initialize the SelvaRaResultInterface class, used to interact with the calling method.
     *
     * @param selvaRa results callbacks interface
     */
    public static void setSelvaRaResultInterface(SelvaRaResultInterface selvaRa) {
        try {
            selvaRaResultInterface = selvaRa;
        } catch (Exception e) {
            ToastUtil
                    .showToast(S2iClientManager.ThisApplication
                            .getString(R.string.s2i_uvc_callback_not_set_exception_android));
        }
    }

    public enum Language {
        S2I_LANGUAGE_NO_SET,
        S2I_LANGUAGE_ZH,
        S2I_LANGUAGE_EN,
        S2I_LANGUAGE_FR,
        S2I_LANGUAGE_DE,
        S2I_LANGUAGE_JP
    }

    /**
     * @param sdkLanguage S2i内部包含英文、中文、法文、德文及日文
     */
    public static void setSDKLanguage(Language sdkLanguage){
        // Each language is saved as its GlobInfo constant under SDK_LANGUAGE, and NO_SET saves
        // null. Passing null throws NullPointerException, because a switch on an enum calls
        // ordinal().
        switch (sdkLanguage){
            case S2I_LANGUAGE_ZH:
                GlobInfo.setConfigValue(GlobInfo.SDK_LANGUAGE,GlobInfo.SDK_LANGUAGE_CH);
                break;
            case S2I_LANGUAGE_EN:
                GlobInfo.setConfigValue(GlobInfo.SDK_LANGUAGE,GlobInfo.SDK_LANGUAGE_EN);
                break;
            case S2I_LANGUAGE_FR:
                GlobInfo.setConfigValue(GlobInfo.SDK_LANGUAGE,GlobInfo.SDK_LANGUAGE_FR);
                break;
            case S2I_LANGUAGE_DE:
                GlobInfo.setConfigValue(GlobInfo.SDK_LANGUAGE,GlobInfo.SDK_LANGUAGE_DE);
                break;
            case S2I_LANGUAGE_JP:
                GlobInfo.setConfigValue(GlobInfo.SDK_LANGUAGE,GlobInfo.SDK_LANGUAGE_JP);
                break;
            case S2I_LANGUAGE_NO_SET:
            default:
                GlobInfo.setConfigValue(GlobInfo.SDK_LANGUAGE,null);
                break;
        }
    }

    /**
     * Initialize the SelvaRaInitInterface class, used to interact with the calling method.
     *
     * @param s2iClientInit initialize callbacks interface
     */
    public static void setS2iClientInitInterface(S2iClientInitInterface s2iClientInit) {
        try {
            s2iClientInitInterface = s2iClientInit;
        } catch (Exception e) {
            ToastUtil
                    .showToast(S2iClientManager.ThisApplication
                            .getString(R.string.s2i_client_callback_not_set_exception_android));
        }
    }

    /**
     * Decode image data with SelvaRa SDK
     */
    public static int startS2iDecode(byte[] data, int width, int height,
                                     int format, boolean automatic) {
        // The data, size and format go to the cloud scan mode unchanged, and its int result is
        // passed back.
        return S2iClientManager.startS2iDecode(data, width,
                height, format, automatic);
    }

    /**
     * Start the SelvaRa camera
     */
    public static void startS2iCamera(boolean manual) {
        // Opens the screen S2iClientManager picks from the saved init state, stores manual as the
        // SDK flag, then completes Umeng init.
        S2iClientManager.startS2iCamera(manual);
        initUM();
    }

    /**
     * Start SelvaRa SDK
     */
    public static void startS2iClient() {
        // Starts the cloud scan client, then completes Umeng init, as startS2iCamera does.
        S2iClientManager.startS2iClient();
        initUM();
    }
}
