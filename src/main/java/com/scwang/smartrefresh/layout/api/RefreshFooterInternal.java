package com.scwang.smartrefresh.layout.api;

import androidx.annotation.RestrictTo;


/**
 * 内部刷新组件接口
 */
public interface RefreshFooterInternal extends RefreshFooter {

    /**
     * 尝试获取 RefreshFooter 接口并实现 setNoMoreData 方法
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    boolean setNoMoreData(boolean layoutRefreshLayout);
}
