/*
 * Presents one market's stock list in a lazily shown fragment. It keeps the raw list, hands the
 * view sorted copies, and keeps quote subscriptions matched to the rows the user can see. Becoming
 * visible resubscribes and registers with EventBus; becoming invisible undoes both and drops
 * pending work. Each stock event updates the raw list and schedules one delayed re-sort, whose
 * delay grows in 250 ms steps up to 750 ms. Subscription handles are assigned and cancelled on
 * QuoteManager's task runner, while sorting and rendering run on the handler's thread.
 */
package com.brisazo.elderwand.quote.quote.choicelist

import android.os.Handler
import android.util.Log

import com.lorneza.data.Stock
import com.lorneza.data.enums.MarketType
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.SubscriptionGroup
import com.lorneza.socketprovider.event.StockEvent
import com.google.common.collect.Ordering
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.SortDirection
import com.brisazo.elderwand.quote.optional.StockComparators
import com.brisazo.elderwand.quote.support.event.EmptyHolder
import com.brisazo.visionapp.router.UserModule
import com.belromex.appframework.LazyFragmentPresenter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ChoiceListPresenter(view: ChoiceListView) : LazyFragmentPresenter<ChoiceListView>(view) {
    /**
     * Created with no looper argument, so it posts to the thread that builds the presenter; the
     * re-sort task and the kick-out dialog run there.
     */
    private val handler = Handler()

    private var marketType: MarketType? = null
    /**
     * Holds the first batch or the visible window; it is cancelled together with tailsubscription
     * in unsubscribeCurrent.
     */
    private var subscription: SubscriptionGroup? = null
    /**
     * Holds either the delayed remainder from subscribeStocks or the whole-list subscription from
     * subscribeAllStocks.
     */
    private var tailsubscription: SubscriptionGroup? = null
    /**
     * Set while a re-sort is posted, so a burst of stock events queues only one task.
     */
    private var sortRefreshPending = false
    private var stocks: List<Stock> = ArrayList()
    /**
     * Copies handed to the view, kept apart from stocks; null makes mergeWithCache rebuild them.
     */
    private var sortedStocks: MutableList<Stock>? = ArrayList()
    private var quoteSortType: SortDirection = SortDirection.Normal
    private var priceSortType: SortDirection = SortDirection.Normal

    /**
     * Picks the comparator in sortStocks and stays at the last applied sort, so event-driven
     * re-sorts keep the user's chosen order.
     */
    private var sortKey: String = SORTKEY_RISE
    private val refreshStepMs = 250
    /**
     * Current re-sort delay; in this class it is only changed by nextRefreshDelay, which only
     * increases it.
     */
    private var refreshDelayMs: Long = refreshStepMs.toLong()

    /**
     * Clears the pending flag first, so an event arriving after this run can schedule the next
     * re-sort.
     */
    private val sortRefreshTask: Runnable =
        Runnable {
            Log.d("ChoiceListPresenter", "sortRefreshTask-------$marketType")
            sortRefreshPending = false
            view.showSortedStocks(sortStocks(mergeWithCache(stocks)))
        }

    /**
     * Unregistering before removing the pending re-sort means no event can post a new one
     * afterwards.
     */
    override fun onInvisible() {
        super.onInvisible()
        unregisterEventBus()
        unsubscribeCurrent()
        removeSortRefresh()
        clearDisposables()
    }

    override fun onVisible() {
        super.onVisible()
        resubscribeStocks()
        registerEventBus()
    }

    // Keeps copies of the stocks; while the size is unchanged the copies are refreshed from the quote cache.
    private fun mergeWithCache(newStocks: List<Stock>?): List<Stock> {
        if (newStocks == null) return ArrayList()
        // Rebuilds on first use after setStocks (which sets null) or when the count changes: 12
        // cached copies against 13 stocks yields 13 fresh copies.
        if (sortedStocks == null || sortedStocks!!.size != newStocks.size) {
            sortedStocks = ArrayList()
            var index = 0
            val size = newStocks.size
            while (index < size) {
                val cachedStock = Stock()
                cachedStock.copy(newStocks[index])
                (sortedStocks as ArrayList<Stock>).add(cachedStock)
                index++
            }
            return sortedStocks!!
        }
        // With the same size, the existing copies are refreshed from QuoteManager's cache rather
        // than from newStocks, and their current order is what gets sorted next.
        val snapshot = ArrayList<Stock>()
        for (i in newStocks.indices) {
            snapshot.add(sortedStocks!![i])
        }
        for (item in snapshot) {
            val freshStock = QuoteManager.getInstance().findStock(item)
            if (freshStock != null) {
                item.copy(freshStock)
            }
        }
        return sortedStocks!!
    }

    private val stocksToSubscribe: List<Stock>
        get() {
            val subscrebeStock = view.subscribableStocks

            Log.d("ChoiceListPresenter", "getNeedSubStocks-----" + subscrebeStock.size)

            // Up to 30 stocks are subscribed in full; longer lists subscribe only the rows on
            // screen. For example, with first 5 and last 14 the result is subList(5, 15), which is
            // ten stocks.
            if (subscrebeStock.size <= 30) {
                return subscrebeStock
            }

            val firstPos = view.layoutManager.findFirstVisibleItemPosition()
            val lastPos = view.layoutManager.findLastVisibleItemPosition()

            Log.d("ChoiceListPresenter", "getNeedSubStocks$firstPos-------$lastPos")

            if (firstPos != -1 && lastPos != -1) {
                val endExclusive = lastPos + 1

                val endIdx = if (endExclusive > subscrebeStock.size) lastPos else endExclusive

                return ArrayList<Stock>(
                    subscrebeStock.subList(firstPos, endIdx)
                )
            } else {
                // Layout positions are -1 when no rows are laid out yet. The whole list then goes
                // on the tail subscription, and the first 30 are returned for the main one.
                subscribeAllStocks()
                return ArrayList<Stock>(subscrebeStock.subList(0, 30))
            }
        }

    /**
     * Adds one 250 ms step per call until the delay reaches 750 ms. Starting from 250, the calls
     * return 500, 750, 750, and so on.
     */
    private fun nextRefreshDelay(): Long {
        if (refreshDelayMs < refreshStepMs * 3) {
            refreshDelayMs += refreshStepMs
        }
        return refreshDelayMs
    }

    fun isHkMarket(): Boolean {
        return marketType == MarketType.HK
    }

    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun setStocks(list: MutableList<Stock>) {
        // Replaces the list, discards the cached copies, pulls the latest quotes, re-renders with
        // the current sort key and resubscribes. An empty list only shows the empty state; the
        // existing subscriptions are not touched.
        stocks = list
        sortedStocks = null
        if (list.isNotEmpty()) {
            refreshQuotes(stocks)
            if ((sortKey == SORT_PRICE_KEY)) {
                applyPriceSort(priceSortType)
            } else {
                applyQuoteSort(quoteSortType)
            }
            resubscribeStocks()
        } else {
            view.showEmpty()
        }
    }

    fun setMarketType(marketType: MarketType) {
        this.marketType = marketType
    }

    private fun removeSortRefresh() {
        sortRefreshPending = false
        // Passing null removes every callback and message on the handler, including a posted
        // kick-out dialog.
        handler.removeCallbacksAndMessages(null)
    }

    private fun scheduleSortRefresh() {
        if (!sortRefreshPending) {
            sortRefreshPending = true
            handler.postDelayed(sortRefreshTask, nextRefreshDelay())
        }
    }

    private fun setSortKey(sortKey: String) {
        this.sortKey = sortKey
    }

    fun resubscribeStocks() {
        // Acts only while the page is visible; a hidden page is subscribed again in onVisible.
        if (isVisibleToUser()) {
            Log.d("ChoiceListPresenter", "subscribeFDZQStocks")
            unsubscribeCurrent()
            // HK non-members subscribe the whole list in batches; members and other markets
            // subscribe only the visible window.
            if (isHkMarket()) {
                if (UserModule.getModule().isMember()) {
                    subscribeVisibleStocks()
                } else {
                    subscribeStocks(stocks)
                }
            } else {
                subscribeVisibleStocks()
            }
        }
    }

    private fun sortStocks(list: List<Stock>?): List<Stock> {
        if (list == null) return ArrayList()
        // Sorts by price or rise, then by status. Guava's sortedCopy is stable, so status becomes
        // the primary key and the chosen comparator orders stocks within each status.
        val ordering: Ordering<Stock> = if ((sortKey == SORT_PRICE_KEY)) {
            Ordering.from<Stock>(StockComparators.PriceComparator(priceSortType))
        } else {
            Ordering.from<Stock>(StockComparators.RiseComparator(quoteSortType))
        }
        val sortedList = ordering.sortedCopy(list)
        val statusOrdering = Ordering.from<Stock>(StockComparators.StatusComparator())
        return statusOrdering.sortedCopy(sortedList)
    }

    private fun subscribeAllStocks() {
        QuoteManager.getInstance().taskRunner.post {
            // Stored as the tail so that unsubscribeCurrent cancels it along with the main
            // subscription.
            tailsubscription = StockRequests.subscribeStocksSingle(stocks)
        }
    }

    private fun unsubscribeCurrent() {
        QuoteManager.getInstance().taskRunner.post {
            unsubscribe(subscription)
            unsubscribe(tailsubscription)
        }
    }

    private fun subscribeVisibleStocks() {
        // The window is computed on the calling thread because it reads the view's layout manager;
        // only the subscribe call is posted.
        val stocks = stocksToSubscribe
        QuoteManager.getInstance().taskRunner.post {
            // The subscription is assigned on the task runner thread, so it is also read there
            // when unsubscribing.
            subscription = StockRequests.subscribeStocks(stocks)
        }
    }

    private fun subscribeStocks(stocks: List<Stock>?) {
        if (stocks == null) return
        val first20Size = 20
        // Lists over 20 are split. For example, 50 stocks subscribe the first 20 at once and the
        // other 30 through the delayed call, each as a copied sublist.
        if (stocks.size > first20Size) {
            QuoteManager.getInstance().taskRunner.post {
                subscription = StockRequests.subscribeStocksSingle(ArrayList<Stock>(stocks.subList(0, first20Size)))
                tailsubscription = StockRequests.subscribeStocksSingleDelay(ArrayList<Stock>(stocks.subList(first20Size, stocks.size)))
            }
        } else {
            QuoteManager.getInstance().taskRunner.post {
                subscription = StockRequests.subscribeStocksSingle(stocks)
            }
        }
    }

    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    private fun unsubscribe(id: SubscriptionGroup?) {
        // Null or already-cancelled groups are skipped; cancelAll is posted to the task runner
        // again rather than run inline.
        if (id != null && !id.isCancelled()) {
            QuoteManager.getInstance().taskRunner.post { id.cancelAll() }
        }
    }

    @Subscribe
    fun onStockEvent(stockEvent: StockEvent) {
        Log.d("ChoiceListPresenter", "onStockEvent" + marketType + "----" + stockEvent.stock.name)
        // Copies the event into the first stock whose market code matches, ignoring case; stocks
        // with no code are skipped. The view is redrawn only by the scheduled re-sort.
        for (stock in stocks) {
            if (stock.marketCode == null) {
                continue
            }
            if (stock.marketCode.equals(stockEvent.stock.marketCode, ignoreCase = true)) {
                stock.copy(stockEvent.stock)
                break
            }
        }
        // Runs even when no stock matched, so any stock event leads to a delayed re-sort.
        scheduleSortRefresh()
    }

    private fun setQuoteSortType(quoteSortType: SortDirection) {
        this.quoteSortType = quoteSortType
    }

    private fun setPriceSortType(priceSortType: SortDirection) {
        this.priceSortType = priceSortType
    }

    fun sortByPrice(sortDirection: SortDirection) {
        // Directions outside these three leave the previous price direction in place.
        when (sortDirection) {
            SortDirection.HighDown -> this.priceSortType = SortDirection.HighDown
            SortDirection.DownHigh -> this.priceSortType = SortDirection.DownHigh
            SortDirection.Normal -> this.priceSortType = SortDirection.Normal
            else -> {}
        }
        applyPriceSort(this.priceSortType)
    }

    fun sortByQuote(sortDirection: SortDirection) {
        if (stocks == null) return
        when (sortDirection) {
            SortDirection.HighDown -> this.quoteSortType = SortDirection.HighDown
            SortDirection.DownHigh -> this.quoteSortType = SortDirection.DownHigh
            SortDirection.Normal -> this.quoteSortType = SortDirection.Normal
            else -> {}
        }
        view.showQuoteSortState(this.quoteSortType)
        applyQuoteSort(this.quoteSortType)
    }

    private fun applyPriceSort(sortType: SortDirection) {
        setPriceSortType(sortType)
        // Also switches the sort key to price, so later event-driven re-sorts use the price
        // comparator until a quote sort is applied.
        setSortKey(SORT_PRICE_KEY)
        view.showPriceSortState(sortType)
        view.showSortedStocks(sortStocks(mergeWithCache(stocks)))
    }

    private fun applyQuoteSort(sortType: SortDirection) {
        setQuoteSortType(sortType)
        // Switches back to the rise comparator for this sort and for later event-driven re-sorts.
        setSortKey(SORTKEY_RISE)
        view.showQuoteSortState(sortType)
        view.showSortedStocks(sortStocks(mergeWithCache(stocks)))
    }

    @Subscribe
    fun onKickOut(kickOutEvent: EmptyHolder) {
        // Any EmptyHolder event triggers a resubscribe; only the HK page shows the dialog, which
        // is posted to the handler's thread.
        resubscribeStocks()
        if (isHkMarket()) {
            handler.post { view.showKickOutDialog() }
        }
    }

    private fun refreshQuotes(stocks: List<Stock>?) {
        if (stocks == null) return
        // Updates the given stocks in place from QuoteManager's cache; stocks it cannot find keep
        // their current values.
        for (stock in stocks) {
            val freshStock = QuoteManager.getInstance().findStock(stock)
            if (freshStock != null) {
                stock.copy(freshStock)
            }
        }
    }

    companion object {
        /**
         * Values of sortKey; any key other than SORT_PRICE_KEY sorts by rise.
         */
        private const val SORT_PRICE_KEY = "price"
        private const val SORTKEY_RISE = "rise"
    }
}
