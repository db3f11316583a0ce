/*
 * Mutable holder for one reply, filled only through setters, since there is no constructor with
 * arguments.
 */
package com.torvelio.qipeibao.bean;

/**
 * One reply under a message (10032 reply[], written by 10033).
 */
public class CommentBean {
    private String id;
    private String reply;
    private String message_id;
    private String add_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    /**
     * message_id can be written but has no getter, so code outside this class cannot read it.
     */
    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
