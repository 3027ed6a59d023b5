/*
 * Feeds the fragment two recommended stock lists, CN and US, fetched over HTTP one after the
 * other, and keeps them current. CN index stocks are subscribed by lowercase market code through
 * QuoteSubscriptions, and all other stocks through StockRequests. Updates arrive as StockEvents on
 * EventBus; each one patches the held stock and schedules one delayed view refresh. onVisible
 * loads or resubscribes and registers for events, and onInvisible tears all of that down.
 */
package com.brisazo.elderwand.quote.quote.choicelist.daystock

import android.os.Handler
import androidx.lifecycle.LifecycleOwner
import com.lorneza.data.Stock
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.SubscriptionGroup
import com.lorneza.socketprovider.event.StockEvent
import com.google.common.base.Function
import com.google.common.collect.Collections2
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.quote.choicelist.copyKeepingOwnFields
import com.brisazo.elderwand.quote.support.tracking.StockConverter2
import com.brisazo.elderwand.quote.support.tracking.ToastUtils
import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.sina.socketprovider.QuoteSubscriptions
import com.belromex.sina.socketprovider.Subscription
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DayOpStockPrensenter(view: DayOpStockFragment) : LazyFragmentPresenter<DayOpStockFragment>(view) {
    /**
     * Group from StockRequests for non-index stocks. It is cancelled on the quote task runner but
     * never set back to null here.
     */
    private var quoteSubscription: SubscriptionGroup? = null
    private var disposable: Disposable? = null
    /**
     * True while refreshTask is posted, so that at most one refresh is pending at a time.
     */
    private var refreshScheduled = false
    /**
     * Set when a load starts and cleared only when the US result arrives.
     */
    private var loading = false
    private var marketCodeSubscription: Subscription? = null
    /**
     * Holds both boards; only its size is read, to tell whether anything has loaded.
     */
    private var allStocks = mutableListOf<Stock>()
    private var usStocks = mutableListOf<Stock>()
    private var cnStocks = mutableListOf<Stock>()
    /**
     * CN non-index stocks and every US stock, all subscribed through StockRequests.
     */
    private val nonMatchedStocks = ArrayList<Stock>()
    /**
     * CN stocks that StockConverter2 reports as index stocks; these are subscribed by market code
     * instead.
     */
    private val matchedStocks = ArrayList<Stock>()
    private val handler = Handler()
    /**
     * Pushes both full lists to the view. Clearing the flag last lets the next event post again.
     */
    private val refreshTask = Runnable {
        view.setUsStocks(usStocks)
        view.setCnStocks(cnStocks)
        refreshScheduled = false
    }
    override fun onInvisible() {
        super.onInvisible()
        cancelQuoteSubscription(quoteSubscription)
        disposeSubscription(marketCodeSubscription)
        clearDisposables()
        unregisterEventBus()
        // Resetting the flag here keeps scheduleRefresh from staying blocked after the fragment
        // becomes visible again.
        handler.removeCallbacks(refreshTask)
        refreshScheduled = false
    }

    override fun onVisible() {
        super.onVisible()
        // A load still flagged as running is restarted, because onFragmentStop may have disposed
        // it before the US result cleared the flag.
        if (allStocks.size <= 0 || loading) {
            loadStocks()
        } else {
            resubscribe()
        }
        registerEventBus()
    }

    fun scheduleRefresh() {
        if (!refreshScheduled) {
            refreshScheduled = true
            // Example: events at 0 ms, 300 ms and 900 ms all arrive before the 1000 ms post fires,
            // so they produce one view update.
            handler.postDelayed(refreshTask, 1000L)
        }
    }

    // Loads the CN board first, then switches to the US board.
    fun loadStocks() {
        val usBoard = ServiceProvider.getXltgStockService().getRecommendedStocks("US")
        val cnBoard = ServiceProvider.getXltgStockService().getRecommendedStocks("CN")
        disposable?.dispose()
        loading = true
        // The US request is chained by flatMap after each CN emission, whether that CN result
        // succeeded or not.
        disposable = cnBoard.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { t ->
                    t?.let {
                        if (it.isSuccess()) {
                            // The lists are cleared only on a successful CN result.
                            clearStocks()
                            addCnStocks(it.data as ArrayList<Stock>)
                        } else {
                            ToastUtils.showToast(it.message)
                        }
                    }
                }
                .observeOn(Schedulers.io())
                .flatMap {
                    usBoard
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSubscriber<Result<out List<Stock>>>() {
                    override fun onNext(t: Result<out List<Stock>>?) {
                        loading = false
                        t?.let {
                            if (it.isSuccess()) {
                                addUsStocks(it.data as ArrayList<Stock>)
                            } else {
                                ToastUtils.showToast(it.message)
                                // On failure, subscriptions are renewed for the lists as they
                                // stand and the content is shown anyway.
                                resubscribe()
                                showContent()
                            }
                        }

                    }
                })
    }

    fun resubscribe() {
        // The previous group and symbol subscription are released before new ones are made.
        cancelQuoteSubscription(quoteSubscription)
        disposeSubscription(marketCodeSubscription)
        if (matchedStocks.isNotEmpty()) {
            subscribeMarketCodes(matchedStocks)
        }
        if (nonMatchedStocks.isNotEmpty()) {
            subscribeQuotes(nonMatchedStocks)
        }
    }

    @Subscribe
    fun onStockEvent(stockEvent: StockEvent) {
        // Market codes are compared case-insensitively, and a stock with a null code never
        // matches. Only the first match in each list is updated.
        usStocks.firstOrNull {
            it.marketCode?.equals(stockEvent.stock.marketCode, ignoreCase = true) ?: false
        }?.let { copyKeepingOwnFields(it, stockEvent.stock) }
        cnStocks.firstOrNull {
            it.marketCode?.equals(stockEvent.stock.marketCode, ignoreCase = true) ?: false
        }?.let { copyKeepingOwnFields(it, stockEvent.stock) }
        scheduleRefresh()
    }

    override fun onFragmentStop(owner: LifecycleOwner) {
        super.onFragmentStop(owner)
        disposable?.dispose()
    }

    private fun clearStocks() {
        allStocks.clear()
        usStocks.clear()
        cnStocks.clear()
        nonMatchedStocks.clear()
        matchedStocks.clear()
    }

    /**
     * The parameter shadows the field, so the presenter's lists are reached through this@
     * references.
     */
    private fun addCnStocks(cnStocks: ArrayList<Stock>) {
        cnStocks.forEach { stock ->
            if (StockConverter2.isIndexStock(stock)) {
                matchedStocks.add(stock)
            } else {
                nonMatchedStocks.add(stock)
            }
            this@DayOpStockPrensenter.cnStocks.add(stock)
            allStocks.add(stock)
            // This runs over the whole CN list after each addition, so earlier entries are looked
            // up in the cache again.
            refreshFromCache(this@DayOpStockPrensenter.cnStocks)
        }
        view.setCnStocks(this@DayOpStockPrensenter.cnStocks)
    }

    private fun addUsStocks(usStocks: ArrayList<Stock>) {
        usStocks.forEach { stock ->
            nonMatchedStocks.add(stock)
            this@DayOpStockPrensenter.usStocks.add(stock)
            allStocks.add(stock)
            refreshFromCache(this@DayOpStockPrensenter.usStocks)
        }
        // On success, subscriptions start only after both boards are in.
        resubscribe()
        view.setUsStocks(this@DayOpStockPrensenter.usStocks)
        showContent()
    }

    private fun subscribeQuotes(stockList: List<Stock>?) {
        QuoteManager.getInstance().taskRunner.postTask {
            stockList?.let { stockList ->
                if (stockList.isNotEmpty() && isVisibleToUser) {
                    quoteSubscription = StockRequests.subscribeStocks(stockList)
                }
            }
        }
    }

    private fun subscribeMarketCodes(stockList: List<Stock>?) {
        stockList?.let {
            if (it.isNotEmpty()) {
                val marketCodes = Collections2.transform(it, MarketCodeLowercase).toTypedArray()
                disposeSubscription(marketCodeSubscription)
                marketCodeSubscription = QuoteSubscriptions.subscribeSymbols(*marketCodes)
            }
        }
    }

    private fun registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so this check lets onVisible run
        // repeatedly.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    private fun disposeSubscription(subscription: Subscription?) {
        subscription?.unsubscribe()
    }

    private fun cancelQuoteSubscription(quoteSubscription: SubscriptionGroup?) {
        quoteSubscription?.let {
            if (!it.isCancelled) {
                // The release goes through the same task runner as subscribeQuotes, and an already
                // cancelled group is skipped.
                QuoteManager.getInstance().taskRunner.postTask(ReleaseAction(it))
            }
        }
    }

    private object MarketCodeLowercase : Function<Stock, String> {
        override fun apply(stock: Stock?): String? {
            return stock?.marketCode?.toLowerCase()
        }
    }

    private class ReleaseAction(private val group: SubscriptionGroup) : () -> Unit {
        override fun invoke() {
            group.cancelAll()
        }
    }


    private fun refreshFromCache(stockList: List<Stock>?) {
        if (stockList == null || stockList.isEmpty()) {
            return
        }
        val count = stockList.size
        for (i in 0 until count) {
            val stock = stockList[i]
            // Stocks without a cached quote stay unchanged. A found quote is passed to
            // copyKeepingOwnFields, with the listed stock first.
            val found = QuoteManager.getInstance().findStock(stock)
            if (found != null) {
                copyKeepingOwnFields(stock, found)
            }
        }
    }


}
