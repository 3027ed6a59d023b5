/*
 * Refresh listener that ignores every refresh; the fragment attaches it with refresh switched off.
 */
package com.brisazo.roboadvisor

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

internal object NoOpRefreshListener : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
    }
}
