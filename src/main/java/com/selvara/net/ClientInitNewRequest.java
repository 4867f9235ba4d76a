package com.selvara.net;

import android.os.Build;

import com.selvara.main.S2iClientManager;
import com.selvara.main.SelvaRaModule;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.nanogrid.model.ClientinitResponseModel;
import com.selvara.okhttp.nanogrid.model.Device;
import com.selvara.okhttp.nanogrid.model.Software;
import com.selvara.okhttp.nanogrid.model.SoftwareVersion;
import com.selvara.okhttp.nanogrid.model.UniqueDevice;
import com.selvara.util.GlobInfo;

import java.util.Collections;

/**
 * 客户端初始化：向后台注册设备，返回软件与设备的配置（ClientinitResponseModel）
 */
public class ClientInitNewRequest extends AbsVolleyNewPostRequest {

    public void doClientInit(HttpClientCallback callback) {
        doClientInit(callback, true);
    }

    /**
     * @param withUser whether the stored user name and password go along (Authorization header)
     */
    public void doClientInit(HttpClientCallback<ClientinitResponseModel> callback, boolean withUser) {
        nanogridHttpClient = getNanogridHttpClient(callback);
        nanogridHttpClient.nanogridClientInit(getClientInitData(), withUser);
    }

    /**
     * The software (package name and version) and the device (udid and model) in the shape of
     * the answer.
     */
    private ClientinitResponseModel getClientInitData() {
        SoftwareVersion softwareVersion = new SoftwareVersion();
        softwareVersion.setVersion(GlobInfo.getNativeVersionName(S2iClientManager.ThisApplication));
        softwareVersion.setVersionCode(GlobInfo.getNativeVersionCode(S2iClientManager.ThisApplication));
        softwareVersion.setSelvaraModuleVersion(SelvaRaModule.getSDKVersion());
        Software software = new Software();
        software.setName(GlobInfo.getPackageName(S2iClientManager.ThisApplication));
        software.setSoftwareVersions(Collections.singletonList(softwareVersion));
        Device device = new Device();
        device.setName(Build.MODEL);
        UniqueDevice uniqueDevice = new UniqueDevice();
        uniqueDevice.setUdid(GlobInfo.getUUID(S2iClientManager.ThisApplication, false));
        uniqueDevice.setDevice(device);
        ClientinitResponseModel clientInit = new ClientinitResponseModel();
        clientInit.setSoftware(software);
        clientInit.setUniqueDevice(uniqueDevice);
        return clientInit;
    }
}
