/*
 * Holds one withdrawal row as strings fixed at construction. money is text, so any sum or
 * comparison needs parsing by the caller.
 */
package com.torvelio.qipeibao.bean;

/**
 * One withdrawal of credits (pack 10037).
 */
public class RecordBean {

    /**
     * Set by the constructor but has no getter, so the id cannot be read through this class.
     */
    private String id;
    private String accout;
    private String money;
    private String type;
    private String time;

    public RecordBean(String id, String accout, String money, String type, String time) {
        this.id = id;
        this.accout = accout;
        this.money = money;
        this.type = type;
        this.time = time;
    }

    public String getMoney() {
        return money;
    }

    public String getType() {
        return type;
    }

    public String getAccout() {
        return accout;
    }

    public String getTime() {
        return time;
    }
}
