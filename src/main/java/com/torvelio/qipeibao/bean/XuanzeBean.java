/*
 * Mutable holder for one city name; name stays null until setName is called.
 */
package com.torvelio.qipeibao.bean;

/**
 * 已开放的城市（10050 的 list[].title）。
 */
public class XuanzeBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
