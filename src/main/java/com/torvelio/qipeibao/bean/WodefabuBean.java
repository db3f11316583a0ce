/*
 * Mutable holder for one post in the user's own list, filled through setters, with its images kept
 * as a list of the nested ImagesBean. Unlike SupplyInfoBean, ordid and status are Strings here,
 * and it adds read_auth, head and panduan. The int fields id, uid, type and read_auth default to 0
 * until set.
 */
package com.torvelio.qipeibao.bean;

import java.util.List;

/**
 * 我的发布中的一条（10044 的 list 项）。
 */
public class WodefabuBean {
    private int id;
    private String name;
    private String content;
    private String time;
    /**
     * ordid, status, type, read_auth and address are write-only in this class: each has a setter
     * but no getter.
     */
    private String ordid;
    private String status;
    private String mobile;
    private int uid;
    private int type;
    private int read_auth;
    private String address;
    private String head;
    private String panduan;
    /**
     * Null until setmGrid is called. The getter hands back the same list, so edits made through it
     * change this bean.
     */
    private List<ImagesBean> mGrid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setOrdid(String ordid) {
        this.ordid = ordid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRead_auth(int read_auth) {
        this.read_auth = read_auth;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    /** 发布者类型（usertype），编辑页据此区分个人用户 */
    public String getPanduan() {
        return panduan;
    }

    public void setPanduan(String panduan) {
        this.panduan = panduan;
    }

    public List<ImagesBean> getmGrid() {
        return mGrid;
    }

    public void setmGrid(List<ImagesBean> mGrid) {
        this.mGrid = mGrid;
    }

    /**
     * A separate class from SupplyInfoBean.ImagesBean despite having the same shape, so a list of
     * one cannot be assigned where the other is expected.
     */
    public static class ImagesBean {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
