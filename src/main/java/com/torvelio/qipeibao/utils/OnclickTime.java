/*
 * Debounces clicks across the app with one shared timestamp: a call within 800 ms of the last
 * accepted call returns true and does not move the timestamp.
 */
package com.torvelio.qipeibao.utils;

/**
 * 防止短时间内重复点击
 */
public class OnclickTime {
    private static long lastClickTime;

    /**
     * @return true: 距上次点击不足800毫秒
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
