/*
 * Loads the instrument list for one industry or ETF market, turns it into Stock rows for the view,
 * and keeps a live quote subscription for only the rows near the screen. loadStocks picks the
 * request from the market and the current sort direction. StockListLoadCallback stores the result,
 * rebuilds the lookup map and subscribes the visible window. Visibility callbacks and
 * checkSubscription move or drop that subscription, and onStockEvent turns pushes for listed
 * stocks into a view refresh through dispatchEvent. refresh and reloadStocks cancel both the
 * pending fetch and the subscription before loading again.
 */
package com.brisazo.elderwand.quote.quote.industry

import android.os.Handler
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import com.lorneza.data.Industry
import com.lorneza.data.Instrument
import com.lorneza.data.Stock
import com.lorneza.socketprovider.MarketDataFetcher
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.SubscriptionGroup
import com.lorneza.socketprovider.event.StockEvent
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.OptionalResultSubscriber
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.SortDirection
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlin.math.min

class IndustryStockListPresenter(view: IndustryStockListView) : LazyFragmentPresenter<IndustryStockListView>(view) {

    private val TAG = "IndustryPresenter"
    private var disposable: Disposable? = null
    private var subscription: SubscriptionGroup? = null
    private val handler = Handler()
    lateinit var industry: Industry
    private var stocks: List<Stock>? = null
    /**
     * Widened row window of the current subscription as [first, last], or null when there is none
     * yet, which makes checkSubscription resubscribe.
     */
    private var visibleRange: IntArray? = null
    private var sortType = SortDirection.HighDown
    /**
     * Keyed by lowercased marketCode. It is concurrent because onStockEvent reads it on an
     * EventBus background thread while loads rewrite it.
     */
    private val stockMap: MutableMap<String, Stock> = ConcurrentHashMap()

    /**
     * Copy of the own-sort industry: true sets upDown to "1", false sets "0", and null leaves it
     * unset.
     */
    private fun buildSortedIndustry(upDown: Boolean?) = Industry().also {
        it.market = industry.market
        it.symbol = industry.symbol
        it.sortField = industry.sortField
        upDown?.let { isUp ->
            it.upDown = if (isUp) {
                "1"
            } else {
                "0"
            }
        }
    }

    /**
     * Chooses the request by market, matched case-insensitively. ETF markets map DownHigh to true
     * and HighDown to false. Own-sort markets get a sorted copy only when the view enables it. Any
     * other market gives null, so loadStocks makes no fetch.
     */
    private fun buildIndustryForMarket(): Industry? {
        return if (industry.market.equals("shetf", true)) {
            when (sortType) {
                SortDirection.DownHigh -> Industry.buildSHEtf(true)
                SortDirection.HighDown -> Industry.buildSHEtf(false)
                else -> Industry.buildSHEtf(true)
            }
        } else if (industry.market.equals("szetf", true)) {
            when (sortType) {
                SortDirection.DownHigh -> Industry.buildSZEtf(true)
                SortDirection.HighDown -> Industry.buildSZEtf(false)
                else -> Industry.buildSZEtf(true)
            }
        } else if (industry.market.equals(Industry.MARKET_OWNSORTMARKET, true)) {
            if (view.isOwnSortEnabled()) {
                when (sortType) {
                    SortDirection.DownHigh -> buildSortedIndustry(true)
                    SortDirection.HighDown -> buildSortedIndustry(false)
                    else -> buildSortedIndustry(null)
                }
            } else industry
        } else null
    }

    private fun toStocks(industry: Industry, list: List<Instrument>): List<Stock> {
        return list.map {
            Stock().also { stock ->
                stock.name = ""
                // Own-sort codes carry the market after the first dot, e.g. "600000.SH" gives
                // symbol "600000" and market "SH". Other markets use the whole code and the
                // uppercased industry market.
                if (industry.market == Industry.MARKET_OWNSORTMARKET) {
                    val codeMarket = it.codeMarket
                    val mkIndex = codeMarket.indexOf(".")
                    stock.symbol = codeMarket.substring(0, mkIndex)
                    stock.market = codeMarket.substring(codeMarket.indexOf(".") + 1)
                } else {
                    stock.symbol = it.codeMarket
                    stock.market = industry.market.uppercase()
                }
            }
        }
    }

    private fun loadStocks(refresh: Boolean) {
        if (refresh) {
            view.showLoading()
        }
        buildIndustryForMarket()?.let { ind ->
            cancelRequest(disposable)
            MarketDataFetcher.fetchIndustryInstruments(ind, 0, 1000)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(StockListLoadCallback(ind, this).also {
                    // Kept so cancelRequest can stop this fetch on reload or on fragment stop.
                    this.disposable = it
                })
        }
    }

