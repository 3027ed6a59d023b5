/*
 * Sorts the touch sequences its owner feeds in into taps, double taps and scrolls locked to one
 * direction, and reports them to a VideoGestureListener. The owner passes each MotionEvent to
 * getGestureDetector(). onDown clears the scroll mode, the first move beyond MIN_SLOP fixes it for
 * the rest of the gesture and fires onScrollStart once, and later moves fire onScroll. The owner
 * reads getScrollMode after release and can limit horizontal scrolls with
 * setHorizontalGestureRect.
 */
package com.tencent.liteav.demo.play.controller;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Module:   ViewGesture
 * <p>
 * Function: 手势识别
 */
public class ViewGesture {

    private       View              view;
    private GestureDetector gestureDetector;

    private Rect horizontalGestureRect;
    /**
     * Pixel distance that either axis must exceed before a direction is chosen.
     */
    private final static int MIN_SLOP = 10;

    private VideoGestureListener listener;
    /**
     * Mode of the current gesture, fixed from the first qualifying move until the next press.
     */
    private ScrollMode          scrollMode = ScrollMode.NONE;

    public ViewGesture(View view, VideoGestureListener gestureListener) {
        this.view = view;
        listener = gestureListener;
        initGestureDetector();
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return listener.onSingleClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return listener.onDoubleClick();
            }

            @Override
            public boolean onDown(MotionEvent motionEvent) {
                // Each press clears the mode so every gesture is classified afresh.
                scrollMode = ScrollMode.NONE;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent downMotion, MotionEvent currentMotion, float distanceX, float distanceY) {
                if (downMotion == null || currentMotion == null || view == null)
                    return false;

                if (scrollMode == ScrollMode.NONE) {
                    // 尚未识别滑动方向
                    float xDis = Math.abs(downMotion.getX() - currentMotion.getX());
                    float yDis = Math.abs(downMotion.getY() - currentMotion.getY());
                    // Integer division of the width; while the width is 0 no mode is chosen.
                    // Example: width 1080 gives 540, and a press at x=700 moving 5 px across and
                    // 40 px down becomes VERTICAL_RIGHT. The classifying move itself fires no
                    // onScroll.
                    float MID_X = view.getWidth() / 2;
                    if (xDis > MIN_SLOP || yDis > MIN_SLOP) {
                        if (MID_X > 0) {
                            scrollMode = xDis > yDis
                                    ? ScrollMode.HORIZONTAL
                                    : downMotion.getX() > MID_X ? ScrollMode.VERTICAL_RIGHT : ScrollMode.VERTICAL_LEFT;
                            listener.onScrollStart(scrollMode, downMotion.getX(), downMotion.getY());
                        }
                    }
                } else if (scrollMode == ScrollMode.HORIZONTAL) {
                    if (view.getWidth() > 0) {
                        // Passes down minus current X, positive when dragging left, plus this
                        // step's distanceX; drags that began outside the rect are ignored.
                        if (checkHorizontalGestureRect(downMotion.getX(), downMotion.getY()))
                            listener.onScroll(scrollMode, downMotion.getX() - currentMotion.getX(), distanceX);
                    }
                } else if (scrollMode == ScrollMode.VERTICAL_LEFT || scrollMode == ScrollMode.VERTICAL_RIGHT) {
                    if (view.getHeight() > 0) {
                        // Passes down minus current Y, positive when dragging up, plus this step's
                        // distanceY.
                        listener.onScroll(scrollMode, downMotion.getY() - currentMotion.getY(), distanceY);
                    }
                }
                return true;
            }
        });
        // Long press is off so that a pause before dragging still yields scroll callbacks.
        gestureDetector.setIsLongpressEnabled(false);
    }

    /**
     * A null rect accepts every point; otherwise the edges count as inside.
     */
    public boolean checkHorizontalGestureRect(float x, float y) {
        if (horizontalGestureRect == null)
            return true;
        return (x >= horizontalGestureRect.left && x <= horizontalGestureRect.right && y >= horizontalGestureRect.top && y <= horizontalGestureRect.bottom) ? true : false;
    }

    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    public ScrollMode getScrollMode() {
        return scrollMode;
    }

    public void setHorizontalGestureRect(Rect horizontalGestureRect) {
        this.horizontalGestureRect = horizontalGestureRect;
    }

    /**
     * 手势模式
     */
    public enum ScrollMode {
        NONE, VERTICAL_LEFT, VERTICAL_RIGHT, HORIZONTAL
    }

    /**
     * 手势交互外接接口
     */
    public interface VideoGestureListener {

        boolean onSingleClick();

        boolean onDoubleClick();

        boolean onScrollStart(ScrollMode scrollMode, float x, float y);

        boolean onScroll(ScrollMode scrollMode, float downX, float currentX);
    }
}
