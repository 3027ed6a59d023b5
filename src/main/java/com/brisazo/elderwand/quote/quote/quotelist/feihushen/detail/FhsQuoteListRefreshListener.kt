/*
 * Adapts a SmartRefreshLayout pull-to-refresh gesture to the fragment, forwarding each onRefresh
 * to refreshStocks without using the layout argument.
 */
package com.brisazo.elderwand.quote.quote.quotelist.feihushen.detail

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class FhsQuoteListRefreshListener(private val fragment: FhsQuoteListDetailFragment) : OnRefreshListener {

    override fun onRefresh(refreshlayout: RefreshLayout) {
        fragment.refreshStocks()
    }
}
