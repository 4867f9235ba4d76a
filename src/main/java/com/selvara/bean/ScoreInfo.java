/*
 * Serializable score holder; every value, including the minimum and maximum bounds, is kept as a
 * string.
 */
package com.selvara.bean;

import java.io.Serializable;

/**
 * 积分信息
 */

public class ScoreInfo implements Serializable {
    public String DecMinScore;// 解密服务器配置的可扫描到积分的最低值
    public String DecMaxScore;// 解密服务器配置的可扫描到积分的最高值
    public String TotalScore;// 总分
    public String DecLevel;// 显示级别
    public String QltScore;// 质量分数
    public String ShapeScore;
    public String HistScore;
}
