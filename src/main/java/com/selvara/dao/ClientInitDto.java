/*
 * Groups a SoftWareDto and a UniqueDeviceDto into one mutable bean; both start null, and each
 * setter stores the given reference with no check or copy.
 */
package com.selvara.dao;

public class ClientInitDto {

    private SoftWareDto software;
    private UniqueDeviceDto uniqueDevice;

    public SoftWareDto getSoftware() {
        return software;
    }

    public void setSoftware(SoftWareDto software) {
        this.software = software;
    }

    public UniqueDeviceDto getUniqueDevice() {
        return uniqueDevice;
    }

    public void setUniqueDevice(UniqueDeviceDto uniqueDevice) {
        this.uniqueDevice = uniqueDevice;
    }
}
