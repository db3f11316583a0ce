/*
 * Mutable holder for one supply or purchase post, filled through setters. Its images are kept as a
 * list of the nested ImagesBean, each holding one url. The int fields id, ordid, status, uid and
 * type default to 0 until set, while the String fields and the list default to null.
 */
package com.torvelio.qipeibao.bean;

import java.util.List;

/**
 * 供应/求购列表的一条发布信息
 */
public class SupplyInfoBean {
    private int id;
    private String content;
    private String time;
    /**
     * ordid and status can be written but have no getters, so their values cannot be read through
     * this class.
     */
    private int ordid;
    private int status;
    private String mobile;
    private String address;
    private int uid;
    private int type;
    private String name;
    private String headimg;
    /**
     * Null until setmGrid is called. The getter returns the same list reference that was set, so
     * edits made through it change this bean.
     */
    private List<ImagesBean> mGrid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public void setOrdid(int ordid) {
        this.ordid = ordid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public List<ImagesBean> getmGrid() {
        return mGrid;
    }

    public void setmGrid(List<ImagesBean> mGrid) {
        this.mGrid = mGrid;
    }

    /**
     * A static nested type, so it can be created without an outer SupplyInfoBean. It is a
     * different class from WodefabuBean.ImagesBean even though both hold a single url.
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
