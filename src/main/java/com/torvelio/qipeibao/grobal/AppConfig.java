/*
 * Global constants and shared static state. Storage paths are computed once at class load from the
 * external storage root, and each ends with a separator, e.g. <root>/qipeibao/db/, so a file name
 * can be appended directly.
 */
package com.torvelio.qipeibao.grobal;

import android.os.Environment;

import java.io.File;
import java.util.List;

/**
 * @功能:AppConfig类
 */
public class AppConfig {
    /**
     * APP存储路径
     */
    public static final String APP_SDCAR_FOLDER = Environment.getExternalStorageDirectory() + File.separator + "qipeibao" + File.separator;
    /**
     * 用户信息等DB存放文件夹
     */
    public static final String DEFAULT_SAVE_DB_PATH = APP_SDCAR_FOLDER + "db" + File.separator;
    /**
     * 错误日志存放文件夹
     */
    public static final String DEFAULT_SAVE_LOG_PATH = APP_SDCAR_FOLDER + "log" + File.separator;
    /**
     * APK存放文件夹
     */
    public static final String DEFAULT_SAVE_APK_PATH = APP_SDCAR_FOLDER + "apk" + File.separator;

    public static boolean isSendSupply = false;
    public static boolean isSendBuy = false;

    /**
     * Null until some caller assigns it.
     */
    public static List<String> pathList;
}
