/*
 * Application subclass that, on start, keeps the application Context in a static field for
 * getContext. It also initialises xUtils through x.Ext.init and records the screen width in
 * pixels.
 */
package com.torvelio.qipeibao.application;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import org.xutils.x;

/**
 * 全局Application: 初始化xUtils, 保存全局Context和屏幕宽度
 */
public class AppContext extends Application {
    private static Context mContext;
    /**
     * 屏幕宽度(像素)
     */
    public static int screenWidth;
    /**
     * 个人资料页面的返回标记(1: 需要刷新)
     */
    public static int pannum = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        x.Ext.init(this);
        // 拍照、裁剪的页面把 file:// 地址交给相机和裁剪应用
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    public static Context getContext() {
        return mContext;
    }
}
