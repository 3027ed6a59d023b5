/*
 * Shows a real-time stock ranking by capital inflow, sorted by net inflow by default, and ties
 * quote subscriptions to the rows on screen. requestData asks the presenter for page 1, and the
 * result comes back through showStockList. That list is converted and handed to the presenter,
 * which then subscribes the visible rows. When either panel stops scrolling, the visible rows are
 * subscribed again with false, while a tap on the net-inflow header re-sorts and subscribes with
 * true. While shown, the fragment registers exposure tracking and turns screenshots into a share
 * page; hiding undoes both, and onDestroy releases the tracker.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.domainconfig.DomainKey
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJStock
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.support.widget.PanelRecyclerView
import com.brisazo.vision.ktx.ListUtils
import com.brisazo.visionapp.router.AppNavigationModule
import com.belromex.appframework.LazyFragment
import com.belromex.domain.DomainManager
import com.belromex.nativeshare.lib.ScreenShotListenManager

class ZLZJRealRankingFragment : BaseRankingFragment() {
    /**
     * Created only in onViewCreated, so before that it is null and the ?. calls on it do nothing.
     */
    private var shareManager: ScreenShotListenManager? = null
    /**
     * Handed to the adapter, registered in onAfterShow, unregistered in onBeforeHide and released
     * in onDestroy.
     */
    private val exposureTracker = QuoteListenerManager()
    override fun getLayoutId() = R.layout.fragment_zlzj_real_ranking

    override fun getDefaultSortType() = InflowType.NET_INFLOWS

    override fun createAdapter(): ZLZJRankingAdapter {
        return ZLZJRankingAdapter(RankingType.REAL_RANKING, exposureTracker)
    }

    override fun bindSortHeaderClick() {
        // Both the scrolling content list and the fixed column get a listener, since either can be
        // scrolled on its own, and the visible rows change only once scrolling settles to idle.
        requireView().findViewById<PanelRecyclerView>(R.id.panel_recycler_view)
            .contentRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        presenter.subscribeVisibleStocks(false)
                    }
                }
            })
        requireView().findViewById<PanelRecyclerView>(R.id.panel_recycler_view)
            .fixedItemRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        presenter.subscribeVisibleStocks(false)
                    }
                }
            })
        val titleView =
            requireView().findViewById<PanelRecyclerView>(R.id.panel_recycler_view).contentTitleView
        titleView?.findViewById<View>(R.id.tv_title_jlr)?.setOnClickListener {
            adapter?.let {
                // Flip to ascending only when already sorted by net inflow descending
                val isDescending = sortType != InflowType.NET_INFLOWS || !descending
                // Example: with sortType NET_INFLOWS and descending true, isDescending is false
                // and the list turns ascending. From any other sort type, or from ascending, it is
                // true.
                sortData(it.data, InflowType.NET_INFLOWS, isDescending)
                updateSortIcon(sortType, isDescending)

                // The presenter gets the reordered list so that the rows it subscribes follow the
                // new order on screen.
                presenter.setStocks(it.data.map { StockConverter.toStock(it) })
                presenter.subscribeVisibleStocks(true)
            }
        }
    }

    override fun updateSortIcon(sortType: InflowType, descending: Boolean) {
        val sortDrawable = ContextCompat.getDrawable(
            requireActivity(),
            if (descending) R.drawable.ic_sort_down else R.drawable.ic_sort_up
        )
        val normalDrawable =
            ContextCompat.getDrawable(requireActivity(), R.drawable.ic_sort_none)
        // Only the net-inflow title gets a direction arrow, and only while it is the active sort.
        // Any other sort type gets the neutral icon.
        requireView().findViewById<PanelRecyclerView>(R.id.panel_recycler_view).contentTitleView?.findViewById<TextView>(
            R.id.tv_title_jlr
        )?.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            when (sortType) {
                InflowType.NET_INFLOWS -> sortDrawable
                else -> normalDrawable
            },
            null
        )
    }

    override fun requestData() {
        // Asks for the first page only; the data arrives later through showStockList.
        presenter.loadRanking(1)
    }

    override fun showStockList(datas: List<ZLZJStock>) {
        // The base class shows the rows first, then the presenter receives the same list converted
        // to stock objects.
        super.showStockList(datas)
        presenter.setStocks(datas.map { StockConverter.toStock(it) })
        presenter.subscribeVisibleStocks(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        exposureTracker.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shareManager = ScreenShotListenManager.create(requireActivity())
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        exposureTracker.register()
        shareManager?.startListening()
        // A new listener is set each time the fragment is shown, replacing the earlier one.
        shareManager?.setListener(object : ScreenShotListenManager.OnScreenShotListener {
            override fun onScreenshotTaken(path: String?) {
                // The share page receives bill flags, the top stocks from getTopStocks and the
                // page domain stored under SHARE_ZLZJ.
                AppNavigationModule.getModule().navigateWithQuery(
                    requireActivity(),
                    mapOf(
                        "_isBill" to true,
                        "_billType" to "zlzj",
                        "_data" to getTopStocks(),
                        "url" to DomainManager.getPageDomain(DomainKey.SHARE_ZLZJ)
                    )
                )
            }
        })
    }

    fun getTopStocks(): List<ZLZJStock>? {
        // Passes the adapter's rows, in their current sort order, to takeAtMost with a cap of 3.
        // The result is null when there is no adapter or no data.
        return adapter?.data?.let { ListUtils.takeAtMost(it, 3) }
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        // Mirrors onAfterShow, so tracking and screenshot listening run only while the fragment is
        // shown.
        exposureTracker.unregister()
        shareManager?.stopListening()
    }
}
