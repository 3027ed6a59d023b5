// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), not served by any registry here:
// told whether an AppBarLayout in a CoordinatorLayout is fully expanded / fully collapsed.
package com.scwang.smartrefresh.layout.listener;

public interface CoordinatorLayoutListener {
    void onCoordinatorUpdate(boolean enableRefresh, boolean enableLoadMore);
}
