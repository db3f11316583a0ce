/*
 * Styles the status bar through setStatusBar, which on Lollipop and later clears the translucent
 * flag, enables drawing the bar background, applies system UI flags and sets the color. setColor
 * keeps content below the bar. The transparent variants let layout extend under the bar, then
 * either pad the layout root with fitsSystemWindows or push one view down by the bar height. On
 * older versions only those layout adjustments take effect.
 */
package com.torvelio.qipeibao.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具
 */
public class StatusBarUtil {

    /**
     * 设置状态栏颜色, 内容不延伸到状态栏下
     */
    public static void setColor(Activity activity, int color) {
        // SYSTEM_UI_FLAG_VISIBLE is 0, which clears earlier fullscreen layout flags so content
        // sits below the bar again.
        setStatusBar(activity, color, View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * 透明状态栏, 内容仍位于状态栏之下(根布局适应系统窗口)
     */
    public static void setTransparent(Activity activity) {
        transparentStatusBar(activity);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            // Only the first child of android.R.id.content, the activity's layout root, fits
            // system windows, so it is padded by the bar height.
            content.getChildAt(0).setFitsSystemWindows(true);
        }
    }

    /**
     * 透明状态栏, 内容(如顶部图片)延伸到状态栏下; needOffsetView不为空时下移状态栏的高度
     */
    public static void setTranslucentForImageViewInFragment(Activity activity, View needOffsetView) {
        transparentStatusBar(activity);
        if (needOffsetView != null) {
            ViewGroup.LayoutParams params = needOffsetView.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
                // Replaces any existing top margin rather than adding to it; a view without margin
                // layout params is left unchanged.
                lp.topMargin = getStatusBarHeight(activity);
                needOffsetView.setLayoutParams(lp);
            }
        }
    }

    private static void transparentStatusBar(Activity activity) {
        // LAYOUT_FULLSCREEN lets content draw under the status bar; LAYOUT_STABLE keeps the insets
        // steady when system bars show or hide.
        setStatusBar(activity, Color.TRANSPARENT, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private static void setStatusBar(Activity activity, int color, int visibility) {
        // setStatusBarColor exists only from API 21, so earlier versions skip all window changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(visibility);
            window.setStatusBarColor(color);
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the system dimen is not found, the height is 0 and no offset is applied.
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
