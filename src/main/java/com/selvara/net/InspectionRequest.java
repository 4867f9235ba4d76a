package com.selvara.net;

import android.os.Build;
import android.util.ArrayMap;

import com.selvara.location.model.S2iLocation;
import com.selvara.main.S2iClientManager;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.nanogrid.model.Inspection;
import com.selvara.okhttp.nanogrid.model.InspectionUniqueDevice;
import com.selvara.util.Constants;
import com.selvara.util.GlobInfo;
import com.selvara.util.JSONParser;
import com.selvara.util.PhoneNumberUtils;
import com.selvara.util.RLog;

import java.util.Map;

import org.json.JSONObject;

/**
 * 纳码上传接口
 */

public class InspectionRequest extends AbsVolleyNewPostRequest {
    private final String imageStr;

    public InspectionRequest(String imageStr) {
        this.imageStr = imageStr;
    }

    public void doInspectionRequest(HttpClientCallback callback) {
        getNanogridHttpClient(callback).nanogridUniqueDeviceInspection(getRequestData());
    }


    /**
     * 封装接口所需要的参数，出错时返回null
     */
    private Inspection getRequestData() {
        // Any exception while building, including in the remark JSON, is logged and yields null.
        // doInspectionRequest passes that result straight to the client.
        try {
            Inspection inspection = new Inspection();
            S2iLocation location = S2iClientManager.getInstance().getS2iLocation();
            // Without a location, all location fields are left unset.
            if (location != null) {
                inspection.setCountry(location.getCountry());
                inspection.setProvince(location.getProvince());
                inspection.setCity(location.getCity());
                inspection.setAddress(location.getAddress());
                inspection.setLatitude(location.getLatitude());
                inspection.setLongitude(location.getLongitude());
            }
            inspection.setSuspicious(0);
            InspectionUniqueDevice device = new InspectionUniqueDevice();
            device.setUdid(GlobInfo.getUUID(S2iClientManager.ThisApplication, false));
            inspection.setUniqueDevice(device);
            inspection.setInspectionImageBase64String(imageStr);
            inspection.setFrameWidth(Constants.getFocusBoxWidth());
            // With shape detection, zoom is 0.0 when there are no OpenCV default parameters and
            // the OpenCV config zoom otherwise. Without shape detection, the device default zoom
            // is used.
            if (Constants.isDetectShape()) {
                if (Constants.getOpenCvDefaultParam() == null) {
                    inspection.setZoom(0.0F);
                } else {
                    inspection.setZoom(Constants.getOpenCvConfigZoom());
                }
            } else {
                inspection.setZoom(Constants.getDeviceDefaultZoom());
            }

            // Phone number, IMSI and IMEI are gathered only on API 22 (LOLLIPOP_MR1) and above.
            // Below that no remark is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                String phoneNum = PhoneNumberUtils.getPhoneNum(S2iClientManager.ThisApplication);
                String imsi = PhoneNumberUtils.getIMSI(S2iClientManager.ThisApplication);
                String imei = PhoneNumberUtils.getIMEI(S2iClientManager.ThisApplication);
                Map<String, Object> remarkMap = new ArrayMap<>();
                remarkMap.put("tel", phoneNum);
                remarkMap.put("imsi", imsi);
                remarkMap.put("imei", imei);
                // The map is turned into a JSON string, parsed into a JSONObject and stored back
                // as text.
                String makeJsonString = JSONParser.createJsonString(remarkMap);
                JSONObject remark = new JSONObject(makeJsonString);
                inspection.setRemark(remark.toString());
            }
            return inspection;
        } catch (Exception e) {
            RLog.e("LNet", "侦查接口e" + e);
            return null;
        }
    }


}
