package com.scwang.smartrefresh.layout.api;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;


/**
 * 刷新内容
 */
public interface RefreshContent {

    /**
     * 处理 触摸事件
     */
    void handleTouchEvent(MotionEvent event);

    void bindRefreshLayout(RefreshLayout layoutRefreshLayout);

    /**
     * 实例化 内容布局
     */
    void initContent(RefreshKernel kernelRefreshKernel,
                     View fixedHeader,
                     View fixedFooter);

    /**
     * 给 Content 设置 是否禁止 滚动
     *
     * @param enable 是否禁止
     */
    void setEnableTouchScroll(boolean enable);

    /**
     * 创建动画监听器
     */
    ValueAnimator.AnimatorUpdateListener createAnimatorUpdateListener(int maxHeaderHeight);

    /**
     * Declared non-null, so callers use the result without a null check.
     */
    @NonNull
    View getScrollableView();

    /**
     * Also non-null.
     */
    @NonNull
    View getView();

    /**
     * 监听滚动事件
     *
     * @param headerInsertOffset header插入的位置
     * @param footerInsertOffset footer插入的位置
     */
    void onScrollChange(int headerInsertOffset, int offsetg, int footerInsertOffset);

    /**
     * Whether the content can scroll at all, apart from whether scrolling is currently enabled.
     */
    boolean isScrollableContent();

    boolean isEnableScroll();
}
