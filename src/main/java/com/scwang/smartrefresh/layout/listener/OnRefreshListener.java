package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 刷新监听器
 */
public interface OnRefreshListener {

    /**
     * 初始化完成
     */
    void onInitialized(@NonNull RefreshLayout layout);

}
