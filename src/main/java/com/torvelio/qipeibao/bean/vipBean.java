/*
 * Holds one VIP option as strings fixed at construction. price stays text, and id is stored but
 * has no getter.
 */
package com.torvelio.qipeibao.bean;

/**
 * One VIP type and its price (pack 10038).
 */
public class vipBean {

    private String id;
    private String timetype;
    private String price;

    public vipBean(String id, String timetype, String price) {
        this.id = id;
        this.timetype = timetype;
        this.price = price;
    }

    public String getTimetype() {
        return timetype;
    }

    public String getPrice() {
        return price;
    }
}
