/*
 * Saves JSON responses as files in a json_cache folder under the app's internal cache directory
 * and reads them back. Each file is named by the MD5 hex of the key, so a write and a later read
 * must use the same key string. A missing, blank-keyed or unreadable entry comes back as "".
 * DataCleanManager empties the cache directory, so entries can disappear between calls.
 */
package com.torvelio.qipeibao.utils;

import com.torvelio.qipeibao.application.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 列表数据的本地缓存: 以请求地址+参数为键, 把返回的json保存到缓存目录
 */
public class CacheUtils {

    private static File getCacheFile(String key) {
        File dir = new File(AppContext.getContext().getCacheDir(), "json_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Hashing turns any key, even a URL with '/' or '?', into a fixed 32-character file name.
        return new File(dir, MD5keyBean.newInstance().getkeyBeanofStr(key));
    }

    /**
     * 保存json
     */
    public static void setCacheToLocalJson(String key, String json) {
        // Blank keys and null JSON are ignored; an empty JSON string is still written.
        if (StringUtil.isEmpty(key) || json == null) {
            return;
        }
        OutputStream out = null;
        try {
            // FileOutputStream truncates the file, so a new value replaces the old one for the
            // same key.
            out = new FileOutputStream(getCacheFile(key));
            out.write(json.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取json, 没有缓存时返回""
     */
    public static String getCacheToLocalJson(String key) {
        if (StringUtil.isEmpty(key)) {
            return "";
        }
        File file = getCacheFile(key);
        if (!file.exists()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the file length. The loop handles short reads and stops at
            // end of stream, and only the bytes actually read are decoded.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // Read errors look the same to callers as an absent entry.
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
