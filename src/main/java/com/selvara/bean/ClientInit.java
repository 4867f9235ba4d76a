/*
 * Serializable holder pairing the device's unique identity with its software descriptor, read and
 * written only through its getters and setters.
 */
package com.selvara.bean;

import com.selvara.dao.SoftWareDto;
import com.selvara.dao.UniqueDeviceDto;

import java.io.Serializable;

/**
 * 解密服务接口返回实体
 */

public class ClientInit implements Serializable{
    public UniqueDeviceDto getUniqueDevice() {
        return uniqueDevice;
    }

    public void setUniqueDevice(UniqueDeviceDto uniqueDevice) {
        this.uniqueDevice = uniqueDevice;
    }

    public SoftWareDto getSoftware() {
        return software;
    }

    public void setSoftware(SoftWareDto software) {
        this.software = software;
    }

    private UniqueDeviceDto uniqueDevice;//解密设备唯一标识
    private SoftWareDto software;

}
