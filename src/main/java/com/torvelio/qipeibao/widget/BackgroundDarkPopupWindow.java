/*
 * PopupWindow that, before it shows, adds a full-size translucent View as a separate panel window
 * through the WindowManager, and removes that overlay again in dismiss. The setters only change
 * fields that showDark reads, so they affect the next show and not an overlay already on screen.
 * mDarkView holds the overlay from showDark until removeDark, which keeps it to one overlay at a
 * time.
 */
package com.torvelio.qipeibao.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 显示时在背后加一层半透明蒙层的PopupWindow
 */
public class BackgroundDarkPopupWindow extends PopupWindow {
    private final Context mContext;
    private final View mAnchor;
    private View mDarkView;
    /**
     * Default overlay colour in ARGB: black with partial alpha.
     */
    private int mDarkColor = 0x70000000;
    private int mDarkStyle = 0;
    private boolean mFillScreen = false;

    public BackgroundDarkPopupWindow(View anchor, View contentView, int width, int height) {
        super(contentView, width, height);
        mAnchor = anchor;
        mContext = anchor.getContext();
    }

    /**
     * 蒙层颜色
     */
    public void setDarkColor(int color) {
        mDarkColor = color;
    }

    /**
     * 蒙层恢复为只覆盖应用窗口
     */
    public void resetDarkPosition() {
        mFillScreen = false;
    }

    /**
     * 蒙层出现/消失的动画样式
     */
    public void getDarkStyle(int styleRes) {
        mDarkStyle = styleRes;
    }

    /**
     * 蒙层覆盖整个屏幕(包括状态栏)
     */
    public void darkFillScreen() {
        mFillScreen = true;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The overlay must be added before super shows the popup, because showDark returns early
        // once isShowing is true.
        showDark(parent);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        showDark(anchor);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void dismiss() {
        removeDark();
        super.dismiss();
    }

    private void showDark(View parent) {
        if (isShowing() || mDarkView != null) {
            return;
        }
        // A null parent falls back to the constructor's anchor. The overlay borrows that view's
        // window token so the panel attaches to the same window.
        View tokenView = parent != null ? parent : mAnchor;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.format = PixelFormat.TRANSLUCENT;
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        lp.token = tokenView.getWindowToken();
        // The overlay neither takes focus nor receives touches, so input passes through to the
        // windows beneath it.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        if (mFillScreen) {
            // Lets the overlay extend over the status bar area instead of stopping at the app
            // window's bounds.
            lp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        }
        if (mDarkStyle != 0) {
            lp.windowAnimations = mDarkStyle;
        }
        mDarkView = new View(mContext);
        mDarkView.setBackgroundColor(mDarkColor);
        getWindowManager().addView(mDarkView, lp);
    }

    private void removeDark() {
        if (mDarkView != null) {
            // Removed immediately, so the overlay disappears in the same call that dismisses the
            // popup.
            getWindowManager().removeViewImmediate(mDarkView);
            mDarkView = null;
        }
    }

    private WindowManager getWindowManager() {
        return (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }
}
