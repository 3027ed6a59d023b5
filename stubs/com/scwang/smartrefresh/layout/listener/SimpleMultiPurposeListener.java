// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), not served by any registry here:
// an OnMultiPurposeListener whose methods do nothing, to override only what is needed.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooterInternal;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class SimpleMultiPurposeListener implements OnMultiPurposeListener {
    @Override public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) { }
    @Override public void onHeaderFinish(RefreshHeader header, boolean success) { }
    @Override public void onHeaderReleased(RefreshHeader header, boolean isDragging, float translationY, int height, int extendHeight, int footerHeight) { }
    @Override public void onFooterStartAnimator(RefreshFooterInternal footer, int footerHeight, int extendHeight) { }
    @Override public void onFooterReleased(RefreshFooterInternal refreshFooter, boolean isDragging, float translationY, int height, int extendHeight, int headerHeight) { }
    @Override public void onHeaderMoving(RefreshHeader header, int offset, int headerHeight) { }
    @Override public void onFooterMoving(RefreshFooterInternal footer, int offset, int footerHeight) { }
    @Override public void onFooterFinish(RefreshFooterInternal footer, boolean success) { }
    @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) { }
    @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) { }
    @Override public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) { }
}
