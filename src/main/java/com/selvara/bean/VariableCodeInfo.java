/*
 * Serializable variable-code info: a serial number, a description, a running count and a list of
 * PdtDecInfo entries, which stays null until assigned.
 */
package com.selvara.bean;

import com.selvara.main.PdtDecInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class VariableCodeInfo implements Serializable {
    public String SerialNo;// 信息的流水号
    public String Description;// 信息的描述
    public String CurrentNumber;// 从解密开始的计数
    public ArrayList<PdtDecInfo> objList;// 可变流水号列表
}
