/*
 * Shows a stock list for one plate stock passed in the arguments bundle, with sortable header
 * tabs, pull-to-refresh, optional paging and a progress/error/empty widget. onPreCreate reads the
 * flags and the stock from the bundle that create() builds. createPresenter hands that stock to
 * the presenter. The view methods then build the header, the adapters, the RecyclerView, refresh
 * and retry handling. The presenter drives display through showStocks, showError, showEmpty and
 * hideLoading. The fragment reports the visible row range back through updateSubscribeRange after
 * each data load and each time scrolling stops.
 */
package com.brisazo.elderwand.quote.detail.plate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.data.Stock
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brisazo.elderwand.quote.QLazyFragment
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.RefreshCallback
import com.brisazo.elderwand.quote.SortDirection
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.optional.sort.OpticalTabClickListener
import com.brisazo.elderwand.quote.quote.quotelist.QuoteListMainFragment
import com.brisazo.vision.ktx.setVisible
import com.belromex.appframework.widget.ProgressContent
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import fc.recycleview.LoadMoreCombinationAdapter
import fc.recycleview.LoadMoreListener
import kotlinx.android.synthetic.main.fragment_plate_stock_list.*

/*
* 板块页的行情列表
* */
class PlateStockFragment : QLazyFragment<PlateStockPresenter>(), PlateStockView, OpticalTabClickListener, RefreshCallback {
    // Extra analytics key-value pairs merged into the stock click event; null when the argument is
    // missing or is not a HashMap.
    private var sensorParams: HashMap<String, String>? = null
    private var pageName: String = ""
    // Chooses between fragment_plate_stock_list_2 and fragment_plate_stock_list in onCreateView.
    private var pullRefresh: Boolean = false
    // When false, sort taps are ignored, showSortType leaves the header unchanged and initHead
    // clears the change icon.
    private var hasSortFlag: Boolean = true

    private var stock: Stock? = null
    // When false, loadMoreAdapter stays null, the RecyclerView uses adapter directly and every
    // loadMoreAdapter?. call does nothing.
    private var hasLoadMore: Boolean = true
    private var loadMoreAdapter: LoadMoreCombinationAdapter<Stock>? = null

    private var adapter: PlateStockAdapter? = null

    override fun createPresenter(): PlateStockPresenter {
        // The presenter receives whatever stock is held when this runs, which is null unless
        // onPreCreate has already read the arguments.
        return PlateStockPresenter(this).also { it.setStock(stock) }
    }

    override fun onAfterShowCompat() {
        super.onAfterShowCompat()
    }

    override fun onPageHidden() {
        // With the view present this only shows the spinner; the base behaviour runs only when the
        // progress widget is absent.
        val progressWidget = progress_widget
        if (progressWidget != null) {
            progressWidget.showProgress()
        } else {
            super.onPageHidden()
        }
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        // Throws if the fragment was built without a bundle; create() always supplies one, and the
        // defaults below match create()'s defaults.
        val arguments = arguments!!
        hasLoadMore = arguments.getBoolean(hasLoadMoreKey, true)
        pullRefresh = arguments.getBoolean(pullRefreshFlagKey, false)
        hasSortFlag = arguments.getBoolean(hasSortFlagKey, true)
        sensorParams = arguments.getSerializable(sensorParamKey) as? HashMap<String, String>
        pageName = arguments.getString(pageNameKey) ?: ""

        stock = arguments.getParcelable(stockKey)
    }

