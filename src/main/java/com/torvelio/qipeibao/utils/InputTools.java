/*
 * Hides the soft keyboard at once, or shows or hides it after a 300 ms delay posted on the view.
 */
package com.torvelio.qipeibao.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘显示与隐藏
 */
public class InputTools {

    /**
     * 隐藏软键盘
     */
    public static void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token tells the input method which window to close for; flag 0 adds no
            // conditions.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 打开("open")或关闭软键盘
     */
    public static void KeyBoard(final View v, final String status) {
        // The action runs 300 ms later through the view's message queue, so the call returns at
        // once.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm == null) {
                    return;
                }
                // Only the exact string "open" shows the keyboard; any other value, including
                // null, hides it.
                if ("open".equals(status)) {
                    // Focus is requested first because the keyboard serves the focused view.
                    v.requestFocus();
                    imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }, 300);
    }
}
