package com.torvelio.qipeibao.bean;

/**
 * One label/value row of a VIN look-up result.
 */
public class CarFrameBean {

    private String name;
    private String value;

    public CarFrameBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
