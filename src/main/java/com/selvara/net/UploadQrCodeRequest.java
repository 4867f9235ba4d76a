/*
 * Sends decoded QR code text to the server. The text is sent together with the device id, the
 * current location when one is known, and a software version taken from the client-init data.
 * getQrData returns the text that was sent.
 */
package com.selvara.net;

import com.selvara.main.S2iClientManager;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.nanogrid.model.QRCodeDecode;
import com.selvara.okhttp.nanogrid.model.SoftwareVersion;
import com.selvara.okhttp.nanogrid.model.UniqueDevice;
import com.selvara.util.GlobInfo;

import java.math.BigDecimal;

/**
 * 上传二维码解码数据到服务器
 */
public class UploadQrCodeRequest extends AbsVolleyNewPostRequest {
    private final String data;

    /**
     * 用户初始化
     */
    public UploadQrCodeRequest(String data) {
        this.data = data;
    }

    /**
     * 执行post请求
     */
    public void doUploadQrCodeRequest(HttpClientCallback callback) {
        nanogridHttpClient = getNanogridHttpClient(callback);
        QRCodeDecode qrCodeDecode = getRequestData();
        // Whatever getRequestData builds, even with a null software version, is passed straight to
        // the client.
        nanogridHttpClient.nanogridUpoadQrcodeRequest(qrCodeDecode);
    }

    /**
     * 拼装数据
     */
    private QRCodeDecode getRequestData() {
        QRCodeDecode requestData = new QRCodeDecode();
        //经纬度
        if (S2iClientManager.getInstance().getS2iLocation() != null) {
            // BigDecimal.valueOf goes through the double's string form, so a reading of 31.2 is
            // sent as 31.2 instead of its long binary expansion.
            requestData.setLatitude(BigDecimal.valueOf(S2iClientManager.getInstance().getS2iLocation().getLatitude()));
            requestData.setLongitude(BigDecimal.valueOf(S2iClientManager.getInstance().getS2iLocation().getLongitude()));
            requestData.setCountry(S2iClientManager.getInstance().getS2iLocation().getCountry());
            requestData.setProvince(S2iClientManager.getInstance().getS2iLocation().getProvince());
            requestData.setCity(S2iClientManager.getInstance().getS2iLocation().getCity());
            requestData.setDistrict(S2iClientManager.getInstance().getS2iLocation().getDistrict());
            requestData.setAddress(S2iClientManager.getInstance().getS2iLocation().getAddress());
        }
        requestData.setData(data);
        UniqueDevice uniqueDevice = new UniqueDevice();
        uniqueDevice.setUdid(GlobInfo.getUUID(S2iClientManager.ThisApplication, false));
        requestData.setUniqueDevice(uniqueDevice);
        // Stays null if the version list is null; the request is then sent with no software
        // version.
        SoftwareVersion softwareVersion = null;
        try {
            if (S2iClientManager.mClientInit.getSoftware().getSoftwareVersions() != null) {
                // Uses only the first version in the list, so an empty list throws here and falls
                // into the catch.
                softwareVersion = S2iClientManager.mClientInit.getSoftware().getSoftwareVersions().get(0);
            }
        } catch (Exception e) {
            softwareVersion = new SoftwareVersion();
            softwareVersion.setVersionCode(GlobInfo.getNativeVersionCode(S2iClientManager.ThisApplication));
        }
        requestData.setSoftwareVersion(softwareVersion);
        return requestData;
    }

    public String getQrData() {
        return data;
    }
}
