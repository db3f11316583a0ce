/*
 * Encodes a string to UTF-8 bytes and decodes it back with the same charset, passing null through
 * unchanged.
 */
package com.torvelio.qipeibao.utils;

import java.io.UnsupportedEncodingException;

/**
 * 字符编码转换
 */
public class ChangeCharset {
    public static final String UTF_8 = "UTF-8";

    /**
     * 转换为UTF-8编码的字符串
     */
    public static String toUTF_8(String str) throws UnsupportedEncodingException {
        if (str == null) {
            return null;
        }
        return new String(str.getBytes(UTF_8), UTF_8);
    }
}
