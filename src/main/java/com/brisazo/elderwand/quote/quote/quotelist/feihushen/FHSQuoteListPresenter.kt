/*
 * Drives a quote list page for one market: it loads stocks and indexes from the repository, shows
 * them, and keeps both lists updated from pushed stock events. A successful load registers the
 * presenter on the EventBus, copies the result into stockList and indexList, posts LoadDataAction
 * to QuoteManager's task runner and subscribes to index pushes. Incoming events update matching
 * list entries in place, and two flag-guarded handler runnables batch the view calls that follow.
 * Visibility changes and reload tear down requests, subscriptions, bus registration and pending
 * runnables before loading again.
 */
package com.brisazo.elderwand.quote.quote.quotelist.feihushen

import android.os.Handler
import android.util.Log
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.lorneza.data.enums.MarketType
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.SubscriptionGroup
import com.lorneza.socketprovider.event.StockEvent
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.quote.quotelist.feihushen.data.FHSQuoteListData
import com.brisazo.elderwand.quote.quote.quotelist.feihushen.data.FhsIndexData
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.joda.time.DateTime

class FHSQuoteListPresenter(private val model: FHSQuoteListRepository, view: FHSQuoteListView)
    : LazyFragmentPresenter<FHSQuoteListView>(view) {
    private val tag = "FHSQuoteListPresenter"
    /**
     * Must be set through setMarketType before any load, since loadData reads the exchange from it
     * and a lateinit read before assignment throws.
     */
    private lateinit var marketType: MarketType
    /**
     * Null until the first successful load; onVisible uses this to choose between a full load and
     * only resubscribing.
     */
    var stockList: MutableList<Stock>? = null
    var indexList: MutableList<FhsIndexData>? = null
    private var disposable: Disposable? = null
    private val handler = Handler()
    /**
     * Each flag is true while its runnable is queued, so a burst of events posts at most one
     * runnable; cancelRefreshTasks resets both.
     */
    private var indexRefreshPending: Boolean = false
    private var stockRefreshPending = false
    private var stockSubscription: SubscriptionGroup? = null
    private var indexSubscription: SubscriptionGroup? = null
    private var indexStockSubscription: SubscriptionGroup? = null

    fun loadData(isUserPullRefresh: Boolean) {
        if (!isUserPullRefresh) {    //下拉刷新时不调用
            view.onPageHidden()
        }
        // Any in-flight load is disposed so that only the latest result reaches the view.
        disposable.safeDispose()
        val exchange = marketType.getExchange()
        // If the repository returns null, disposable stays null and nothing is loaded.
        val observable = model.loadQuoteList("", exchange)

        disposable = observable?.subscribeWith(object : ResultSubscriber<FHSQuoteListData>() {
                    override fun onNext(result: FHSQuoteListData?) {
                        // Checked on each success because reload unregisters before calling
                        // loadData.
                        ensureEventBusRegistered()

                        // Stocks are completed from QuoteManager's cache before the view sees
                        // them.
                        val stocks: MutableList<Stock> = result?.getStockList() ?: mutableListOf()
                        fillStockQuotes(stocks)
                        view.showQuoteList(result, isUserPullRefresh)

                        // New lists are created on each load; a null result leaves both empty
                        // rather than null, so onVisible later takes the resubscribe path.
                        stockList = arrayListOf()
                        stockList?.addAll(result?.getStockList() ?: arrayListOf())
                        indexList = arrayListOf()
                        indexList?.addAll(result?.indexList ?: arrayListOf())

                        // Cancellation is queued on the task runner, which runs asynchronously.
                        // The field is cleared so the next check does not mistake the old group
                        // for a live one.
                        cancelSubscription(stockSubscription)
                        stockSubscription = null
                        cancelSubscription(indexSubscription)

                        // Because stockSubscription was just set to null, this check always passes
                        // and LoadDataAction is posted on every successful load.
                        if (stockSubscription == null
                                || stockSubscription!!.isCancelled) {
                            QuoteManager.getInstance().taskRunner.post(LoadDataAction(this@FHSQuoteListPresenter))
                        }
                        subscribeIndexStocks()
                    }

                    override fun onApiError(exception: ApiException?) {
                        super.onApiError(exception)
                        // On an API failure the view is told the load failed, and stockList keeps
                        // its earlier value.
                        view.onLoadFailed()
                    }
                })
    }

    /**
     * Tears everything down first. loadData(true) keeps the page visible, and its success path
     * registers the bus again.
     */
    fun reload() {
        unregisterEventBus()
        disposable.safeDispose()
        cancelRefreshTasks()
        cancelAllSubscriptions()
        loadData(true)
    }

    fun getMarketType(): MarketType = marketType

    fun setMarketType(marketType: MarketType) {
        this.marketType = marketType
    }

    @Subscribe
    fun onStockEvent(stockEvent: StockEvent) {
        Log.d(tag, "onStockEvent")
        val stock = stockEvent.stock
        updateStockQuote(stock)
        updateIndexQuote(stock)
    }

    /**
     * Used for index pushes; returns an empty list when no index data is loaded.
     */
    private fun buildStockListFromIndexes(): List<Stock> {
        return indexList?.map { it.toStock() } ?: emptyList()
    }

    /**
     * Only the first stock with a matching symbol takes the quote and statistics. The refresh is
     * scheduled whenever stockList exists, even if nothing matched.
     */
    private fun updateStockQuote(stock: Stock?) {
        stockList?.let {
            for (itemStock in it) {
                val symbol = itemStock.symbol
                if (stock != null && stock.symbol != null && symbol == stock.symbol) {
                    itemStock.dynaQuotation = stock.dynaQuotation
                    itemStock.statistics = stock.statistics
                    break
                }
            }
            scheduleIndexRefresh()
        }
    }

    private fun updateIndexQuote(stock: Stock?) {
        stock?.let {
            indexList?.let {

                for (indexData in it) {
                    // Index entries match on market code ignoring case, so "AB1" and "ab1" count
                    // as the same.
                    if (indexData.marketCode.equals(stock.marketCode, ignoreCase = true)) {

                        val dynaQuotation = stock.dynaQuotation
                        // Without a dynamic quotation the matched index is left unchanged and no
                        // refresh is scheduled, but the search still stops.
                        dynaQuotation?.let {
                            indexData.price = dynaQuotation.lastPrice
                            indexData.upDrop = (StockFormatter.computeRatio(dynaQuotation.lastPrice.toFloat(),
                                    StockFormatter.getPreBaseline(stock).toFloat())).toDouble()
                            indexData.upDropPercent = StockFormatter.getPercentChangeDefault(stock)
                            // The quote time is multiplied by 1000 because DateTime takes
                            // milliseconds; a time of 90 gives 90000 ms after the epoch.
                            indexData.date = DateTime(dynaQuotation.time * 1000)
                            indexData.open = dynaQuotation.openInterest
                            indexData.high = dynaQuotation.highestPrice
                            indexData.low = dynaQuotation.lowestPrice
                            indexData.volume = dynaQuotation.volume.toDouble()

                            scheduleStockRefresh()
                        }

                        break
                    }
                }
            }
        }
    }

    /**
     * Coalesces index updates. The first one posts stockRefreshRunnable for 500 ms later, and
     * later ones are absorbed until it runs and clears the flag, so ten matching events within 200
     * ms give one view.onQuoteUpdate call.
     */
    private fun scheduleStockRefresh() {
        if (!stockRefreshPending) {
            stockRefreshPending = true
            handler.postDelayed(stockRefreshRunnable, 500)
        }
    }

    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Checked first because EventBus rejects registering the same subscriber twice, and both
     * onVisible and each successful load call this.
     */
    private fun ensureEventBusRegistered() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Leaving the page stops the load, pushes and queued runnables, then calls
     * view.onRefreshFinished.
     */
    override fun onInvisible() {
        super.onInvisible()
        unregisterEventBus()
        disposable.safeDispose()
        cancelAllSubscriptions()
        cancelRefreshTasks()
        view.onRefreshFinished()
    }

    /**
     * The stock and index groups are cancelled later on the task runner, while the index-stock
     * group is cancelled here and its field cleared.
     */
    private fun cancelAllSubscriptions() {
        cancelSubscription(stockSubscription)
        cancelSubscription(indexSubscription)
        cancelIndexStockSubscription()
    }

    /**
     * Flags are reset along with the removal; otherwise a removed runnable would leave its flag
     * true and block all later scheduling.
     */
    private fun cancelRefreshTasks() {
        handler.removeCallbacks(indexRefreshRunnable)
        handler.removeCallbacks(stockRefreshRunnable)
        stockRefreshPending = false
        indexRefreshPending = false
    }

    override fun onVisible() {
        super.onVisible()
        ensureEventBusRegistered()
        // The first visit loads fully. Later visits reuse the lists and only rebuild
        // subscriptions, in the same sequence as after a successful load.
        if (stockList == null) {
            loadData(false)
        } else {
            cancelSubscription(stockSubscription)
            stockSubscription = null
            cancelSubscription(indexSubscription)

            if (stockSubscription == null
                    || stockSubscription!!.isCancelled) {
                QuoteManager.getInstance().taskRunner.post(LoadDataAction(this))
            }

            subscribeIndexStocks()
        }
    }

    /**
     * 订阅指数股票价格推送
     */
    private fun subscribeIndexStocks() {
        // Cancelled first, so the field holds at most one index-stock group.
        cancelIndexStockSubscription()
        indexStockSubscription = StockRequests.subscribeStocks(buildStockListFromIndexes())
    }

    private fun cancelIndexStockSubscription() {
        indexStockSubscription?.cancelAll()
        indexStockSubscription = null
    }

    /**
     * Does nothing for a null or already disposed Disposable, so it can be called repeatedly.
     */
    private fun Disposable?.safeDispose() {
        if (this != null && !isDisposed) {
            dispose()
        }
    }

    /**
     * The group is captured before posting, so callers can clear their field at once while
     * cancelAll runs later on the task runner. Groups that are already cancelled are skipped.
     */
    private fun cancelSubscription(subscription: SubscriptionGroup?) {
        if (subscription != null && !subscription.isCancelled) {
            QuoteManager.getInstance().taskRunner.post {
                subscription.cancelAll()
            }
        }
    }

    /**
     * Calls the view and then clears the flag, so the next index update can schedule again.
     */
    private val stockRefreshRunnable: Runnable = Runnable {
        view.onQuoteUpdate()
        stockRefreshPending = false
    }

    /**
     * Same coalescing as scheduleStockRefresh but with a 1000 ms delay, running
     * view.pauseQuotePush once per window of stock-list updates.
     */
    private fun scheduleIndexRefresh() {
        if (!indexRefreshPending) {
            indexRefreshPending = true
            handler.postDelayed(indexRefreshRunnable, 1000)
        }
    }

    private val indexRefreshRunnable: Runnable = Runnable {
        view.pauseQuotePush()
        indexRefreshPending = false
    }

    /**
     * 用缓存中的行情数据补全股票
     */
    private fun fillStockQuotes(list: List<Stock>) {
        // Stocks with no cached entry are left as they are; those found take the cached data in
        // place through copy.
        list.forEach { stock ->
            val fillStock: Stock? = QuoteManager.getInstance().findStock(stock)
            fillStock?.let {
                stock.copy(it)
            }
        }
    }

    /**
     * A null list is ignored; otherwise the new group replaces stockSubscription.
     */
    fun subscribeStockList(list: List<Stock>?) {
        list?.let {
            stockSubscription = StockRequests.subscribeStocks(list)
        }
    }

    /**
     * Same as subscribeStockList, but it goes through subscribeStocksSingle.
     */
    fun subscribeStockSnapshot(list: List<Stock>?) {
        if (list == null) {
            return
        }
        stockSubscription = StockRequests.subscribeStocksSingle(list)
    }
}
