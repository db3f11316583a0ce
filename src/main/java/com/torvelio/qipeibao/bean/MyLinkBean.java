/*
 * Holds one call-record row as strings set by the constructor, plus a checkBox flag that a list
 * can toggle to mark rows. Values are kept as given; date stays a String and is never parsed here.
 */
package com.torvelio.qipeibao.bean;

/**
 * One call record row (10029 / 10030): the other party, the number and the time of the call.
 */
public class MyLinkBean {
    private String id;
    /**
     * The only field with a setter; its starting value comes from the constructor.
     */
    private boolean checkBox;
    private String img;
    private String name;
    private String phone;
    private String date;
    private String type;
    private String dianpu_id;
    private String uid;

    /**
     * Every parameter except checkBox is a String, and they fill the fields in order, so passing
     * dianpu_id and uid the wrong way round still compiles.
     */
    public MyLinkBean(String id, boolean checkBox, String img, String name, String phone, String date,
                      String type, String dianpu_id, String uid) {
        this.id = id;
        this.checkBox = checkBox;
        this.img = img;
        this.name = name;
        this.phone = phone;
        this.date = date;
        this.type = type;
        this.dianpu_id = dianpu_id;
        this.uid = uid;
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

    public String getPhone() {
        return phone;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public String getDianpu_id() {
        return dianpu_id;
    }

    public String getUid() {
        return uid;
    }
}
