/*
 * Pairs an id with a display name, both stored as given by the constructor and read-only
 * afterwards; nothing here parses or checks them.
 */
package com.torvelio.qipeibao.bean;

/**
 * 店铺列表筛选的一级分类（IndexDetailActivity 只声明了它的列表）。
 */
public class FirstClassItemBean {
    private String id;
    private String name;

    public FirstClassItemBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
