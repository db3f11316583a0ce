/*
 * Holds, through plain getters and setters, the values a client passes on to start a WeChat Pay
 * request for one order. Every value is a string except the timestamp, which is kept as a long.
 */
package com.torvelio.qipeibao.wxapi;

/**
 * The WeChat Pay parameters of one recharge order (pack 10047).
 */
public class PayKeyBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String sign;
    private String order_id;
    /**
     * package is a reserved word in Java, so the payment field of that name is held here under
     * packages.
     */
    private String packages;
    /**
     * Kept as a number, so a caller that needs it as text must convert it.
     */
    private long timestamp;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
