/*
 * STAND-IN for the in-house UVC SDK com.selvara.s2iuvc (not in the tree, served by no registry):
 * the interface through which the SDK's USB camera screen asks the app for its settings, detection
 * of each frame, decodes and result screens. The app implements it (Listener.UvcSDKCallback); the
 * SDK hands it a Handler to which the app posts its answers (see S2iUvcSDK).
 */
package com.selvara.s2iuvc.uvccallback;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;

import com.selvara.s2iuvc.model.S2iUvcModel;

public interface UvcSDKInterface {
    S2iUvcModel getUvcModel();

    void setActivityContext(Context context);

    void doClientRequest(Context context);

    void addActivityToSDKManager(Activity activity);

    void toLogin(Context context);

    void cancelAllRequest();

    void setCurrentDpi(boolean currentDpi);

    SpannableStringBuilder getDetectResultInfo();

    void callPdt(int recordErrorCount);

    void setToastUtilString(String key);

    void gotoSetting();

    void setDecodeHandler(Handler decodeHandler);

    void gotoDecodeDetail();

    void doDetect(Context context, byte[] data, int imgWidth, int imgHeight, int x, int y);

    void setCodeType(int codeType);

    int getCodeType();
}
