package com.torvelio.qipeibao.constants;

/**
 * 腾讯开放平台（QQ登录）的应用信息
 */
public class TencentDefinition {

    /** QQ互联分配给本应用的 APP ID */
    public static final String APP_ID = "YOUR_QQ_APP_ID";
}
