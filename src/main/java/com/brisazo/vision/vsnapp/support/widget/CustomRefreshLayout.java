/*
 * A refresh layout that remembers the view it last scrolled with, set when a nested scroll starts
 * or through setFlingChildView. Through ScrollableChild it reports whether that view can scroll
 * and hands flings on to it.
 */
package com.brisazo.vision.vsnapp.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fc.nestedscrollview.ScrollableChild;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;


/**
 * des:可将 fling 转交给嵌套滚动子 View 的刷新布局
 */
public class CustomRefreshLayout extends SmartRefreshLayout implements ScrollableChild {

    private View flingTargetView;

    public void triggerAutoRefresh() {
        autoRefresh();
    }

    public boolean isRefreshing() {
        return super.isRefreshing();
    }

    public CustomRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScroll(int direction) {
        // With no remembered view, it reports that the child cannot scroll in either direction.
        return flingTargetView != null && flingTargetView.canScrollVertically(direction);
    }

    @Override
    public void flingChild(int velocityY) {
        if (flingTargetView == null) return;

        // Only a RecyclerView receives the fling, and it is then forgotten, so a second fling
        // needs a new nested scroll or setFlingChildView; any other view is kept but never flung.
        if (flingTargetView instanceof RecyclerView) {
            ((RecyclerView) flingTargetView).fling(0, velocityY);
            flingTargetView = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int nestedScrollAxes) {

        // Recorded before super, whatever super returns, so even a nested scroll this layout
        // declines updates the target.
        flingTargetView = target;

        return super.onStartNestedScroll(child, target, nestedScrollAxes);
    }

    public void setFlingChildView(ViewGroup viewGroup) {
        this.flingTargetView = viewGroup;
    }
}
