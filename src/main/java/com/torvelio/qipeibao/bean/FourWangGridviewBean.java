/*
 * Same shape as FourGridviewBean except that the image is a String path, so a caller must join it
 * to a base address before loading it; both values are fixed at construction.
 */
package com.torvelio.qipeibao.bean;

/**
 * 首页分类格子：名称和服务器上的图片路径（不带开头的斜杠）。
 */
public class FourWangGridviewBean {
    private String name;
    private String image;

    public FourWangGridviewBean(String name, String image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
