/*
 * Mutable holder for one image string; img stays null until setImg is called.
 */
package com.torvelio.qipeibao.bean;

/**
 * 供应列表中一张图片
 */
public class SupplyGridviewbean {
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
