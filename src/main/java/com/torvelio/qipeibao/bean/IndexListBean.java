/*
 * Holds one shop-list row as strings fixed by the constructor, kept exactly as given. Values that
 * look numeric, such as grade, stay as text and are never parsed here.
 */
package com.torvelio.qipeibao.bean;

/**
 * 店铺列表的一行（10012 的 list）。
 */
public class IndexListBean {
    private String id;
    private String img;
    private String name;
    /**
     * Set by the constructor but has no getter, so money cannot be read through this class.
     */
    private String money;
    private String init;
    private String attention;
    private String phone;
    private String note;
    private String grade;

    /**
     * The nine String parameters fill the fields in the same order, so swapping any two of them
     * still compiles.
     */
    public IndexListBean(String id, String img, String name, String money, String init,
                         String attention, String phone, String note, String grade) {
        this.id = id;
        this.img = img;
        this.name = name;
        this.money = money;
        this.init = init;
        this.attention = attention;
        this.phone = phone;
        this.note = note;
        this.grade = grade;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getInit() {
        return init;
    }

    public String getAttention() {
        return attention;
    }

    public String getPhone() {
        return phone;
    }

    public String getNote() {
        return note;
    }

    public String getGrade() {
        return grade;
    }
}
