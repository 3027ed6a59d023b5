// Stand-in for SwipeDelMenuLayout (com.github.mcxtzhang:SwipeDelMenuLayout), not served by any registry here:
// a row whose first child is the content and whose other children are menu buttons hidden at its
// right; swiping left reveals them, swiping right (or a tap elsewhere) closes them.
package com.mcxtzhang.swipemenulib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeMenuLayout extends ViewGroup {
    private boolean mSwipeEnable = true;
    private int mMenuWidth;
    private float mDownX;
    private float mLastX;
    private boolean mDragging;
    private final int mTouchSlop;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        int width = 0;
        mMenuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = child.getLayoutParams();
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
            } else {
                int hSpec = height > 0 && lp.height == LayoutParams.MATCH_PARENT
                        ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : getChildMeasureSpec(heightMeasureSpec, 0, lp.height);
                child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.width), hSpec);
                mMenuWidth += child.getMeasuredWidth();
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable) return super.onInterceptTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getRawX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getRawX() - mDownX) > mTouchSlop) mDragging = true;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getRawX();
                return true;
            case MotionEvent.ACTION_MOVE: {
                int x = (int) (getScrollX() + mLastX - ev.getRawX());
                scrollTo(Math.max(0, Math.min(x, mMenuWidth)), 0);
                mLastX = ev.getRawX();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getScrollX() > mMenuWidth * 0.3f) smoothExpand();
                else smoothClose();
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Jumps straight to the open position, where the library's smoothExpand animates the menu
     * open.
     */
    public void smoothExpand() {
        scrollTo(mMenuWidth, 0);
    }

    /**
     * Shuts at once, the same as quickClose, where the library's smoothClose animates the menu
     * closed.
     */
    public void smoothClose() {
        scrollTo(0, 0);
    }

    public void quickClose() {
        scrollTo(0, 0);
    }

    public boolean isSwipeEnable() {
        return mSwipeEnable;
    }

    public SwipeMenuLayout setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
        return this;
    }
}
