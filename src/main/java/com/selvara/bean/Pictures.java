/*
 * Carousel picture entry: ID, sort order, link target, image source and name.
 */
package com.selvara.bean;

public class Pictures {
    public int Id;//品牌商主页轮播图
    public int Sort;
    public String Href;
    public String Src;//图片地址
    public String Name;
}
