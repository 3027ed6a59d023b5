/*
 * Shows a ranking list of stocks by main capital flow and lets the user re-sort it by net inflow.
 * Subclasses supply requestData and may override the default sort column, the adapter and the
 * header handling. onViewCreated wires the list, the retry view and the event subscription, shows
 * loading and asks for data. The ZLZJStockRankView callbacks then switch the progress states and
 * deliver the list to showStockList. Every sort goes through sortData, which records sortType and
 * descending before handing a sorted copy to the adapter, and updateSortIcon draws the header
 * arrow from that state.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJStock
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.optional.ReloadDataEvent
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.support.tracking.ToastUtils
import com.brisazo.router.core.ConfigCallback
import com.brisazo.vision.ktx.DensityUtils
import com.belromex.appframework.widget.ProgressContent
import kotlinx.android.synthetic.main.fragment_zlzj_real_ranking.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主力资金排行榜基类
 */
abstract class BaseRankingFragment : QBaseFragment<ZLZJRankingPresenter>(), ZLZJStockRankView {
    /**
     * Created in initRecyclerView once the view exists and null before that, so callers reach it
     * through ?. .
     */
    var adapter: ZLZJRankingAdapter? = null
        private set
    /**
     * Current sort column and direction, changed only through sortData so that the list order and
     * the header arrow stay in step; it starts as NET_INFLOWS and is replaced in onCreate by
     * getDefaultSortType.
     */
    var sortType = InflowType.NET_INFLOWS
        private set
    var descending = true
        private set

    override fun getLayoutId(): Int {
        return R.layout.fragment_zlzj_real_ranking
    }

    override fun showLoading() {
        progress_content.showLoading()
    }

    override fun showContent() {
        progress_content.showContent()
    }

    override fun showEmpty() {
        progress_content.showEmpty()
    }

    override fun showError() {
        progress_content.showError()
    }

