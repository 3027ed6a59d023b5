package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.f_2;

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

    /**
     * Never null.
     */
    @NonNull
    ViewGroup getLayout();


    /**
     * The header must not be null; returns this layout for chaining.
     */
    RefreshLayout setRefreshHeader(@NonNull f_2 refreshLayout);
}
