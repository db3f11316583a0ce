/*
 * Writes info-level logs as "method: message" under the given tag, only while the static isDebug
 * flag is true.
 */
package com.torvelio.qipeibao.utils;

import android.util.Log;

/**
 * 日志输出: 标签 + 方法名 + 内容
 */
public class LogUtil {
    public static boolean isDebug = true;

    public static void log(String tag, String method, String msg) {
        if (isDebug) {
            Log.i(tag, method + ": " + msg);
        }
    }
}
