/*
 * ScrollView that refuses to intercept a drag whose total horizontal travel since touch-down
 * exceeds its vertical travel. Such drags stay with a child such as a banner pager.
 */
package com.torvelio.qipeibao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 只拦截竖直滑动的 ScrollView，横向滑动留给里面的轮播图。
 */
public class ScrollViewExtend extends ScrollView {
    private float xDistance, yDistance, xLast, yLast;

    public ScrollViewExtend(Context context) {
        super(context);
    }

    public ScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = 0f;
                yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Distances add up absolute steps: moves of (8, 3) then (5, 2) give 13 against 5,
                // so the child keeps the gesture.
                xDistance += Math.abs(ev.getX() - xLast);
                yDistance += Math.abs(ev.getY() - yLast);
                xLast = ev.getX();
                yLast = ev.getY();
                if (xDistance > yDistance) {
                    return false;
                }
                break;
        }
        // In every other case, ScrollView's own interception logic decides.
        return super.onInterceptTouchEvent(ev);
    }
}
