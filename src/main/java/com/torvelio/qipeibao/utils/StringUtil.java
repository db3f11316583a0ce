/*
 * Null-safe emptiness checks for strings, JSON objects, JSON arrays and lists, plus regex checks
 * for mobile numbers and passwords.
 */
package com.torvelio.qipeibao.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串与JSON判空、格式校验
 */
public class StringUtil {
    /**
     * 手机号: 1开头的11位数字
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 密码: 6-20位字母、数字或下划线
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9_]{6,20}$");

    public static boolean isEmpty(String str) {
        // Whitespace-only strings such as "  " count as empty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isJSONObjectNotEmpty(JSONObject object) {
        return object != null && object.length() > 0;
    }

    public static boolean isJSONArrayNotEmpty(JSONArray array) {
        return array != null && array.length() > 0;
    }

    public static boolean isListNotEmpty(List<?> list) {
        return list != null && list.size() > 0;
    }

    public static boolean isMobileNO(String mobile) {
        // The input is trimmed first, so surrounding spaces pass; the second digit must be 3 to 9,
        // with 11 digits in all.
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    /**
     * @return true: 密码格式不正确
     */
    public static boolean isNotPassWord(String password) {
        // Unlike isMobileNO the password is not trimmed, so a leading space fails. The result is
        // inverted: true means invalid, and null counts as invalid.
        return password == null || !PASSWORD.matcher(password).matches();
    }
}
