package com.brisazo.elderwand.quote.quote.choicelist

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brisazo.elderwand.quote.R

/**
 * Pull-to-refresh listener: it asks the main fragment to reload its data and calls finishRefresh() on the
 * refresh layout 2.5 s later, whether or not the reload has finished.
 */
class ChoiceListRefreshListener(private val fragment: ChoiceListMainFragment) : OnRefreshListener {
    override fun onRefresh(refreshlayout: RefreshLayout) {
        fragment.refresh()
        // The view is looked up again inside the delayed task instead of being captured once.
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .postDelayed(Runnable {
                fragment.view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    ?.finishRefresh()
            }, 2500L)
    }
}
