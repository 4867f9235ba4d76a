/*
 * Holds the location and status fields that decode results share. setS2iLocation copies the seven
 * values of a location into the public fields. The class is Serializable, so the subclass that
 * extends it is serializable as well.
 */
package com.selvara.callback;

import com.selvara.location.model.S2iLocation;

import java.io.Serializable;

public class SelvaRaResultBase implements Serializable {

    public String country; // 国家
    public String province;
    // 城市
    public String city;
    public String district;
    // 街道
    public String address;
    // 纬度
    public double latitude;
    public double longitude;
    // 服务器返回的HTTP状态码（出错时）
    public int statusCode;
    public int nId; // 解码记录id

    /**
     * A null argument leaves every field as it was. statusCode and nId are never set here.
     */
    public void setS2iLocation(S2iLocation s2iLocation) {
        if (s2iLocation != null) {
            country = s2iLocation.getCountry();
            province = s2iLocation.getProvince();
            city = s2iLocation.getCity();
            district = s2iLocation.getDistrict();
            address = s2iLocation.getAddress();
            latitude = s2iLocation.getLatitude();
            longitude = s2iLocation.getLongitude();
        }
    }
}