    private fun subscribeFdzqStocks() {
        // The old group is cancelled by a task posted ahead of the new subscription task.
        unsubscribe(subscription)
        QuoteManager.getInstance().taskRunner.post {
            // The checks run inside the task because the fragment may be hidden or destroyed by
            // the time it runs.
            if (isDestroyed() || !isVisibleToUser() || stocks.isNullOrEmpty()) {
                return@post
            }
            // Subscribe to the visible rows plus a margin of five rows on each side
            val range = view.getVisibleRange()
            // Mutates the view's array: visible [3, 12] becomes [0, 17]. With 10 stocks the slice
            // is subList(0, 10), and clamping the start to size - 1 keeps it valid when the list
            // ends before the window starts.
            range[0] = max(0, range[0] - 5)
            range[1] = range[1] + 5
            this.visibleRange = range
            Log.d(TAG, "====subscribeFDZQStocks in [${range[0]}, ${range[1]}]====")
            val subList = stocks!!.subList(min(range[0], stocks!!.size - 1), min(range[1], stocks!!.size))
            subscribeToStocks(subList)
        }
    }

    private fun subscribeToStocks(list: List<Stock>?) {
        list?.let {
            // Stored so unsubscribe and the next subscribeFdzqStocks can cancel it.
            subscription = StockRequests.subscribeStocks(it)
        }
    }

    private fun unsubscribe(sub: SubscriptionGroup?) {
        // The field is never cleared, so the isCancelled check skips groups that were already
        // cancelled.
        if (sub != null && !sub.isCancelled) {
            QuoteManager.getInstance().taskRunner.post {
                sub.cancelAll()
            }
        }
    }

    private fun cancelRequest(c: Disposable?) {
        c?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    private fun reloadStocks() {
        cancelRequest(disposable)
        unsubscribe(subscription)
        loadStocks(true)
    }

    class StockListLoadCallback(
        private val industry: Industry,
        private val presenter: IndustryStockListPresenter
    ) : OptionalResultSubscriber<List<Instrument>>() {

        override fun onValue(t: List<Instrument>?) {
            // A null result leaves the view and state unchanged.
            t?.let {
                presenter.apply {
                    // Cleared so that no check can compare against a window taken from the old
                    // list.
                    visibleRange = null
                    stocks = toStocks(this@StockListLoadCallback.industry, t).toList()
                    // Rebuilt from scratch so that events for stocks missing from the new list are
                    // ignored.
                    stockMap.clear()
                    stocks?.forEach { stock ->
                        stockMap[stock.marketCode.lowercase()] = stock
                    }
                    view.showContent()
                    view.showStocks(stocks)
                    subscribeFdzqStocks()
                }
            }
        }

        override fun onApiError(error: ApiException?) {
            super.onApiError(error)
            presenter.view.showError()
        }
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        // Each show fetches afresh with the loading state.
        loadStocks(true)
    }

    override fun onInvisible() {
        super.onInvisible()
        // Stops event delivery and quote pushes while hidden; onVisible restores both.
        EventBus.getDefault().unregister(this)
        unsubscribe(subscription)
    }

    override fun onVisible() {
        super.onVisible()
        // EventBus rejects registering the same subscriber twice, so repeated onVisible calls need
        // this check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Before the first load there is nothing to subscribe.
        stocks?.let {
            subscribeFdzqStocks()
        }
    }

    fun changeSortType(quoteSortType: SortDirection) {
        // Ignored until a list has loaded.
        if (stocks == null) {
            return
        }
        // The argument is read as the current direction and the opposite is stored, e.g. HighDown
        // becomes DownHigh. Other values keep sortType unchanged but still reload.
        when (quoteSortType) {
            SortDirection.HighDown -> {
                sortType = SortDirection.DownHigh
            }
            SortDirection.DownHigh -> {
                sortType = SortDirection.HighDown
            }
            else -> {
            }
        }
        view.applySortType(sortType)
        reloadStocks()
    }

    fun checkSubscription() {
        if (!isDestroyed() && isVisibleToUser() && !stocks.isNullOrEmpty()) {
            val range = view.getVisibleRange()
            val currentRange = visibleRange
            // Skips when the last subscribed window covers the visible rows. With [0, 17]
            // subscribed, visible [2, 10] does nothing, while visible [10, 20] resubscribes.
            if (currentRange != null
                && currentRange[0] <= range[0]
                && currentRange[1] >= range[1]
            ) {
                Log.d(
                    TAG,
                    "====checkSubscribeFDZQStocks do not thing in [${range[0]}, ${range[1]}]===="
                )

                return
            }
            subscribeFdzqStocks()
        }
    }

    fun refresh() {
        cancelRequest(disposable)
        unsubscribe(subscription)
        loadStocks(true)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onStockEvent(stockEvent: StockEvent) {
        // Events for stocks outside the current list are dropped before reaching the handler.
        val stock = stockEvent.stock ?: return
        stockMap[stock.marketCode.lowercase()] ?: return
        // Moves the work onto the handler's thread. Key "update_stock" is the one dispatchEvent
        // turns into view.refreshView.
        handler.post {
            postDelayedEvent(500, "update_stock", 1)
        }
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            "update_stock" -> {
                view.refreshView()
            }
        }
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        cancelRequest(disposable)
        // Also drops queued update posts; the quote subscription is left to onInvisible.
        handler.removeCallbacksAndMessages(null)
    }
}
