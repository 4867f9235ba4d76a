package com.selvara.net;

import com.google.gson.Gson;
import com.selvara.main.S2iClientManager;
import com.selvara.okhttp.nanogrid.model.ClientinitResponseModel;
import com.selvara.util.GlobInfo;

public class GsonParser {
    public void parserResponse(ClientinitResponseModel mClientInit) {
        if (mClientInit != null) {
            S2iClientManager.mClientInit = mClientInit;
            Gson gson = new Gson();
            // The response is stored as JSON under "secondJson" when auto-login is on and under
            // "firstJson" otherwise, so each path keeps its own copy.
            if (GlobInfo.getConfigValue(
                    GlobInfo.USER_AUTO_LOGIN, false)){
                GlobInfo.setConfigValue("secondJson", gson.toJson(S2iClientManager.mClientInit));
            }else {
                GlobInfo.setConfigValue("firstJson", gson.toJson(S2iClientManager.mClientInit));
            }
            if (S2iClientManager.mClientInit != null
                    && S2iClientManager.mClientInit.getSoftware() != null) {
                // Every parsed response restarts location with the GPS interval the server sends.
                int gpsIntervalTime = S2iClientManager.mClientInit.getSoftware().getGpsIntervalTime();
                S2iClientManager.getInstance().restartLocation(gpsIntervalTime);
            }
        }
    }
}
