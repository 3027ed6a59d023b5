package com.scwang.smartrefresh.layout.api;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * 刷新内核层接口
 */
public interface RefreshKernel {

    /**
     * 重置状态 正在进行中 的 事件
     *
     * @return RefreshKernel
     */
    RefreshKernel resetState();

    /**
     * The state must not be null; returns the kernel so calls can be chained.
     */
    RefreshKernel setState(@NonNull RefreshState state);

    /**
     * 创建ValueAnimator
     */
    ValueAnimator createValueAnimator(int value);

    /**
     * 动画移动到
     * @param endOffset 目标高度
     */
    RefreshKernel animateOffsetTo(int endOffset, boolean dragging);

    /**
     * 获取RefreshLayout
     *
     * @return RefreshLayout
     */
    @NonNull
    RefreshLayout getLayoutHolder();

    /**
     * The footer must not be null; returns the kernel for chaining.
     */
    RefreshKernel setRefreshFooter(@NonNull RefreshFooter refreshFooter, int i);
}