    /**
     * Returns the rows on screen as [first, last]. Before any row is laid out both finders give
     * -1, so first becomes 0 and last is estimated from the screen height at 60 dp per row; for
     * example, a 1920 px screen with 180 px rows gives [0, 10].
     */
    override fun getColumnIndexes(): IntArray {
        val visiblePosition = intArrayOf(-1, 0)
        val recyclerView = panel_recycler_view.contentRecyclerView
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager

        visiblePosition[0] = layoutManager.findFirstVisibleItemPosition()
        if (visiblePosition[0] == -1) {
            visiblePosition[0] = 0
        }

        visiblePosition[1] = layoutManager.findLastVisibleItemPosition()

        // 条目尚未布局时，按屏幕高度估算最后可见位置
        if (visiblePosition[1] <= 0) {
            val screenHeight = requireActivity().resources.displayMetrics.heightPixels
            val minSpi = screenHeight / DensityUtils.dpToPx(requireActivity(), 60F)
            visiblePosition[1] = visiblePosition[0] + minSpi
        }
        return intArrayOf(Math.max(visiblePosition[0], 0), visiblePosition[1])
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here, before the view exists and before the first load, so that the first
        // showStockList already sorts by the subclass's default column.
        sortType = getDefaultSortType()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated; the fragment registers again each time
        // its view is recreated, and EventBus rejects a second registration of the same
        // subscriber.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it touches the adapter; each ReloadDataEvent asks the
     * adapter to refresh all rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOptionalStock(event: ReloadDataEvent) {
        adapter?.refreshAll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        initRecyclerView()
        initProgressContent()
        // Loading is shown before requestData, so the progress view covers the list until a
        // showContent, showEmpty or showError callback arrives.
        showLoading()
        requestData()
    }

    override fun showStockList(datas: List<ZLZJStock>) {
        // New data always starts at the top and is ordered by the current sortType and descending,
        // not by the order it arrived in.
        panel_recycler_view.contentRecyclerView.scrollToPosition(0)
        sortData(datas, sortType, descending)
        updateSortIcon(sortType, descending)
    }

    override fun createPresenter(): ZLZJRankingPresenter {
        return ZLZJRankingPresenter(this)
    }

    /**
     * 请求数据
     */
    abstract fun requestData()

    protected open fun getDefaultSortType(): InflowType {
        return InflowType.NET_INFLOWS
    }

    override fun getSensorsTitle(): String {
        return "主力资金"
    }

    protected open fun createAdapter(): ZLZJRankingAdapter {
        return ZLZJRankingAdapter(RankingType.REAL_RANKING)
    }

    private fun initRecyclerView() {
        this.adapter = createAdapter()
        // adapter was assigned on the line above, so !! cannot fail here. Tapping a row opens the
        // quote detail page and logs the tap with the upper-cased market, display code and name.
        this.adapter!!.setItemClickListener { stock ->
            val convertStock = StockConverter.toStock(stock)
            startActivity(QotationDetailActivity.createIntent(requireActivity(), convertStock, null))
            val market: String = convertStock.market.toUpperCase()
            AnalyticsTracker.track(
                getSensorsTitle(), "点击股票",
                mapOf(
                    "market" to market,
                    "stockcode" to convertStock.displayCode,
                    "stockname" to convertStock.name
                )
            )
        }
        // A stock not yet in the watchlist is added behind a login check: the add happens only
        // when the user is logged in and StockWatchlist.isUnderLimit is true, otherwise a failure
        // toast is shown. A stock already in the watchlist opens its detail page instead.
        this.adapter!!.setOptionalActionListener { stock ->
            val stockItem = StockConverter.toStock(stock)
            if (!StockWatchlist.containsStock(stockItem)) {
                QuoteManager.getInstance().navigateIfLoggedIn(requireActivity(),
                    ConfigCallback { loggedIn, _ ->
                        if (loggedIn) {
                            if (!StockWatchlist.isUnderLimit()) {
                                ToastUtils.showToast(
                                    QuoteManager.getAppContext().resources.getString(R.string.add_stock_failed)
                                )
                            } else {
                                StockWatchlist.addNewStock(StockConverter.toStock(stock))
                                ToastUtils.showToast(
                                    QuoteManager.getAppContext().resources.getString(R.string.text_added)
                                )
                            }
                        }
                    })
                // Logged as soon as the login-gated flow starts, whatever the callback later
                // decides about adding the stock.
                val market: String = stockItem.market.toUpperCase()
                AnalyticsTracker.track(
                    getSensorsTitle(), "添加自选",
                    mapOf(
                        "market" to market,
                        "stockcode" to stockItem.displayCode,
                        "stockname" to stockItem.name
                    )
                )
            } else {
                startActivity(QotationDetailActivity.createIntent(requireActivity(), StockConverter.toStock(stock), null))
            }
        }
        panel_recycler_view.setAdapters(this.adapter!!)
        bindSortHeaderClick()
    }

    /**
     * Only the net-inflow header is made clickable here; subclasses can override this to bind
     * other columns.
     */
    protected open fun bindSortHeaderClick() {
        val headerView = panel_recycler_view.contentTitleView
        headerView?.run {
            this.findViewById<View>(R.id.tv_title_jlr)?.let {
                it.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // 点击净流入表头切换排序方向
                        adapter?.let {
                            // Works out the next direction. Net inflow descending turns ascending,
                            // net inflow ascending turns descending, and any other current column
                            // starts descending.
                            var change = true
                            if (sortType == InflowType.NET_INFLOWS) {
                                if (descending) {
                                    change = false
                                }
                            } else {
                                change = true
                            }
                            sortData(it.data, InflowType.NET_INFLOWS, change)
                            // sortData has already set sortType to NET_INFLOWS, so the arrow lands
                            // on the net-inflow header; calling this first would still see the old
                            // column.
                            updateSortIcon(sortType, change)
                        }
                    }
                })
            }
        }
    }

    private fun initProgressContent() {
        // A tap on the progress view's item repeats the same loading sequence that onViewCreated
        // starts with.
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                showLoading()
                requestData()
            }
        })
    }


    /**
     * Stores the column and direction first, then sorts a new list, leaving the input untouched,
     * and hands it to the adapter; descending swaps the compared arguments. For example, net
     * inflows 5.0, -2.0, 8.0 sorted descending give 8.0, 5.0, -2.0. With no adapter, only the sort
     * state changes.
     */
    fun sortData(data: List<ZLZJStock>, sortType: InflowType, descending: Boolean) {
        this.sortType = sortType
        this.descending = descending
        val sortedData = data.sortedWith(Comparator { o1, o2 ->
            if (descending) {
                return@Comparator compareValues(
                    getStockSortValue(o2, sortType),
                    getStockSortValue(o1, sortType)
                )
            } else {
                return@Comparator compareValues(
                    getStockSortValue(o1, sortType),
                    getStockSortValue(o2, sortType)
                )
            }
        })

        adapter?.data = sortedData
    }

    /**
     * The when is used as a value without an else branch, so it must cover every InflowType entry,
     * and a new entry needs a branch here.
     */
    private fun getStockSortValue(stock: ZLZJStock, sortType: InflowType): Double {
        return when (sortType) {
            InflowType.NET_INFLOWS -> stock.netInflows
            InflowType.INC_IN10_MINS -> stock.incIn10Mins
            InflowType.INC_INFLOWS -> stock.incInflows
            InflowType.TOTAL_INFLOWS -> stock.totalInflows
        }
    }

    /**
     * Puts a down or up arrow on the right of the net-inflow header when net inflow is the sort
     * column, otherwise the neutral icon; no other header is touched here.
     */
    protected open fun updateSortIcon(sortType: InflowType, descending: Boolean) {
        val sortDrawable = ContextCompat.getDrawable(
            requireActivity(),
            if (descending) R.drawable.ic_sort_down else R.drawable.ic_sort_up
        )
        val defaultDrawable = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_sort_none)
        val headerView = panel_recycler_view.contentTitleView
        headerView?.run {
            this.findViewById<TextView>(R.id.tv_title_jlr)?.let {
                it.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    if (sortType == InflowType.NET_INFLOWS) {
                        sortDrawable
                    } else {
                        defaultDrawable
                    },
                    null)
            }
        }

    }


}
