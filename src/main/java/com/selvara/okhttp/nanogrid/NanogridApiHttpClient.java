/*
 * Sends device-administration requests relative to the base URL given to the constructor, each
 * method fixing one path, HTTP verb and answer type and handing the work to the inherited get,
 * post or put. Every answer goes to the single callback passed at construction.
 */
package com.selvara.okhttp.nanogrid;

import com.selvara.okhttp.base.BaseHttpClient;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.nanogrid.model.Device;
import com.selvara.okhttp.nanogrid.model.DeviceConfig;
import com.selvara.okhttp.nanogrid.model.User;

/**
 * Client of the device administration of the backend (its "/api" address).
 */
public class NanogridApiHttpClient extends BaseHttpClient {

    public NanogridApiHttpClient(String baseUrl, HttpClientCallback callback) {
        super(baseUrl, callback);
    }

    /**
     * Answer: the devices that use the device configuration of this id.
     */
    public void getDevicesByDeviceConfig(int deviceConfig) {
        get("/devices?deviceConfig=" + deviceConfig, Object.class);
    }

    public void nanogridReRegisterRequest(User user) {
        // The answer type is Void, so success carries no value and onSuccess can only receive
        // null.
        post("/devices/reregister", user, Void.class, null);
    }

    public void nanogridUpdateDeviceRequest(Device device) {
        put("/devices", device, Device.class);
    }

    public void nanogridUploadDeviceConfigRequest(DeviceConfig deviceConfig) {
        post("/deviceconfigs", deviceConfig, DeviceConfig.class, null);
    }
}
