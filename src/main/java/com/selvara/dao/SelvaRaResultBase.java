package com.selvara.dao;

import com.amap.api.location.AMapLocation;
import com.selvara.main.S2iClientManager;

import java.io.Serializable;

/**
 * Location fields shared by decode results. All are public and stay at null or 0.0 until set.
 */
public class SelvaRaResultBase implements Serializable {

    public String country; // 国家
    public String province;
    // 城市
    public String city;
    // 街道
    public String address;
    // 纬度
    public double latitude;
    public double longitude;

    /**
     * When the argument is null nothing is copied, and any earlier values remain in place.
     */
    public void setAMapLocation(AMapLocation mAMapLocation) {
        if (mAMapLocation != null) {
            country = S2iClientManager.getInstance().getaMapLocation().getCountry();
            province = S2iClientManager.getInstance().getaMapLocation().getProvince();
            city = S2iClientManager.getInstance().getaMapLocation().getCity();
            address = S2iClientManager.getInstance().getaMapLocation().getAddress();
            latitude = S2iClientManager.getInstance().getaMapLocation().getLatitude();
            longitude = S2iClientManager.getInstance().getaMapLocation().getLongitude();
        }
    }
}
