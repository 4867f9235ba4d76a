/*
 * Serializable record of one past decode: its ID, address, time and IP, all as strings.
 */
package com.selvara.bean;

import java.io.Serializable;

public class PdtDecRecordList implements Serializable {
    public String Id;// 历史的ID
    public String Address;// 地址
    public String DecTime;// 解密时间
    public String Ip;// 解密时的IP地址
}
