/*
 * Stores the Application passed to setApplicationContext in a static field and also uses it to set
 * up the toast helper. startS2iEpicManagement later uses that Application to open one of two
 * screens. It reads the saved user token from GlobInfo: an empty token opens S2iEpicLoginActivity,
 * and any other value opens S2iEpicMainActivity. setApplicationContext must run before
 * startS2iEpicManagement, because the launch depends on the static Application being set.
 */
package com.selvara.zenmerel.main;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.selvara.zenmerel.activity.S2iEpicMainActivity;
import com.selvara.zenmerel.activity.S2iEpicLoginActivity;
import com.selvara.zenmerel.util.S2iEpicLog;
import com.selvara.zenmerel.util.S2iEpicToastUtil;
import com.selvara.util.GlobInfo;

public class S2iEpicClientManager {
    private static final String TAG = "S2iEpicClientManager";
    private static Application ThisApplication;

    static S2iEpicClientManager getInstance() {
        return S2iEpicClientManagerHolder.INSTANCE;
    }

    private S2iEpicClientManager() {

    }

    void setApplicationContext( Application context ) {
        S2iEpicClientManager.ThisApplication = context;
        // A failure during toast setup is printed and ignored, so the Application stays stored
        // even when that step throws.
        try{
            S2iEpicToastUtil.initWithApplication(context);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    static void startS2iEpicManagement(){
        S2iEpicLog.i(TAG,"start s2i epic");
        Intent i = new Intent();
        // This flag is required because the activity is started from an Application context, not
        // from an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String token = GlobInfo.getConfigValue( GlobInfo.EPIC_USER_TOKEN, "");
        if (TextUtils.isEmpty(token)) {
            i.setClass( ThisApplication, S2iEpicLoginActivity.class );
        } else {
            i.setClass( ThisApplication, S2iEpicMainActivity.class );
        }
        ThisApplication.startActivity(i);
    }

    private static class S2iEpicClientManagerHolder {
        static final S2iEpicClientManager INSTANCE = new S2iEpicClientManager();
    }
}
