/*
 * Controls a pull-to-refresh container. It can toggle pull-down refresh and load-more, install a
 * header, a footer and listeners, finish either operation at once or with a delay, start a refresh
 * in code and report the current state. Most setters return the layout so that calls can be
 * chained.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import androidx.annotation.NonNull;


/**
 * 刷新布局接口
 * Refresh layout interface
 */
public interface RefreshLayout {

    /**
     * 是否启用下拉刷新功能
     * Whether to enable the pull-down refresh function
     */
    RefreshLayout setEnableRefresh(boolean enabled);

    @NonNull
    ViewGroup getLayout();


    RefreshLayout setRefreshHeader(@NonNull RefreshHeader refreshLayout);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setRefreshFooter(@NonNull RefreshFooter footer);

    RefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(com.scwang.smartrefresh.layout.listener.OnLoadMoreListener listener);

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(int delayed);

    boolean autoRefresh();

    boolean isRefreshing();

    boolean isLoading();

    com.scwang.smartrefresh.layout.constant.RefreshState getState();
}
