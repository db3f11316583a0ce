/*
 * Reads a whole text file and returns it as one String, either from the app's assets by file name
 * or from a raw resource by id. Both methods use the same read loop and the same failure handling.
 */
package com.torvelio.qipeibao.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 获取本地数据
 *
 */
public class LocalDataUtils {
    /**
     * 查看assets中的资源
     * @param context
     * @param fileName
     * @return
     */
    public static String getFromAssets(Context context, String fileName) {
        String result = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line;
            result = "";
            // Lines are joined with no separator, so line breaks are dropped: lines "a" and "b"
            // give "ab". An empty file yields an empty string.
            while ((line = bufReader.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing asset, returns null rather than the text read so far.
            result = null;
        }
        return result;
    }

    /**
     * 查看Raw中的资源
     * @param context
     * @param fileResourceId
     * @return
     */
    public String getFromRaw(Context context, int fileResourceId) {
        String result = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().openRawResource(fileResourceId));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line;
            result = "";
            while ((line = bufReader.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
