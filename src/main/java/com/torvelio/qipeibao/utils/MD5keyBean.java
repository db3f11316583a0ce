/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters; CacheUtils uses it for cache file names.
 */
package com.torvelio.qipeibao.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密, 结果为32位小写十六进制字符串
 */
public class MD5keyBean {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static MD5keyBean newInstance() {
        return new MD5keyBean();
    }

    public String getkeyBeanofStr(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes("UTF-8"));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Bytes are signed, so the high nibble is masked after shifting; e.g. byte 0xAB
                // (-85) >> 4 is -6, and & 0x0f gives 10, i.e. 'a', while the low nibble gives 'b'.
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5 and UTF-8, so both checked exceptions are
            // rethrown unchecked.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
