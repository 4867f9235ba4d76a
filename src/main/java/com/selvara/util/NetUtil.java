package com.selvara.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selvara.main.S2iClientManager;

/**
 * 网络工具
 */
public class NetUtil {

    private NetUtil() {
    }

    /**
     * Whether the device has a connected network.
     */
    public static boolean checkNetworkState() {
        ConnectivityManager manager = (ConnectivityManager) S2iClientManager.ThisApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
