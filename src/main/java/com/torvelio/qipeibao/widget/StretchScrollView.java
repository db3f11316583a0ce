/*
 * ScrollView that, once at its top or bottom edge, turns further drags into a translationY on its
 * first child at half the finger distance. When the finger lifts or the gesture is cancelled, it
 * animates that offset back to 0. mStretching records that an offset was applied during the
 * current gesture, so only stretched gestures start the return animation.
 */
package com.torvelio.qipeibao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可拉伸的ScrollView：滑到顶部或底部后继续拖动时，内容跟着手指拉开一半的距离，松手后弹回原位。
 */
public class StretchScrollView extends ScrollView {
    private static final float STRETCH_RATIO = 0.5f;
    private static final int BACK_DURATION = 200;
    private View mContent;
    private float mLastY;
    private boolean mStretching = false;

    public StretchScrollView(Context context) {
        super(context);
    }

    public StretchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StretchScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Only a child present at inflation is used. Without one, onTouchEvent falls back to
            // plain ScrollView behaviour.
            mContent = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mContent == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                float dy = y - mLastY;
                mLastY = y;
                boolean atTop = getScrollY() == 0;
                // If the content is shorter than the view, atTop and atBottom are both true.
                boolean atBottom = getScrollY() + getHeight() >= mContent.getMeasuredHeight();
                float offset = mContent.getTranslationY();
                // The offset checks let a drag back toward the edge shrink an existing stretch
                // before normal scrolling resumes.
                if ((atTop && (dy > 0 || offset > 0)) || (atBottom && (dy < 0 || offset < 0))) {
                    mStretching = true;
                    // A 40px drag moves the content 20px.
                    mContent.setTranslationY(offset + dy * STRETCH_RATIO);
                    // Consuming the event keeps ScrollView from scrolling while stretched.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mStretching) {
                    mStretching = false;
                    mContent.animate().translationY(0).setDuration(BACK_DURATION).start();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
