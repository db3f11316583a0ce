/*
 * Pairs a display name with an int image, which TabFg_index_new fills with R.mipmap resource ids;
 * both values are fixed at construction.
 */
package com.torvelio.qipeibao.bean;

/**
 * 首页分类格子：名称和本地图标。
 */
public class FourGridviewBean {
    private String name;
    private int image;

    public FourGridviewBean(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
