/*
 * Holds one message row read-only. All seven values are strings set once by the constructor, each
 * has a getter and none has a setter, so a changed row needs a new object.
 */
package com.torvelio.qipeibao.bean;

/**
 * 店铺详情里的一条留言（10013 的 message）。
 */
public class PinglunBean {
    private String uid;
    private String name;
    private String time;
    private String content;
    private String img;
    private String grade;
    private String type;

    /**
     * Parameter order matches the getters. time and grade stay as text and are never parsed here.
     */
    public PinglunBean(String uid, String name, String time, String content, String img,
                       String grade, String type) {
        this.uid = uid;
        this.name = name;
        this.time = time;
        this.content = content;
        this.img = img;
        this.grade = grade;
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getGrade() {
        return grade;
    }

    public String getType() {
        return type;
    }
}
