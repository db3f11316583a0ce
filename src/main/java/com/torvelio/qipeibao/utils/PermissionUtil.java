/*
 * Runtime permission checks against the application context from AppContext. isLacksOfPermission
 * returns true only on Android 6.0 (API 23) or later when the permission is denied. On older
 * versions permissions are granted at install, so it always returns false.
 */
package com.torvelio.qipeibao.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.torvelio.qipeibao.application.AppContext;

/**
 * 针对于6.0,要用到的Android修饰符
 */

public class PermissionUtil {
    /**
     * 手机状态
     */
    public static String[] PERMISSION = {
            Manifest.permission.READ_PHONE_STATE, //读取手机状态
    };

    /**
     * 判断是否缺少权限
     *
     * @param permission
     *
     * @return
     */
    public static boolean isLacksOfPermission(String permission) {

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(AppContext.getContext(), permission) == PackageManager.PERMISSION_DENIED;

    }

}
