package com.torvelio.qipeibao.constants;

/**
 * Values handed between screens of the balance recharge.
 */
public class Constants {

    /** The amount of the WeChat recharge under way, set after the pay request is sent. */
    public static String RECHARGE_MONEY = "0.00";
}
