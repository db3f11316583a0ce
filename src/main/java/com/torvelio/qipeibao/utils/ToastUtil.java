package com.torvelio.qipeibao.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.torvelio.qipeibao.application.AppContext;

/**
 * Toast工具(使用全局Context)
 */
public class ToastUtil {

    public static void TextToast(String text) {
        Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 屏幕中间显示
     */
    public static void TextCenterToast(String text) {
        Toast toast = Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
