/*
 * Looks up layout, id and string resources by name in the app's own package. It uses the context
 * given to init, falling back to AppContext.getContext().
 */
package com.torvelio.qipeibao.utils;

import android.content.Context;

import com.torvelio.qipeibao.application.AppContext;

/**
 * 按名称查找资源id(相册插件页面使用)
 */
public class Res {
    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    private static Context context() {
        if (mContext == null) {
            mContext = AppContext.getContext();
        }
        return mContext;
    }

    private static int getResID(String name, String type) {
        // getIdentifier returns 0 when no resource has that name and type, so unknown names give
        // 0.
        return context().getResources().getIdentifier(name, type, context().getPackageName());
    }

    public static int getLayoutID(String name) {
        return getResID(name, "layout");
    }

    public static int getWidgetID(String name) {
        return getResID(name, "id");
    }

    public static String getString(String name) {
        // For an unknown name this calls getString(0), which throws Resources.NotFoundException.
        return context().getString(getResID(name, "string"));
    }
}
