/*
 * ImageView that starts in FIT_CENTER. On the first zoom gesture it copies the displayed matrix
 * and switches to MATRIX scaling, so pinch, double tap and drag act on what is on screen. mScale
 * tracks the total zoom between 1 and MAX_SCALE. It decides whether dragging pans and whether the
 * parent may intercept touches. resetZoom returns to FIT_CENTER, so the next zoom copies the
 * fitted matrix again.
 */
package com.torvelio.qipeibao.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可以双指缩放、拖动的 ImageView；双击在原大小和两倍之间切换。
 */
public class TouchImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix mMatrix = new Matrix();
    private float mScale = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.FIT_CENTER);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The scale is clamped and the step recomputed from the clamped value. For
                // example, at 3.5 a pinch factor of 1.5 gives min(4, 5.25) = 4 and a step of 4 /
                // 3.5 ≈ 1.14.
                float target = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
                factor = target / mScale;
                mScale = target;
                // Must run before postScale, so the first zoom builds on the fitted image rather
                // than an empty matrix.
                startMatrix();
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Single taps are routed through performClick, so click listeners still work even
                // though onTouchEvent always consumes events.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mScale > 1f) {
                    resetZoom();
                } else {
                    mScale = 2f;
                    startMatrix();
                    mMatrix.postScale(2f, 2f, e.getX(), e.getY());
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mScale > 1f) {
                    // The detector reports the distance scrolled as previous position minus
                    // current, so it is negated to move the image with the finger.
                    mMatrix.postTranslate(-dx, -dy);
                    applyMatrix();
                    return true;
                }
                return false;
            }
        });
    }

    /** 第一次缩放时从 FIT_CENTER 的画面开始 */
    private void startMatrix() {
        if (getScaleType() != ScaleType.MATRIX) {
            mMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }

    private void applyMatrix() {
        setImageMatrix(mMatrix);
        if (getParent() != null) {
            // While zoomed, the parent (e.g. a pager) is told not to intercept, so drags pan the
            // image. At scale 1 the parent may take them again.
            getParent().requestDisallowInterceptTouchEvent(mScale > 1f);
        }
    }

    private void resetZoom() {
        mScale = 1f;
        mMatrix.reset();
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Returning true keeps the whole gesture coming to this view, and both detectors see every
        // event.
        return true;
    }
}
