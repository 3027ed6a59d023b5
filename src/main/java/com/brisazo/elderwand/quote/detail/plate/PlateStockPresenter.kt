/*
 * Loads a sector's stocks in pages, using the stored stock and sort direction, and keeps live
 * quote subscriptions for the rows near the screen. onVisible fetches the list through
 * requestStocks, or, if a list is already held, posts refreshTask to subscribe again. onInvisible
 * cancels the request, any pending refresh and the subscriptions, but keeps the list. Stock events
 * for listed symbols are collapsed into one showRefreshTimeout call. setStock must come before the
 * first visibility, because every load reads the stored stock.
 */
package com.brisazo.elderwand.quote.detail.plate

import android.os.Handler
import com.lorneza.data.Industry
import com.lorneza.data.Stock
import com.lorneza.httpprovider.HttpProvider
import com.lorneza.socketprovider.MarketDataFetcher
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.SubscriptionGroup
import com.lorneza.socketprovider.event.StockEvent
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.SortDirection
import com.brisazo.elderwand.quote.quote.quotelist.feihushen.getDisPalycode
import com.brisazo.elderwand.quote.quote.quotelist.feihushen.getExchangeSymbol
import com.brisazo.visionapp.router.UserModule
import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.logutil.LogUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlateStockPresenter(view: PlateStockView) : LazyFragmentPresenter<PlateStockView>(view) {
    /**
     * Uses the Looper of the thread that builds the presenter, so the refresh debounce runs there
     * and not on the EventBus background thread.
     */
    private val handler = Handler()
    private var stock: Stock? = null

    private var stocks: List<Stock>? = null
    private var stockMap: Map<String, Stock>? = null
    private var industry: Industry? = null
    /**
     * toggleSortType keeps this in step with sortDescending: HighDown pairs with true, DownHigh
     * with false, Normal with null.
     */
    private var sortType = SortDirection.HighDown
    private var sortDescending: Boolean? = true

    /**
     * Inclusive end id of the request, which always starts at 0, so 99 asks for 100 rows.
     */
    private var pageEnd = 99L
    private val pageStep = 100L
    private var isLastPage = false
    /**
     * True from the first matching stock event until delayedRefresh runs or cancelScheduledRefresh
     * clears it.
     */
    private var refreshPending = false

    private var requestDisposable: Disposable? = null

    private val delayedRefresh = Runnable {
        if (isDestroyed) return@Runnable
        refreshPending = false
        view.showRefreshTimeout()
    }

    /**
     * For HKEX sectors and non-members, subscribes the whole list in chunks; otherwise subscribes
     * only the rows in subscribeRange.
     */
    private val refreshTask = Runnable {
        if (isVisibleToUser) {
            if (isHkexExchange()) {
                if (UserModule.getModule().isMember()) {
                    subscribeRangeStocks(stocks)
                } else {
                    subscribeChunkedStocks(stocks)
                }
            } else {
                subscribeRangeStocks(stocks)
            }
        }
    }

    //获取数据
    private fun requestStocks(stock: Stock?, sortDescending: Boolean?, startId: Long, endId: Long): Flowable<List<Stock>> {
        // Stored as a side effect, so isHkexExchange and isOwnSortMarket reflect the most recent
        // request.
        industry = Industry.buildIndustry(stock, sortDescending)
        LogUtil.debug("PlateStockPresenter" + startId + "startId-----" + endId + "endId")
        return MarketDataFetcher.fetchIndustryInstruments(industry, startId, endId)
                .flatMap { listOptional ->
                    val instrumentsList = listOptional.or(emptyList())
                    var stocks = instrumentsList.map {
                        Stock().apply {
                            exchange = industry?.exchange
                            // Splits codeMarket at its first dot into symbol and market, so each
                            // code is expected to contain a dot.
                            val codeIndex = it.codeMarket.indexOf(".")
                            this.symbol = it.codeMarket.substring(0, codeIndex)
                            this.symbol = getDisPalycode(this)
                            this.market = it.codeMarket.substring(codeIndex + 1)
                        }
                    }
                    // For other markets, names come from one getStockInfo call that takes all
                    // codes joined by commas; these two markets keep only symbol and market.
                    if (industry?.market != "AHZSECTOR" && industry?.market != "OWNSORTMARKET") {
                        val stocksCodes = stocks.joinToString(",") { getExchangeSymbol(it) }
                        LogUtil.debug("PlateStockPresenter stocksCodes: $stocksCodes")
                        HttpProvider.instance.tradeApi.getStockInfo("", stocksCodes).map {
                            // Each entry fills the first stock with the same exchange symbol and
                            // also overwrites its market; stocks missing from the response keep a
                            // null name.
                            for (entry in it.data.stockMap.entries) {
                                val stock = stocks.firstOrNull { getExchangeSymbol(it) == entry.key }
                                stock?.apply {
                                    this.name = entry.value.name
                                    LogUtil.debug("PlateStockPresenter" + this.name + "name")
                                    this.market = entry.value.market
                                }
                            }
                            stocks
                        }
                    } else {
                        Flowable.just(stocks)
                    }
                }
    }

    private fun isHkexExchange(): Boolean = industry?.exchange == "HKEX"

    private fun isOwnSortMarket(): Boolean = industry?.market == "OWNSORTMARKET"

    /**
     * The first visibility fetches the list; later ones reuse it and only rebuild subscriptions.
     */
    override fun onVisible() {
        super.onVisible()

        registerEventBus()

        if (stocks != null) {
            resubscribeQuotes()
        } else {
            loadStocks(stock, sortDescending)
        }
    }

    override fun onInvisible() {
        super.onInvisible()

        unregisterEventBus()

        cancelScheduledRefresh()
        disposeRequest(requestDisposable)
        unsubscribe(quoteSubscription)
        unsubscribe(extraSubscription)
    }

    private fun registerEventBus() {
        // EventBus rejects a second registration of the same subscriber, so registration is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    private fun disposeRequest(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

    private fun unsubscribe(subscription: SubscriptionGroup?) {
        if (subscription != null && !subscription.isCancelled) {
            // Cancellation runs on the quote task runner, not on the caller's thread.
            QuoteManager.getInstance().taskRunner.post {
                subscription.cancelAll()
            }
        }
    }

    /**
     * Takes the current sort and moves to the next one: HighDown to DownHigh to Normal to
     * HighDown. OWNSORTMARKET sectors skip Normal. Any other value still reloads.
     */
    fun toggleSortType(quoteSortType: SortDirection) {
        when (quoteSortType) {
            SortDirection.HighDown -> {
                sortType = SortDirection.DownHigh
                sortDescending = false
            }

            SortDirection.DownHigh -> {
                if (isOwnSortMarket()) {
                    sortType = SortDirection.HighDown
                    sortDescending = true
                } else {
                    sortType = SortDirection.Normal
                    sortDescending = null
                }
            }

            SortDirection.Normal -> {
                sortType = SortDirection.HighDown
                sortDescending = true
            }

            else -> {
            }
        }
        applySortAndReload()
    }

    /**
     * pageEnd is not reset here, so a reload after loadMoreStocks fetches the enlarged range. If a
     * symbol repeats in stockMap, the later stock wins.
     */
    fun loadStocks(stock: Stock?, sortDescending: Boolean?) {
        cancelScheduledRefresh()
        unsubscribe(quoteSubscription)
        unsubscribe(extraSubscription)

        requestDisposable?.dispose()
        requestStocks(stock, sortDescending, 0, pageEnd).observeOn(AndroidSchedulers.mainThread()).subscribeWith(
                object : ResultSubscriber<List<Stock>>() {
                    override fun onNext(it: List<Stock>?) {
                        if (it != null && it.isNotEmpty()) {
                            stocks = it
                            stockMap = it.associateBy { it.symbol }
                            view.hideLoading()
                            // Fewer rows than requested marks the end, e.g. 87 rows for pageEnd 99
                            // gives true.
                            isLastPage = it.size < pageEnd + 1
                            view.showStocks(it, isLastPage)
                        } else {
                            view.showEmpty()
                        }
                    }

                    override fun onApiError(e: ApiException?) {
                        super.onApiError(e)
                        view.showError()
                    }
                }

        ).also {
            requestDisposable = it
        }
    }

    /**
     * Refetches from 0 and replaces the whole list; unlike loadStocks, it leaves refreshes and
     * subscriptions running.
     */
    fun loadMoreStocks() {
        pageEnd += pageStep
        requestDisposable?.dispose()
        requestStocks(stock, sortDescending, 0, pageEnd).observeOn(AndroidSchedulers.mainThread()).subscribeWith(
                object : ResultSubscriber<List<Stock>>() {
                    override fun onNext(it: List<Stock>?) {
                        if (it != null && it.isNotEmpty()) {
                            stocks = it
                            stockMap = it.associateBy { it.symbol }
                            isLastPage = it.size < pageEnd + 1
                            view.showStocks(it, isLastPage)
                        } else {
                            view.showEmpty()
                        }
                    }

                    override fun onApiError(e: ApiException?) {
                        super.onApiError(e)
                        view.showError()
                    }
                }
        ).also {
            requestDisposable = it
        }
    }

    fun reload() {
        applySortAndReload()
    }

    private fun applySortAndReload() {
        view.showSortType(sortType)
        loadStocks(stock, sortDescending)
    }

    fun setStock(stock: Stock?) {
        this.stock = stock
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onStockEvent(stockEvent: StockEvent) {
        val stock = stockMap?.get(stockEvent.stock.symbol)
        if (stock != null) {
            handler.post { scheduleDelayedRefresh() }
        }
    }

    private fun scheduleDelayedRefresh() {
        // Later events within the 500 ms window are dropped, so a burst produces one
        // delayedRefresh.
        if (!refreshPending) {
            refreshPending = true
            handler.postDelayed(delayedRefresh, 500)
        }
    }

    private fun cancelScheduledRefresh() {
        handler.removeCallbacks(delayedRefresh)
        // Also drops any queued refreshTask, so a reload or hide cannot run a stale subscription.
        QuoteManager.getInstance().taskRunner.cancel(refreshTask)
        refreshPending = false
    }

    private fun resubscribeQuotes() {
        if (isVisibleToUser) {
            unsubscribe(quoteSubscription)
            unsubscribe(extraSubscription)

            QuoteManager.getInstance().taskRunner.post(refreshTask)
        }
    }

    private var quoteSubscription: SubscriptionGroup? = null
    private var extraSubscription: SubscriptionGroup? = null
    /**
     * Inclusive rows currently subscribed; [-1, -1] means none yet.
     */
    private var subscribeRange = intArrayOf(-1, -1)

    fun updateSubscribeRange(start: Int, end: Int, force: Boolean) {
        val stocks = this.stocks ?: return
        if (!force && (subscribeRange[0] <= start && end <= subscribeRange[1])) {
            LogUtil.info("updateSubscribeRange do nothing: [$start, $end] in [${subscribeRange[0]}, ${subscribeRange[1]}]")
            return
        }

        // Pads the visible rows to about 30, split evenly: rows 40..49 give offset 10 and window
        // 30..59; rows 0..9 give 0..30.
        val offset = (10 * 3 - (end - start + 1)) / 2
        val start0 = (start - offset).coerceAtLeast(0)
        val end0 = (end + offset).coerceAtMost(stocks.size - 1)
        subscribeRange = intArrayOf(start0, if (start0 == 0) 10 * 3 else end0)
        LogUtil.info("updateSubscribeRange: [$start, $end] => [${subscribeRange[0]}, ${subscribeRange[1]}]")

        resubscribeQuotes()
    }

    private fun subscribeRangeStocks(stocks: List<Stock>?) {
        if (stocks != null) {
            val start = subscribeRange[0]
            // Converts the inclusive end to subList's exclusive end and clamps it: window 0..30
            // over 20 stocks subscribes rows 0..19.
            val end = (subscribeRange[1] + 1).coerceAtMost(stocks.size)
            val targetStocks = stocks.subList(start, end)
            quoteSubscription = StockRequests.subscribeStocks(targetStocks)
        }
    }

    private fun subscribeChunkedStocks(stocks: List<Stock>?) {
        if (stocks == null) {
            return
        }

        // Lists over 20 get two groups on copied lists; otherwise extraSubscription keeps its old
        // value.
        if (stocks.size > 10 * 2) {
            quoteSubscription = StockRequests.subscribeStocks(ArrayList(stocks.subList(0, 10 * 2)))
            extraSubscription = StockRequests.subscribeStocks(ArrayList(stocks.subList(10 * 2, stocks.size)))
        } else {
            quoteSubscription = StockRequests.subscribeStocks(stocks)
        }
    }
}
