package com.selvara.okhttp.nanogrid.model;

import com.selvara.dao.DeviceConfigDto;

/**
 * The scan settings of a device model as the backend sends them within the client init answer;
 * the fields are those of DeviceConfigDto.
 */
public class DeviceConfig extends DeviceConfigDto {
}
