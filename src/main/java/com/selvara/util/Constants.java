package com.selvara.util;

import com.selvara.main.S2iClientManager;
import com.selvara.okhttp.nanogrid.model.DeviceConfig;

/**
 * Keys and scan settings of the SDK. The settings come from the device configuration that the
 * backend gives at client init (S2iClientManager.mClientInit), with defaults when there is none.
 */
public class Constants {
    /**
     * Pref key of the scan mode (a BaseScanMode.ScanModel name).
     */
    public static final String S2I_SCAN_CODE_KEY = "S2I_SCAN_CODE_KEY";
    /**
     * Pref key of the custom mode's mask (a MaskScanView.MaskType name).
     */
    public static final String S2I_SCAN_CODE_MASK = "S2I_SCAN_CODE_MASK";
    /**
     * JPEG quality when the device configuration gives none.
     */
    public static final int N_JPG_COMPRESS = 90;
    private static final String STR_CAMERA_NAME = "cameraName";

    private Constants() {
    }

    /**
     * The device configuration of the client init, or null before it.
     */
    public static DeviceConfig getDeviceConfigInfo() {
        if (S2iClientManager.mClientInit == null || S2iClientManager.mClientInit.getUniqueDevice() == null
                || S2iClientManager.mClientInit.getUniqueDevice().getDevice() == null) {
            return null;
        }
        return S2iClientManager.mClientInit.getUniqueDevice().getDevice().getDeviceConfig();
    }

    /**
     * Whether the user must sign in before scanning.
     */
    public static boolean isForceLogin() {
        DeviceConfig deviceConfig = getDeviceConfigInfo();
        return deviceConfig != null && deviceConfig.isForceLogin();
    }

    /**
     * Whether scanning needs a location fix.
     */
    public static boolean getForceGPSStatus() {
        DeviceConfig deviceConfig = getDeviceConfigInfo();
        return deviceConfig != null && deviceConfig.isForceGps();
    }

    /**
     * Whether the user has switched the GPS check on in the settings (pref gpsStatus).
     */
    public static boolean getNativeGpsStatus() {
        return GlobInfo.getConfigValue(GlobInfo.STR_GPS_STAUTUS, false);
    }

    public static int getJpegCompress() {
        DeviceConfig deviceConfig = getDeviceConfigInfo();
        if (deviceConfig == null || deviceConfig.getJpegCompress() <= 0) {
            return N_JPG_COMPRESS;
        }
        return deviceConfig.getJpegCompress();
    }

    /**
     * true: Camera2, false: Camera1. The settings' "old camera interface" switch (pref
     * openCamera1, debug mode only) chooses Camera1.
     */
    public static boolean getCameraVersion() {
        return !(GlobInfo.isDebug() && GlobInfo.getConfigValue(GlobInfo.STR_REG_ISCAMERA1, false));
    }

    public static void setCamereName(String cameraName) {
        GlobInfo.setConfigValue(STR_CAMERA_NAME, cameraName);
    }

    /* ---- epic (texture sample) management (issue 8) ---- */

    /**
     * Whether the sign-in screens offer the mobile number with an SMS code beside the password
     * (frameworklocal key mobilePhoneLogin, on when absent).
     */
    public static boolean isMobilePhoneLogin() {
        try {
            return new org.json.JSONObject(Global.getJson(S2iClientManager.ThisApplication)).optBoolean("mobilePhoneLogin", true);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * The unique number of a code: CLIENT[4] + SERIAL[8] + PRODUCT[4], zero padded; a missing part
     * counts as 0.
     */
    public static String getGlobalSerialNumber(Integer clientId, Integer serialNumber, Integer productId) {
        return String.format(java.util.Locale.US, "%04d%08d%04d", clientId == null ? 0 : clientId,
                serialNumber == null ? 0 : serialNumber, productId == null ? 0 : productId);
    }

    /* ---- result screens and decode history (issue 6) ---- */

    /**
     * Folder under filesDir where the result voices are cached.
     */
    public static final String MUSIC_DIR_PATCH = "s2iMusic";
    /**
     * Folder (GlobInfo.createSDCardDir) where BitmapCache keeps the result images.
     */
    public static final String IMG_CACHE_DIR_PATH = "s2iImage";
}
