/*
 * Measures and empties the app's internal cache directory, plus its external cache directory when
 * external storage is mounted. getTotalCacheSize sums file lengths recursively and formats the
 * total with getFormatSize. clearAllCache and cleanInternalCache delete contents through deleteDir
 * but keep the cache roots. This includes the json_cache files written by CacheUtils.
 */
package com.torvelio.qipeibao.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小的计算与清除：应用内部缓存目录和外部缓存目录。
 */
public class DataCleanManager {

    /** 内部与外部缓存的总大小，格式化后的文字，如 "12.5KB" */
    public static String getTotalCacheSize(Context context) throws Exception {
        // getExternalCacheDir can return null; getFolderSize counts null as 0.
        long size = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /** 清除内部与外部缓存 */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /** 清除本应用内部缓存 /data/data/包名/cache */
    public static void cleanInternalCache(Context context) {
        deleteDir(context.getCacheDir());
    }

    /** 删除目录下的全部内容，目录本身保留 */
    private static void deleteDir(File dir) {
        // A null path or a plain file deletes nothing.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Subfolders are emptied first because File.delete fails on a non-empty directory;
            // failed deletes are ignored.
            if (child.isDirectory()) {
                deleteDir(child);
            }
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] files = file.listFiles();
        if (files == null) {
            // listFiles returns null for a plain file, so its own length is used.
            return file.length();
        }
        for (File f : files) {
            if (f.isDirectory()) {
                size += getFolderSize(f);
            } else {
                size += f.length();
            }
        }
        return size;
    }

    /**
     * Divides by 1024 at each step and rounds half up to two decimals; e.g. 500 bytes gives "0K",
     * 12800 bytes gives "12.50KB", and 3145728 bytes gives "3.00MB".
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // Below 1024 bytes the result is "0K", with no "B".
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
