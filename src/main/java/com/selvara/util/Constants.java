/*
 * Gathers the SDK's scan settings as static getters over three sources: the device configuration
 * inside S2iClientManager.mClientInit, local prefs read through GlobInfo.getConfigValue, and the
 * host's settings JSON from Global.getJson. Most getters fall back to a fixed default when the
 * configuration is absent or holds zero or less, so callers may run before the client init. Zoom
 * and box getters chain: the hidden, OpenCV and S2i QR zooms build on getDeviceDefaultZoom, and
 * the per-mode box widths build on getFocusBoxWidth. Nothing is cached, so every call reads its
 * sources again and a changed pref takes effect on the next call.
 */
package com.selvara.util;

import com.selvara.activity.CameraInterface;
import com.selvara.main.S2iClientManager;
import com.selvara.okhttp.nanogrid.model.DeviceConfig;
import com.selvara.okhttp.nanogrid.model.SoftwareShootingMode;
import com.selvara.s2idetect.SlaviDetectParam;
import com.selvara.s2iopencv.OpenCVDetectParam;
import com.selvara.s2iopencv.Rect;

import java.util.ArrayList;
import java.util.List;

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
    /**
     * Pref key under which setCamereName stores the camera name.
     */
    private static final String STR_CAMERA_NAME = "cameraName";

    /**
     * The private constructor means the class is used only through its static members.
     */
    private Constants() {
    }

    /**
     * The device configuration of the client init, or null before it.
     */
    public static DeviceConfig getDeviceConfigInfo() {
        // Each link of the chain is checked, so a client init without a device or device model
        // gives null rather than an exception. The getters below then fall back to their defaults.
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
        // With no configuration the answer is false, so sign-in is not forced before the client
        // init.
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
        // A quality of zero or less from the backend counts as unset. For example, a configured 0
        // yields 90, while a configured 75 is used as is.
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
        // Camera1 needs both debug mode and the pref. In a non-debug build the pref is ignored and
        // the result is always true (Camera2).
        return !(GlobInfo.isDebug() && GlobInfo.getConfigValue(GlobInfo.STR_REG_ISCAMERA1, false));
    }

    public static void setCamereName(String cameraName) {
        GlobInfo.setConfigValue(STR_CAMERA_NAME, cameraName);
    }

    /**
     * Whether the sign-in screens offer the mobile number with an SMS code beside the password
     * (frameworklocal key mobilePhoneLogin, on when absent).
     */
    public static boolean isMobilePhoneLogin() {
        try {
            // Any failure, such as missing or unreadable settings JSON, ends in true, which is
            // also what optBoolean gives for an absent key.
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
        // Locale.US keeps the digits ASCII on any device locale. Each part is padded to its width,
        // so 12, 345 and 6 give 0012000003450006. A value wider than its field is not cut, so the
        // result can then be longer than 16 digits.
        return String.format(java.util.Locale.US, "%04d%08d%04d", clientId == null ? 0 : clientId,
                serialNumber == null ? 0 : serialNumber, productId == null ? 0 : productId);
    }

    // Image cache (BitmapCache): folder under external storage, the one its reads look in
    // (<external storage>/data/data)
    public static final String IMG_CACHE_DIR_PATH = "data/data";

    /**
     * The level-help timer of the code-scanning mode compares this pref with the mode's name; it is
     * the pref of the current scan mode, which the camera screen keeps up to date.
     */
    public static final String ZOOM_MODE_KEY = S2I_SCAN_CODE_KEY;
    /** Shooting-mode ids of the phone-camera scan modes (the UVC camera is 4). */
    private static final int[] PHONE_SHOOTING_MODES = {1, 2, 3, 5, 6, 7, 8};

    /**
     * The shooting modes of the phone camera that the client init allows; code scanning (1), S2i
     * QR (7) and seal (8) when it names none.
     */
    public static List<Integer> getShootingModeIds() {
        // The order follows the software's list, and within each entry the order of
        // PHONE_SHOOTING_MODES. The contains check stops a mode listed twice from being added
        // twice.
        List<Integer> ids = new ArrayList<>();
        if (S2iClientManager.mClientInit != null && S2iClientManager.mClientInit.getSoftware() != null
                && S2iClientManager.mClientInit.getSoftware().getSoftwareShootingMode() != null) {
            for (SoftwareShootingMode mode : S2iClientManager.mClientInit.getSoftware().getSoftwareShootingMode()) {
                for (int id : PHONE_SHOOTING_MODES) {
                    // A link without a ShootingMode is skipped, as is any id outside the phone
                    // list, such as 4.
                    if (mode.getShootingMode() != null && mode.getShootingMode().getId() == id && !ids.contains(id)) {
                        ids.add(id);
                    }
                }
            }
        }
        // This is also reached when the software lists only non-phone modes, for example only 4;
        // the strip then still gets the three defaults.
        if (ids.isEmpty()) {
            ids.add(1);
            ids.add(7);
            ids.add(8);
        }
        return ids;
    }

    /** Number of scan modes on the camera screen's mode strip. */
    public static int getFocusModuleCount() {
        // This counts the same list the strip is built from. It is never 0, because
        // getShootingModeIds never returns an empty list.
        return getShootingModeIds().size();
    }

    public static boolean isShowSettings() {
        // This getter and the next three read the host's settings through Global, using the
        // application context held by S2iClientManager.
        return Global.showSettings(S2iClientManager.ThisApplication);
    }

    public static boolean isShowLevelBar() {
        return Global.getShowLevel(S2iClientManager.ThisApplication);
    }

    public static boolean isOpenFlash() {
        return Global.getForcedFlash(S2iClientManager.ThisApplication);
    }

    public static int getDpi() {
        return Global.getDpi(S2iClientManager.ThisApplication);
    }

    /** Professional mode (debug setting): DPI button and switch. */
    public static boolean isProfessional() {
        return GlobInfo.getConfigValue("professional", false);
    }

    /**
     * These switches read only local prefs with fixed defaults; the device configuration plays no
     * part.
     */
    public static boolean findSmallCode() {
        return GlobInfo.getConfigValue("findSmallCode", false);
    }

    public static boolean isDetectShape() {
        return GlobInfo.getConfigValue("detectShape", false);
    }

    public static boolean isImproveHistogram() {
        return GlobInfo.getConfigValue(GlobInfo.STR_IMPROVE_HISTORGRAM, false);
    }

    public static boolean autoZoom() {
        return GlobInfo.getConfigValue("autoZoom", true);
    }

    public static boolean isForceUpload() {
        return GlobInfo.getConfigValue("forceUpload", false);
    }

    public static boolean isForceTip() {
        return GlobInfo.getConfigValue("forceTip", false);
    }

    /** Successful detections in a row before a code image is sent. */
    public static int getStableImageCount() {
        return GlobInfo.getConfigValue("stableImageCount", 2);
    }

    public static boolean isInspection() {
        return GlobInfo.isInspection;
    }

    /** Frames between two inspection uploads. */
    public static int getInspectionInterval(int defaultInterval) {
        // The caller supplies the default, so each mode keeps its own interval until the pref is
        // set.
        return GlobInfo.getConfigValue("inspectionInterval", defaultInterval);
    }

    public static int getInspectionJpegCompress() {
        return getJpegCompress();
    }

    /** Largest share (percent) of glare pixels that a sent code may hold. */
    public static int getReflectDiff() {
        DeviceConfig config = getDeviceConfigInfo();
        // A configured value of 0 or less counts as unset and yields 30 percent.
        return config != null && config.getReflectDiff() > 0 ? config.getReflectDiff() : 30;
    }

    public static float getMaxFocusLength() {
        DeviceConfig config = getDeviceConfigInfo();
        // Falls back to 10 when the configuration gives no positive focus length.
        return config != null && config.getFocusLength() > 0 ? config.getFocusLength() : 10f;
    }

    public static float getMinRescaleFactor() {
        // These fixed bounds feed getSlaviDetectParam. The S2i QR pair below is a separate range
        // and is not used there.
        return 0.8f;
    }

    public static float getMaxRescaleFactor() {
        return 1.25f;
    }

    public static float getS2iQrMinRescaleFactor() {
        return 0.6f;
    }

    public static float getS2iQrMaxRescaleFactor() {
        return 1.1f;
    }

    /**
     * 0: device without its own configuration (the generic one, id 1, or none): the viewfinder
     * can be optimised; 1: configured device.
     */
    public static int getDeviceState() {
        DeviceConfig config = getDeviceConfigInfo();
        // For example, a configuration with id 1 gives 0, just as no configuration does; any other
        // id gives 1.
        return config == null || config.getId() == 1 ? 0 : 1;
    }

    /** Page of the supported phones (frameworklocal supportDeviceUrl), empty when none. */
    public static String getSupportDeviceUrl() {
        try {
            // A missing key and unreadable JSON both give the empty string, so callers test for
            // empty rather than null.
            return new org.json.JSONObject(Global.getJson(S2iClientManager.ThisApplication)).optString("supportDeviceUrl", "");
        } catch (Exception e) {
            return "";
        }
    }

    /** Camera zoom of the device: the zoom the user optimised, else the configured one. */
    public static int getDeviceDefaultZoom() {
        // A saved user zoom above 0 overrides the configuration; 0, the default, means none was
        // saved.
        int custom = GlobInfo.getConfigValue(GlobInfo.S2I_CUSTOM_ZOOM_RATIO, 0);
        if (custom > 0) {
            return custom;
        }
        DeviceConfig config = getDeviceConfigInfo();
        // For example, with no saved zoom and a configured 0 the result is 20.
        return config != null && config.getZoom() > 0 ? config.getZoom() : 20;
    }

    public static int getOpenCvConfigZoom() {
        return getDeviceDefaultZoom();
    }

    public static int getOpenCvDefaultZoom(CameraInterface cameraInterface) {
        // Clamps to the camera's maximum, so a configured 25 on a camera whose maximum is 10 gives
        // 10.
        return Math.min(getOpenCvConfigZoom(), cameraInterface.getMaxZoom());
    }

    public static int getS2iQrCodeZoom(CameraInterface cameraInterface) {
        return getOpenCvDefaultZoom(cameraInterface);
    }

    /** Side of the focus box in screen pixels. */
    public static int getFocusBoxWidth() {
        // The local width wins only when the switch is on and GlobInfo.FOCUS_BOX_WIDTH holds a
        // width above 0.
        if (GlobInfo.getConfigValue("useLocalFocusBoxWidth", false) && GlobInfo.FOCUS_BOX_WIDTH > 0) {
            return GlobInfo.FOCUS_BOX_WIDTH;
        }
        DeviceConfig config = getDeviceConfigInfo();
        // The configuration holds one width per DPI setting. The 2000 width is used when the DPI
        // is 2000, and the 800 width for any other DPI.
        int width = config == null ? 0 : getDpiValue() == 2000 ? config.getDpi2000FocusBoxWidth() : config.getDpi800FocusBoxWidth();
        // Without a positive width the box is three fifths of the screen width; for example, a
        // 1080 screen gives 648.
        return width > 0 ? width : GlobInfo.M_NSCREENWIDTH * 3 / 5;
    }

    public static int getFocusBoxHeight() {
        DeviceConfig config = getDeviceConfigInfo();
        int height = config == null ? 0 : getDpiValue() == 2000 ? config.getDpi2000FocusBoxHeight() : config.getDpi800FocusBoxHeight();
        // The configured height is ignored while the local switch is on, so a local width always
        // gives a square box. Without a positive height the box is square too.
        return height > 0 && !GlobInfo.getConfigValue("useLocalFocusBoxWidth", false) ? height : getFocusBoxWidth();
    }

    public static int getS2iQrFocusBocWidth() {
        // The seal and hidden boxes follow the same rule: the mode's own local width is used only
        // when the switch is on and that width is above 0, otherwise the common box width.
        return GlobInfo.S2I_QR_FOCUS_WIDTH > 0 && GlobInfo.getConfigValue("useLocalFocusBoxWidth", false)
                ? GlobInfo.S2I_QR_FOCUS_WIDTH : getFocusBoxWidth();
    }

    public static int getSealFocusBoxWidth() {
        return GlobInfo.S2I_SEAL_FOCUS_WIDTH > 0 && GlobInfo.getConfigValue("useLocalFocusBoxWidth", false)
                ? GlobInfo.S2I_SEAL_FOCUS_WIDTH : getFocusBoxWidth();
    }

    private static int getDpiValue() {
        // The pref stores the DPI as text, so it is parsed back here; the host's getDpi value is
        // the default when the pref is unset.
        return Integer.parseInt(GlobInfo.getConfigValue(GlobInfo.DPI, String.valueOf(getDpi())));
    }

    public static int getS2iPicWidth() {
        DeviceConfig config = getDeviceConfigInfo();
        // The output image width, height and border fall back to 512, 512 and 16 when the
        // configuration gives no positive value.
        return config != null && config.getS2iPicWidth() > 0 ? config.getS2iPicWidth() : 512;
    }

    public static int getS2iPicHeight() {
        DeviceConfig config = getDeviceConfigInfo();
        return config != null && config.getS2iPicHeight() > 0 ? config.getS2iPicHeight() : 512;
    }

    public static int getS2iPicBorder() {
        DeviceConfig config = getDeviceConfigInfo();
        return config != null && config.getS2iPicBorder() > 0 ? config.getS2iPicBorder() : 16;
    }

    /** 1 when the code area is judged in partitions (block detection). */
    public static int isDetectBlock() {
        // Returned as 1 or 0 because OpenCVDetectParam.detect_block holds an int.
        return GlobInfo.getConfigValue("detectBlock", false) ? 1 : 0;
    }

    /** Detection defaults: a new object each call, so a mode may change its copy. */
    public static OpenCVDetectParam getOpenCvDefaultParam() {
        // Only the fields set below are filled; all other fields keep the values OpenCVDetectParam
        // starts with.
        OpenCVDetectParam param = new OpenCVDetectParam();
        param.frame_width = getFocusBoxWidth();
        param.max_reflection = getReflectDiff();
        param.detect_block = isDetectBlock();
        // The block detection grid is 4 partitions across and 6 down.
        param.partition_width_num = 4;
        param.partition_height_num = 6;
        param.resize_width = getS2iPicWidth();
        param.resize_height = getS2iPicHeight();
        param.border_size = getS2iPicBorder();
        return param;
    }

    public static boolean getOpencvDetectMseq() {
        // This builds a full default parameter object just to read detect_mseq.
        // getOpenCvDefaultParam does not set that field, so the result reflects the value it
        // starts with.
        return getOpenCvDefaultParam().detect_mseq == 1;
    }

    /** Detector settings for the crop area of a frame. */
    public static SlaviDetectParam getSlaviDetectParam(Rect crop) {
        SlaviDetectParam param = new SlaviDetectParam();
        // The centre is the midpoint of the crop; for example, left 100 and right 300 give a
        // centre x of 200.
        param.crop_center_x = (crop.left + crop.right) / 2;
        param.crop_center_y = (crop.top + crop.bottom) / 2;
        param.crop_width = crop.width();
        param.crop_height = crop.height();
        param.resize_width = getS2iPicWidth();
        param.resize_height = getS2iPicHeight();
        param.border_size = getS2iPicBorder();
        // The detector gets the plain rescale bounds of 0.8 to 1.25, not the S2i QR ones.
        param.min_rescale_factor = getMinRescaleFactor();
        param.max_rescale_factor = getMaxRescaleFactor();
        return param;
    }

    public static String getVersionName() {
        return GlobInfo.getNativeVersionName(S2iClientManager.ThisApplication);
    }

    /** Page where the app update is downloaded (frameworklocal updateSite). */
    public static String getUpdateSite() {
        try {
            // A missing key and unreadable JSON both give the empty string.
            return new org.json.JSONObject(Global.getJson(S2iClientManager.ThisApplication)).optString("updateSite", "");
        } catch (Exception e) {
            return "";
        }
    }

    /** Unread decodes tried again before the failure is shown. */
    public static int getMaxDecodeErrorNum() {
        return GlobInfo.getConfigValue("maxDecodeErrorNum", 3);
    }

    /**
     * Folder under filesDir where the result voices are cached.
     */
    public static final String MUSIC_DIR_PATCH = "s2iMusic";

    /** Zoom of the plain QR/barcode mode. */
    public static final int QR_ZOOM = 1;

    /** The phone model (Build.MODEL), e.g. to spot models on which a mode does not run. */
    public static String getDeviceType() {
        // The null guard lets callers compare the model without their own null check.
        return android.os.Build.MODEL == null ? "" : android.os.Build.MODEL;
    }

    /** The software of the client init, or null before it. */
    public static com.selvara.okhttp.nanogrid.model.Software getSoftware() {
        return S2iClientManager.mClientInit == null ? null : S2iClientManager.mClientInit.getSoftware();
    }

    /**
     * Whether the plain QR mode may open a code's content: 1 when it may, 0 when a blacklist entry
     * is in it, -1 when the software has a whitelist and no entry of it is in the content.
     */
    public static int checkQrCodeWhiteBlackList(com.selvara.okhttp.nanogrid.model.Software software, String content) {
        // With no software record, as before the client init, all content is allowed.
        if (software == null) {
            return 1;
        }
        // The blacklist is checked first, so content matching both lists is refused. For example,
        // whitelist [shop] and blacklist [pay] give 0 for "shop/pay".
        if (software.getQrcodeBlackList() != null) {
            for (String entry : software.getQrcodeBlackList()) {
                // Empty entries are skipped because every string contains the empty string, which
                // would match all content.
                if (!entry.isEmpty() && content.contains(entry)) {
                    return 0;
                }
            }
        }
        // A null or empty whitelist means no restriction, so the result is 1 once the blacklist
        // check has passed.
        if (software.getQrcodeWhiteList() != null && !software.getQrcodeWhiteList().isEmpty()) {
            for (String entry : software.getQrcodeWhiteList()) {
                if (!entry.isEmpty() && content.contains(entry)) {
                    return 1;
                }
            }
            return -1;
        }
        return 1;
    }

    /** The loupe mode drops frames too dark for it (pref checkExposureValue, on by default). */
    public static boolean isCheckExposureValue() {
        return GlobInfo.getConfigValue("checkExposureValue", true);
    }

    /** Side of the hidden-QR mode's focus box: the debug width once set, else the common one. */
    public static int getHiddenCodeFocusBoxWidth() {
        return GlobInfo.S2I_HIDDEN_FOCUS_WIDTH > 0 && GlobInfo.getConfigValue("useLocalFocusBoxWidth", false)
                ? GlobInfo.S2I_HIDDEN_FOCUS_WIDTH : getFocusBoxWidth();
    }

    /** Zoom of the hidden-QR mode: the one set on its zoom bar (percent of the camera's), else the default. */
    public static int getHiddenCodeZoom(CameraInterface cameraInterface) {
        if (GlobInfo.CUSTOM_HIDDEN_ZOOM_RATIO > 0) {
            // The stored ratio is a percentage of the camera maximum, with a floor of 1. For
            // example, a maximum of 60 at 50 percent gives 30, and a maximum of 10 at 5 percent
            // gives 0, which is raised to 1.
            return Math.max(1, cameraInterface.getMaxZoom() * GlobInfo.CUSTOM_HIDDEN_ZOOM_RATIO / 100);
        }
        return getOpenCvDefaultZoom(cameraInterface);
    }

    /**
     * Width of the document box: the debug width once set, else four fifths of the screen width.
     */
    public static int getS2iDocFocusBocWidth() {
        int local = GlobInfo.getConfigValue(GlobInfo.S2I_DOC_FOCUS_WIDTH, 0);
        // Without the switch the width is four fifths of the screen; for example, a 1080 screen
        // gives 864.
        return local > 0 && GlobInfo.getConfigValue("useLocalFocusBoxWidth", false) ? local : GlobInfo.M_NSCREENWIDTH * 4 / 5;
    }

    /** Height of the document box: the shape of the document code (616 x 400, or 1200 x 400). */
    public static int getS2iDocFocusBocHeight() {
        // Integer division: a width of 864 gives 864 * 400 / 616 = 561 with the small size, or 288
        // with the large one.
        return getS2iDocFocusBocWidth() * 400 / (GlobInfo.getConfigValue("s2i_doc_small_size", true) ? 616 : 1200);
    }

    /**
     * How the USB (OTG) camera is used: OTG_MODE, the phone camera, and the USB camera's screen
     * while one is plugged in (Android opens it on attach); ONLY_OTG_MODE, the USB camera's screen
     * is the scanner.
     */
    public enum otgMode {
        OTG_MODE,
        ONLY_OTG_MODE
    }

    /**
     * Set while a client init answer is awaited; the UVC code clears it on the answer.
     */
    public static boolean GetReponse = false;

    /**
     * The OTG mode: a value stored under the pref otgMode, else frameworklocal otgMode, else
     * OTG_MODE.
     */
    public static otgMode getOtgMode() {
        // The pref wins over the host settings; the JSON is read only when the pref is empty.
        String mode = GlobInfo.getConfigValue("otgMode", "");
        try {
            if (mode.isEmpty()) {
                mode = new org.json.JSONObject(Global.getJson(S2iClientManager.ThisApplication)).optString("otgMode", "");
            }
            // valueOf needs the exact constant name. An unknown or empty name, or unreadable JSON,
            // throws and falls back to OTG_MODE.
            return otgMode.valueOf(mode);
        } catch (Exception e) {
            return otgMode.OTG_MODE;
        }
    }

    /** Whether the app offers sign-in (frameworklocal allowLogin). */
    public static boolean getAllowLogin() {
        return Global.getAllowLogin(S2iClientManager.ThisApplication);
    }

    /**
     * Whether the SDK shows decode results itself (frameworklocal showResult); false while a
     * caller (the epic collection, the points page) takes the scans through
     * SelvaRaModule.selvaRaResultInterface (prefs epic_callback, integral_callback).
     */
    public static boolean isShowHandleResult() {
        // Either callback pref turns off the SDK's own result display, even when the host settings
        // allow it.
        return Global.showResult(S2iClientManager.ThisApplication) && !GlobInfo.getConfigValue("epic_callback", false)
                && !GlobInfo.getConfigValue("integral_callback", false);
    }

    /**
     * Whether the UVC screen goes back to scanning by itself after a result (pref uvcAutoDecode).
     */
    public static boolean isUVCModeAutoDecode() {
        return GlobInfo.getConfigValue("uvcAutoDecode", true);
    }

    /**
     * The USB cameras (product names) that the host app allows (frameworklocal uvcDeviceNames,
     * separated by ";"); empty when it names none.
     */
    public static List<String> getDeviceNames() {
        List<String> names = new ArrayList<>();
        try {
            for (String name : new org.json.JSONObject(Global.getJson(S2iClientManager.ThisApplication))
                    .optString("uvcDeviceNames", "").split(";")) {
                // Names are trimmed and blank pieces dropped; for example, " camA ; ;camB" gives
                // camA and camB.
                if (!name.trim().isEmpty()) {
                    names.add(name.trim());
                }
            }
        } catch (Exception e) {
            // no settings: none
        }
        return names;
    }

    /**
     * Whether the server holds both camera reports of this device (client init answer); kept in
     * pref cameraUploaded: while it is false the Camera2 screen sends them.
     */
    public static boolean isCameraUploaded(String camera1Feature, String camera2Feature) {
        // The result is true only when both features are non-empty. It is written to the pref on
        // every call, so a later call with a missing feature sets the pref back to false.
        boolean uploaded = camera1Feature != null && !camera1Feature.isEmpty() && camera2Feature != null && !camera2Feature.isEmpty();
        GlobInfo.setConfigValue("cameraUploaded", uploaded);
        return uploaded;
    }

    /**
     * The unique number of a document code (its serial is text): CLIENT[4] + SERIAL + PRODUCT[4];
     * a numeric serial is zero padded to 8 digits as for nano codes.
     */
    public static String getGlobalSerialNumber(Integer clientId, String serialNumber, Integer productId) {
        // Only serials of 1 to 8 digits take the numeric path, which keeps Integer.valueOf within
        // int range and pads them to 8 digits. For example, "123" gives CLIENT + 00000123 +
        // PRODUCT. Longer or non-digit serials are placed as they are, and a null serial leaves
        // the middle empty.
        if (serialNumber != null && serialNumber.matches("\\d{1,8}")) {
            return getGlobalSerialNumber(clientId, Integer.valueOf(serialNumber), productId);
        }
        return String.format(java.util.Locale.US, "%04d%s%04d", clientId == null ? 0 : clientId,
                serialNumber == null ? "" : serialNumber, productId == null ? 0 : productId);
    }

    /** Debug text of a detection with shape detection on. */
    public static CharSequence getDetectInfo(OpenCVDetectParam param, com.selvara.s2iopencv.OpenCVDetectResult result,
                                             com.selvara.s2idetect.SlaviDetectResult slaviResult) {
        // Each measured value is shown beside its limit where the parameter has one; for example,
        // sharp:35/40 means a sharpness of 35 against a minimum of 40.
        return String.format(java.util.Locale.US, "size:%d sharp:%d/%d bright:%d reflect:%d/%d score:%d ",
                result.symbol_size, result.sharpness, param.min_sharpness, result.brightness,
                result.reflection_diff, param.max_reflection, result.score);
    }

    /** Debug text of a detection. */
    public static CharSequence getDetectInfo(com.selvara.s2idetect.SlaviDetectResult result, SlaviDetectParam param) {
        // Same layout for the detector result; bw shows the result's dist_bw with no limit beside
        // it.
        return String.format(java.util.Locale.US, "size:%d sharp:%d/%d bright:%d bw:%d ",
                result.symbol_size, result.sharpness, param.min_sharpness, result.brightness, result.dist_bw);
    }
}
