/*
 * Stores and reads values in one private SharedPreferences file. The typed putter or getter is
 * chosen from the runtime type of the value or the default. Writes use apply, which updates memory
 * at once and writes to disk in the background. get returns Object, and callers cast it to the
 * default's type.
 */
package com.torvelio.qipeibao.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具: 按默认值的类型存取
 */
public class PreferencesUtil {
    private static final String FILE_NAME = "qipeibao_config";

    private static SharedPreferences getSp(Context context) {
        // Uses the application context, so any Context works and all callers share the same file.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据(String, Boolean, Integer, Long, Float; 其它类型按字符串保存)
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Anything else, such as a Double, is stored as its string form, and null becomes the
            // string "null".
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    /**
     * 读取数据, 返回值的类型与默认值相同
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context);
        try {
            // Example: a key saved with put(ctx, k, 5) and read with get(ctx, k, false) makes
            // getBoolean throw ClassCastException, so false is returned.
            if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            } else {
                // A null default returns null for an absent key; other defaults, such as a Double,
                // are turned into strings.
                return sp.getString(key, defaultObject == null ? null : String.valueOf(defaultObject));
            }
        } catch (ClassCastException e) {
            // 同名键以其它类型保存过
            return defaultObject;
        }
    }

    /**
     * 移除某个键
     */
    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }
}
