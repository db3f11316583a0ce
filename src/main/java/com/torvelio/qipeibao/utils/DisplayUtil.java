/*
 * Converts dp to pixels, and keeps a chosen view above the soft keyboard by scrolling a root view
 * after layout passes.
 */
package com.torvelio.qipeibao.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 尺寸转换与软键盘布局调整
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; e.g. 10dp at density 2.75 is
        // 27.5 + 0.5, which gives 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 软键盘弹出时将root上移, 使scrollToView露出在键盘之上; 键盘收起时复位
     */
    public static void controlKeyboardLayout(final View root, final View scrollToView) {
        // The listener stays registered and runs after each layout pass of the root's tree.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                // Screen height hidden below the visible frame; more than 100 px is taken to mean
                // the keyboard is up.
                int invisibleHeight = root.getRootView().getHeight() - rect.bottom;
                if (invisibleHeight > 100) {
                    int[] location = new int[2];
                    scrollToView.getLocationInWindow(location);
                    // How far scrollToView's bottom lies below the visible frame; e.g. a bottom at
                    // 1500 and a frame bottom at 1200 scroll the root a further 300.
                    int scrollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                    if (scrollHeight > 0) {
                        root.scrollTo(0, root.getScrollY() + scrollHeight);
                    }
                } else {
                    // A gap of 100 px or less counts as the keyboard being closed, and the root
                    // returns to its unscrolled position.
                    root.scrollTo(0, 0);
                }
            }
        });
    }
}
