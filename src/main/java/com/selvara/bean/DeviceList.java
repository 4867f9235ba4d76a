/*
 * Holder of two public strings, a device list and an error message, with no behavior.
 */
package com.selvara.bean;

public class DeviceList{
    public String PhoneDeviceList;//设备ID列表，多个设备用分号分隔
    public String ErrorInfo;//错误信息
}
