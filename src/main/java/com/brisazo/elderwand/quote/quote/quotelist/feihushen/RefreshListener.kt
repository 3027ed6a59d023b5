/*
 * Forwards SmartRefreshLayout pull-to-refresh events to the fragment's reload, which asks its
 * presenter to reload.
 */
package com.brisazo.elderwand.quote.quote.quotelist.feihushen

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class RefreshListener(private val fragment: FHSQuotelistFragment) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        fragment.reload()
    }

}
