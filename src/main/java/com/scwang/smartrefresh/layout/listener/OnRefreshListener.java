package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 刷新监听器
 */
public interface OnRefreshListener {

    /**
     * 刷新时
     */
    void onRefresh(@NonNull RefreshLayout refreshLayout);

}
