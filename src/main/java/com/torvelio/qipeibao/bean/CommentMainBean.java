/*
 * Mutable holder for one message and its replies, with every field written through a setter. The
 * reply list is stored and returned as the same reference, so changes made through the list
 * returned by getReply show up in this bean.
 */
package com.torvelio.qipeibao.bean;

import java.util.List;

/**
 * One message left on a shop (10032), with the replies under it.
 */
public class CommentMainBean {
    private String id;
    private String uid;
    private String dianpu_id;
    private String content;
    private String add_time;
    private String companyname;
    private String head;
    /**
     * Null until setReply is called, so a message whose replies were never set returns null from
     * getReply rather than an empty list.
     */
    private List<CommentBean> reply;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDianpu_id() {
        return dianpu_id;
    }

    public void setDianpu_id(String dianpu_id) {
        this.dianpu_id = dianpu_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public List<CommentBean> getReply() {
        return reply;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setReply(List<CommentBean> reply) {
        this.reply = reply;
    }
}
