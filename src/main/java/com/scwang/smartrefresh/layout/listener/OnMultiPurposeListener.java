package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshFooterInternal;

/**
 * Multi-purpose listeners 监听多个事件器实现
 */
public interface OnMultiPurposeListener extends OnRefreshListener, OnLoadMoreListener, OnStateChangeListener {



    //<editor-fold desc="RefreshHeader">
    /**
     * 开始 Header 动画
     */
    void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight);

    /**
     * 完成 Header
     */
    void onHeaderFinish(RefreshHeader header, boolean success);

    /**
     * Header 释放时
     */
    void onHeaderReleased(RefreshHeader header, boolean isDragging, float translationY, int height, int extendHeight, int footerHeight);
    //</editor-fold>

    /**
     * 开始 Footer 动画
     */
    void onFooterStartAnimator(RefreshFooterInternal footer, int footerHeight, int extendHeight);

    /**
     * Footer 释放时
     *
     */
    void onFooterReleased(RefreshFooterInternal refreshFooter, boolean isDragging, float translationY, int height, int extendHeight, int headerHeight);

    /**
     * Header 移动时
     */
    void onHeaderMoving(RefreshHeader header, int offset, int headerHeight);

    //<editor-fold desc="RefreshFooter">

    /**
     * Footer 移动时
     */
    void onFooterMoving(RefreshFooterInternal footer, int offset, int footerHeight);

    /**
     * 完成 Footer
     */
    void onFooterFinish(RefreshFooterInternal footer, boolean success);
    //</editor-fold>
}
