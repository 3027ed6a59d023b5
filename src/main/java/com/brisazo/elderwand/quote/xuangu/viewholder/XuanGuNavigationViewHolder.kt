/*
 * Holds a navigation view holder that reports each navigation item of a shown page to analytics at
 * most once, using the item's own _isShow flag so the guard persists across repeated page shows.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeResult
import com.belromex.viewholder.BaseViewHolder2

class XuanGuNavigationViewHolder : BaseViewHolder2<List<XuanGuHomeResult.Navigation>> {

    private lateinit var pageTitle: String

    private var pageAdapter: XGNavigationPageAdapter? = null

    protected constructor() : super(null)

    // Reports each navigation item of the given page once, the first time it is shown
    private fun onPageShown(position: Int) {
        // A missing adapter or an out-of-range position makes this a no-op.
        pageAdapter?.navigationGroups?.getOrNull(position)?.let {
            it.forEach { data ->
                if (data._isShow) return@forEach
                data._isShow = true
                AnalyticsTracker.track(pageTitle, "导航球出现在屏幕上", mapOf("indexname" to data.name))
            }
        }
    }
}
