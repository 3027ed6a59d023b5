/*
 * A RecyclerView that keeps vertical scrolls and flings for itself while it can still move in that
 * direction, and offers them to its nested-scrolling parent only once it reaches the edge.
 * Pre-flings are further gated by enableDispatch, which is false by default, so even at the edge
 * the parent sees none until setEnableDispatch(true) is called. The nested-scroll callbacks only
 * log and call through to RecyclerView.
 */
package com.belromex.stock.chart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lorneza.socketprovider.LogUtil;

public class FixedRecycleView extends RecyclerView {
    /**
     * Affects only dispatchNestedPreFling; pre-scrolls are offered to the parent regardless of
     * this flag.
     */
    private boolean enableDispatch = false;
    public FixedRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return super.onTouchEvent(e);
    }

    public void setEnableDispatch(boolean enableDispatch) {
        this.enableDispatch = enableDispatch;
    }


    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        // Hand the scroll to the parent only once this list can't scroll further that way
        if (dy > 0) {
            if (canScrollVertically(1)) {
                // Returning false tells RecyclerView the parent consumed nothing, so the list
                // scrolls the whole dy itself.
                return false;
            }
        }
        else if (dy < 0){
            if (canScrollVertically(-1)) {
                return false;
            }
        }
        // Reached when dy is 0 or the list is already at the edge in the direction of dy.
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        // Same edge rule as the four-argument overload, applied for every scroll type.
        if (dy > 0) {
            if (canScrollVertically(1)) {
                return false;
            }
        }
        else if (dy < 0){
            if (canScrollVertically(-1)) {
                return false;
            }
        }
        LogUtil.log("FixedRecycleView", "isEnableDispatch: " + enableDispatch);
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        // Negative velocityY heads toward the top, so it is kept while the list can still scroll
        // up (-1); positive velocityY is checked against scrolling down (1).
        if (velocityY < 0) {
            if (canScrollVertically(-1)) {
                return false;
            }
        }
        else if (velocityY > 0){
            if (canScrollVertically(1)) {
                return false;
            }
        }
        // Short-circuits: with enableDispatch false the parent is never asked, and false is
        // returned.
        return enableDispatch && super.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        LogUtil.log("FixedRecycleView", "-----onNestedFling");
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        LogUtil.log("FixedRecycleView", "-----onStartNestedScroll");
        return super.onStartNestedScroll(child, target, axes);
    }

    @Override
    public void onStopNestedScroll(View child) {
        LogUtil.log("FixedRecycleView", "-----onStopNestedScroll");
        super.onStopNestedScroll(child);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        LogUtil.log("FixedRecycleView", "-----onNestedScroll");
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }
}
