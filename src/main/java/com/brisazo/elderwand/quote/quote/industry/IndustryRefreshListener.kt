/*
 * Makes a pull-to-refresh gesture call the presenter's refresh, which cancels the pending fetch
 * and subscription, then reloads the list.
 */
package com.brisazo.elderwand.quote.quote.industry

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class IndustryRefreshListener(private val fragment: IndustryStockListFragment) : OnRefreshListener {

    override fun onRefresh(it: RefreshLayout) {
        IndustryStockListFragment.presenterOf(fragment).refresh()
    }
}