    override fun showRefreshTimeout() {
        // A refresh timeout only rebinds the rows already on screen and does not reload data.
        adapter?.refreshVisibleItems()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRefresh() {
        presenter.reload()
    }

    // Filter selections are ignored by this list.
    override fun onFilterSelected(quoteSortType: SortDirection) {

    }

    override fun onSortSelected(quoteSortType: SortDirection) {
        if (!hasSortFlag) {
            return
        }
        // Taps are dropped while loading so a second sort request is not issued; otherwise the
        // spinner is shown before the presenter toggles the sort.
        val progressWidget = progress_widget
        if (progressWidget != null) {
            //loading时屏蔽tab排序点击
            if (progressWidget.isLoading()) {
                return
            }
        }
        onPageHidden()
        presenter.toggleSortType(quoteSortType)
    }

    override fun showSortType(priceStockSortType: SortDirection) {
        if (hasSortFlag) {
            plate_head.setCurrentTitleBarRaiseAndDownState(priceStockSortType)
        }
    }

    override fun showError() {
        // The three end states (error here, content and empty below) each stop the pull-to-refresh
        // animation before switching the widget.
        smart_refresh_layout?.finishRefresh()
        progress_widget?.showError()
        super.hideLoading()
    }

    override fun hideLoading() {
        smart_refresh_layout?.finishRefresh()
        progress_widget?.showContent()
        super.hideLoading()
    }

    override fun showStocks(stocks: List<Stock>?, hasMore: Boolean) {
        adapter?.setStocks(stocks)
        if (hasMore) {
            // stopLoading keeps the footer ready for another page; showNoMore marks the end when
            // hasMore is false.
            loadMoreAdapter?.stopLoading()
        } else {
            loadMoreAdapter?.showNoMore()
        }
        val layoutManager = plate_rc.layoutManager
        if (layoutManager is LinearLayoutManager) {
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            // The end is widened by two rows past the last visible one, so visible rows 0..9 send
            // 0..11 with true, unlike the exact range sent with false when scrolling stops.
            presenter.updateSubscribeRange(firstVisibleItemPosition, lastVisibleItemPosition + 2, true)
        }
    }

    override fun showEmpty() {
        smart_refresh_layout?.finishRefresh()
        progress_widget?.showEmpty()
        super.hideLoading()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (pullRefresh) {
            return inflater.inflate(R.layout.fragment_plate_stock_list_2, container, false)
        }
        return inflater.inflate(R.layout.fragment_plate_stock_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // The spinner stays until the presenter calls hideLoading, showEmpty or showError.
        progress_widget?.showProgress()
    }

    private fun initViews() {
        initHead()
        // initAdapter must run before initRecyclerView, which attaches the adapters it creates.
        initAdapter()
        initRecyclerView()
        initRefresh()
        initProgress()
    }

    private fun initProgress() {
        progress_widget?.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                // Retry taps are ignored while already loading; otherwise the spinner is shown and
                // data reloaded.
                if (progress_widget.isLoading()) {
                    return
                }
                progress_widget.showProgress()
                presenter.reload()
            }
        })
    }

    private fun initRefresh() {
        // The refresh layout's own load-more is off; paging comes only from the load-more adapter.
        smart_refresh_layout?.setEnableLoadMore(false)
        smart_refresh_layout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                presenter.reload()
            }
        })
    }

    private fun initHead() {
        plate_head.setTabClickListener(this)
        plate_head.clearQuotedPriceIcon()
        plate_head.setCurrentTitleBarRaiseAndDownState(SortDirection.HighDown)
        if (!hasSortFlag) {
            plate_head.clearQuotedPriceChangeIcon()
        }
    }

    private fun initAdapter() {
        adapter = PlateStockAdapter(this).also {
            // The flag is true only when the symbol equals "SHSZKCB" exactly, and false for a null
            // stock.
            it.setKcFlag(stock?.symbol == "SHSZKCB")
            // Price type is 1 when hosted inside QuoteListMainFragment, otherwise 0.
            it.setPriceType(if (parentFragment is QuoteListMainFragment) 1 else 0)
            it.setOnStockClickListener {
                // activity!! throws if the fragment is detached when a row is clicked.
                activity!!.startActivity(QotationDetailActivity.createIntent(activity, it, null))
                reportStockClick(it)
            }
        }
        if (hasLoadMore) {
            // Wraps adapter so a footer can trigger presenter.loadMoreStocks.
            loadMoreAdapter = LoadMoreCombinationAdapter<Stock>(activity, adapter).also {
                it.setLoadMoreListener(object : LoadMoreListener {
                    override fun onLoadMore() {
                        presenter.loadMoreStocks()
                    }
                })
            }
        }
    }

    private fun initRecyclerView() {
        if (hasLoadMore) {
            plate_rc.adapter = loadMoreAdapter
        } else {
            plate_rc.adapter = adapter
        }
        plate_rc.layoutManager = LinearLayoutManager(activity)
        plate_rc.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                // The top shadow is visible whenever the list can still scroll upward, that is,
                // when it is not at the top.
                stock_top_shadow.setVisible(recyclerView.canScrollVertically(-1))
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The cast relies on the LinearLayoutManager set just above.
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                // Load-more is checked on every state change, but the subscription range is
                // updated only once scrolling settles.
                loadMoreAdapter?.checkLoadMore(linearLayoutManager, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                    val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
                    presenter.updateSubscribeRange(firstVisibleItemPosition, lastVisibleItemPosition, false)
                }
            }
        })
    }

    fun reportStockClick(stock: Stock) {
        // No event is sent when pageName is blank, which is the default when no title was passed.
        if (getSensorsTitle()?.isNotBlank() == true) {
            val jsonObject = hashMapOf(
                    "market" to stock.market.toUpperCase(),
                    "stockcode" to stock.code
            )

            if (sensorParams != null) {
                // Entries are added after market and stockcode, so matching keys in sensorParams
                // replace those values.
                jsonObject.putAll(sensorParams!!)
            }

            AnalyticsTracker.track(getSensorsTitle(), "点击股票", jsonObject)
        }
    }

    companion object {
        const val stockKey = "stock"
        private const val hasLoadMoreKey = "hasLoadMore"
        private const val pullRefreshFlagKey = "pullRefreshFlag"
        private const val pageNameKey = "pageName"
        private const val sensorParamKey = "sensor_param"
        private const val hasSortFlagKey = "has_sort_flag"

        /**
         * These getters expose the private keys to callers that build their own bundles; stockKey
         * is public already.
         */
        fun getSortFlagKey() = hasSortFlagKey
        fun getHasLoadMoreKey() = hasLoadMoreKey
        fun getPageNameKey() = pageNameKey
        fun getPullRefreshFlagKey() = pullRefreshFlagKey
        fun getSensorParamKey() = sensorParamKey

        /**
         * Packs every option into the arguments bundle read back in onPreCreate; a null
         * sensorParams reads back as null.
         */
        fun create(stock: Stock, hasLoadMore: Boolean = true, pullRefresh: Boolean = false, hasSortFlag: Boolean = true, pageTitle: String = "", sensorParams: HashMap<String, String>? = null): PlateStockFragment {
            return PlateStockFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(stockKey, stock)
                    putBoolean(getHasLoadMoreKey(), hasLoadMore)
                    putBoolean(getPullRefreshFlagKey(), pullRefresh)
                    putString(getPageNameKey(), pageTitle)
                    putBoolean(getSortFlagKey(), hasSortFlag)
                    putSerializable(getSensorParamKey(), sensorParams)
                }
            }
        }
    }

    // The page name from the arguments serves as the event title in reportStockClick.
    override fun getSensorsTitle(): String {
        return pageName
    }
}
