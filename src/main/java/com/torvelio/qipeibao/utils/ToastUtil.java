/*
 * Shows short toasts with the application context. TextToast reposts itself to the main looper
 * when called from another thread; TextCenterToast centers the toast.
 */
package com.torvelio.qipeibao.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.torvelio.qipeibao.application.AppContext;

/**
 * Toast工具(使用全局Context)
 */
public class ToastUtil {

    public static void TextToast(final String text) {
        // A worker thread, including one with no looper (myLooper null), fails this check.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // 工作线程里（如店铺详情跳转微信失败时）转到主线程显示
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The reposted call runs on the main thread, so it passes the check and shows
                    // the toast.
                    TextToast(text);
                }
            });
            return;
        }
        Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 屏幕中间显示
     */
    public static void TextCenterToast(String text) {
        // Unlike TextToast, this does not switch threads.
        Toast toast = Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
