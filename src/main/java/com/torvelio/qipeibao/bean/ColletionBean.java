/*
 * Holds one row of a shop-collection list as strings fixed by the constructor. The one exception
 * is the checkBox flag, which is the only field with a setter, so a list screen can toggle a row's
 * selection in place. All values are stored exactly as given, null included, with no parsing or
 * checks.
 */
package com.torvelio.qipeibao.bean;

/**
 * One collected shop (10020): id is the collection record, concren_id the shop.
 */
public class ColletionBean {
    private String id;
    /**
     * Selection state of the row. It starts from the value passed to the constructor and changes
     * only through setCheckBox.
     */
    private boolean checkBox;
    private String img;
    private String name;
    private String zhuying;
    private String number;
    private String phone;
    private String xinxi;
    private String grade;
    private String concren_id;
    private String is_sj;

    /**
     * Arguments go into the fields in declaration order. Every one except checkBox is a String, so
     * swapping id and concren_id still compiles.
     */
    public ColletionBean(String id, boolean checkBox, String img, String name, String zhuying, String number,
                         String phone, String xinxi, String grade, String concren_id, String is_sj) {
        this.id = id;
        this.checkBox = checkBox;
        this.img = img;
        this.name = name;
        this.zhuying = zhuying;
        this.number = number;
        this.phone = phone;
        this.xinxi = xinxi;
        this.grade = grade;
        this.concren_id = concren_id;
        this.is_sj = is_sj;
    }

    public String getId() {
        return id;
    }

    public boolean getCheckBox() {
        return checkBox;
    }

    public void setCheckBox(boolean checkBox) {
        this.checkBox = checkBox;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getZhuying() {
        return zhuying;
    }

    public String getNumber() {
        return number;
    }

    public String getPhone() {
        return phone;
    }

    public String getXinxi() {
        return xinxi;
    }

    public String getGrade() {
        return grade;
    }

    public String getConcren_id() {
        return concren_id;
    }

    public String getIs_sj() {
        return is_sj;
    }
}
