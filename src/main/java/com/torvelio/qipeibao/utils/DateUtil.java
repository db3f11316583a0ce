/*
 * Formats epoch timestamps given as strings, in seconds or milliseconds, with a chosen pattern;
 * timeStamp2Date fixes the pattern to minutes. Blank or "null" input gives "", and non-numeric
 * text is returned as is.
 */
package com.torvelio.qipeibao.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳(秒或毫秒)转日期字符串
 */
public class DateUtil {

    /**
     * 时间戳转 yyyy-MM-dd HH:mm
     */
    public static String timeStamp2Date(String timeStamp) {
        return getStrTime(timeStamp, "yyyy-MM-dd HH:mm");
    }

    /**
     * 时间戳转指定格式; 不是数字时原样返回, 空值返回""
     */
    public static String getStrTime(String time, String pattern) {
        if (time == null || time.trim().length() == 0 || "null".equals(time)) {
            return "";
        }
        long millis;
        try {
            millis = Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            return time;
        }
        // The digit count picks the unit: up to 10 digits means seconds, which are scaled to
        // milliseconds, and 13 digits means milliseconds.
        if (time.trim().length() <= 10) {
            // 秒
            millis = millis * 1000L;
        }
        // Formatted in the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
