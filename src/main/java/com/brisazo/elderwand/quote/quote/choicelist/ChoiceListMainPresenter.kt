/*
 * Loads subject groups over HTTP and builds Stock objects from the hot-topic subject. It keeps
 * their quotes live through socket subscriptions. Each stock is placed in allStocks and in exactly
 * one of hkStocks, aShareStocks or otherStocks, and the view is shown allStocks. Quote pushes
 * arrive as EventBus StockEvents, are copied into the matching stock, and reach the view in
 * batches through a delayed Handler runnable. Subscriptions are opened and cancelled through posts
 * to QuoteManager's taskRunner. onVisible either reloads or only re-subscribes, and onInvisible
 * cancels every subscription, the pending refresh and the bus registration.
 */
package com.brisazo.elderwand.quote.quote.choicelist

import android.os.Handler
import androidx.lifecycle.LifecycleOwner
import com.lorneza.data.Stock
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.SubscriptionGroup
import com.lorneza.socketprovider.event.StockEvent
import com.google.common.base.Function
import com.google.common.collect.Collections2
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.ChoiceMainSubject
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.support.tracking.StockConverter2
import com.brisazo.elderwand.quote.support.tracking.ToastUtils
import com.brisazo.visionapp.router.UserModule
import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.sina.socketprovider.QuoteSubscriptions
import com.belromex.sina.socketprovider.Subscription
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ChoiceListMainPresenter(view: ChoiceMainView) : LazyFragmentPresenter<ChoiceMainView>(view) {

    /**
     * Holds the in-flight subject request. It is disposed before each new request and on fragment
     * stop.
     */
    private var requestDisposable: io.reactivex.disposables.Disposable? = null
    private var pendingDisposable: io.reactivex.disposables.Disposable? = null
    private var pageSize = 0
    private val handler: Handler = Handler()
    /**
     * These groups are assigned inside taskRunner posts, so they stay null until the posted
     * subscribe has run.
     */
    private var hkSubscription: SubscriptionGroup? = null

    private var usSubscription: SubscriptionGroup? = null
    private var otherSubscription: SubscriptionGroup? = null
    private val subjects = ArrayList<ChoiceMainSubject>()
    private val otherStocks: MutableList<Stock> = ArrayList()
    private val hkStocks: MutableList<Stock> = ArrayList()
    /**
     * allStocks holds the same Stock instances as the three partition lists, so an update copied
     * into one is visible through both.
     */
    private val allStocks: MutableList<Stock> = ArrayList()
    private val aShareStocks: MutableList<Stock> = ArrayList()
    private val indexSubjects: MutableList<ChoiceMainSubject> = ArrayList()
    private var marketCodeSubscription: Subscription? = null
    /**
     * Ensures at most one refreshRunnable is pending. For example, ten events within 250 ms
     * produce one showStocks call.
     */
    private var refreshScheduled = false
    private val refreshDelayMs: Long = 250
    // Pushes the collected stock updates to the view at most once per delay window
    private val refreshRunnable = Runnable {
        // The flag is cleared first so the next event can schedule a new refresh.
        refreshScheduled = false
        view.showStocks(allStocks)
    }


    /**
     * Only subscribeOn is set here; loadSubjects adds observeOn for the main thread.
     */
    fun fetchSubjects(count: Int): io.reactivex.Flowable<Result<List<ChoiceMainSubject>>> = ServiceProvider.getXltgStockService()
            .getSubjects(count)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())

    override fun onInvisible() {
        super.onInvisible()
        unregisterEventBus()
        cancelSubscription(hkSubscription)
        cancelSubscription(usSubscription)
        cancelSubscription(otherSubscription)
        clearDisposables()
        // The callback is removed and the flag is reset together. Otherwise the flag would stay
        // true with nothing posted, and scheduleRefresh would never post again.
        handler.removeCallbacks(refreshRunnable)
        refreshScheduled = false
        // Disposal runs on taskRunner, the same runner that assigns marketCodeSubscription.
        QuoteManager.getInstance().taskRunner.post {
            disposeMarketCodeSubscription(marketCodeSubscription)
            marketCodeSubscription = null
        }
    }

    override fun onVisible() {
        super.onVisible()
        // An empty otherStocks is treated as "nothing loaded". A hot subject holding only HK or
        // index stocks therefore triggers a fresh load on every visit.
        if (otherStocks.size <= 0) {
            loadSubjects()
        } else {
            refreshSubscriptions()
        }
        registerEventBus()
    }

    private fun clearLists() {
        otherStocks.clear()
        hkStocks.clear()
        allStocks.clear()
        indexSubjects.clear()
        subjects.clear()
        aShareStocks.clear()
    }

    fun loadSubjects() {
        // 45 subjects in debug mode, 12 otherwise.
        pageSize = if (QuoteManager.getInstance().debugMode) 45 else 12
        requestDisposable?.dispose()
        val request = fetchSubjects(pageSize)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

        // A null result is ignored. finishRefresh is only called on success, and a failure shows
        // the result's message as a toast.
        request.subscribeWith(object : ResultSubscriber<Result<List<ChoiceMainSubject>>>() {
            override fun onNext(result: Result<List<ChoiceMainSubject>>?) {
                result?.let { it ->
                    if (it.isSuccess) {
                        view.finishRefresh()
                        processSubjects(it.data as MutableList<ChoiceMainSubject>)
                    } else {
                        ToastUtils.showToast(it.message)
                    }
                }
            }
        }).run {
            requestDisposable = this
        }
    }

    /**
     * Each cancel is posted to taskRunner before dispatchSubscriptions posts the replacement
     * subscribes.
     */
    fun refreshSubscriptions() {
        cancelSubscription(hkSubscription)
        cancelSubscription(usSubscription)
        cancelSubscription(otherSubscription)
        dispatchSubscriptions()
    }

    @Subscribe
    fun onStockEvent(stockEvent: StockEvent) {
        // Matches by market code ignoring case, skips stocks without a code, and updates only the
        // first match. An event matching no stock still schedules a refresh.
        for (stock in allStocks) {
            if (stock.marketCode == null) {
                continue
            }
            if (stock.marketCode.equals(stockEvent.stock.marketCode, true)) {
                copyKeepingOwnFields(stock, stockEvent.stock)
                break
            }
        }
        scheduleRefresh()
    }

    /**
     * Disposing the request keeps its callback from reaching the view after stop.
     */
    override fun onFragmentStop(owner: LifecycleOwner) {
        super.onFragmentStop(owner)
        requestDisposable?.dispose()
        pendingDisposable?.dispose()
    }

    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun scheduleRefresh() {
        if (refreshScheduled) {
            return
        }
        refreshScheduled = true
        handler.postDelayed(refreshRunnable, refreshDelayMs)
    }

    /**
     * The lists are cleared first so a reload does not append duplicates.
     */
    private fun processSubjects(list: List<ChoiceMainSubject>) {
        clearLists()
        for (i in list.indices) {
            // Stocks are built only from the subject with this exact name. That subject goes into
            // neither indexSubjects nor subjects.
            if (list[i].name == "热议股票" && list[i].stocks != null) {
                for (j in list[i].stocks!!.indices) {
                    val stock = Stock()
                    stock.symbol = list[i].stocks!![j].securityNo
                    stock.name = list[i].stocks!![j].securityName
                    stock.exchange = list[i].stocks!![j].securityExchange
                    stock.market = list[i].stocks!![j].securityMarket
                    stock.ei = list[i].stocks!![j].securityEi
                    stock.subjectId = list[i].stocks!![j].subjectId
                    stock.remark = list[i].stocks!![j].remark
                    // The HK check comes first, so an HK stock that is also an index stock lands
                    // in hkStocks, not aShareStocks.
                    if (stock.isHkExchange) {
                        hkStocks.add(stock)
                    } else if (StockConverter2.isIndexStock(stock)) {
                        aShareStocks.add(stock)
                    } else {
                        otherStocks.add(stock)
                    }
                    allStocks.add(stock)
                }
                // Copies any quote QuoteManager already holds, so the first showStocks call
                // carries those cached values.
                mergeCachedStocks(allStocks)
                refreshSubscriptions()
                view.showStocks(allStocks)
            }
            // Subjects with these three names go to indexSubjects, and every remaining subject
            // except the hot one goes to subjects.
            if (list[i].name == "港股" || list[i].name == "美股" || list[i].name == "中概股") {
                indexSubjects.add(list[i])
            } else if (list[i].name != "热议股票") {
                subjects.add(list[i])
            }
        }
        view.showSubjects(indexSubjects)
        view.showRefreshedSubjects(subjects)

    }


    /**
     * otherStocks and aShareStocks are subscribed regardless of membership. HK stocks use
     * subscribeStocks for members and subscribeStocksSingle otherwise.
     */
    private fun dispatchSubscriptions() {
        subscribeOtherStocks(otherStocks)
        subscribeMarketCodes(aShareStocks)

        if (hkStocks.size > 0) {
            if (UserModule.getModule().isMember()) {
                subscribeHkStocks(hkStocks)
            } else {
                subscribeHkStocksBasic(hkStocks)
            }
        }
    }

    private fun subscribeHkStocks(stocks: List<Stock>) {
        QuoteManager.getInstance().taskRunner.post {
            // The emptiness check runs inside the post, against the list as it is when taskRunner
            // executes it.
            if (stocks != null && stocks.isNotEmpty()) {
                usSubscription = StockRequests.subscribeStocks(stocks);
            }
        }
    }

    /**
     * Lower-cases the market code and leaves a null stock or null code as null.
     */
    private object MarketCodeLowerMapper : Function<Stock, String> {
        override fun apply(input: Stock?): String? {
            return input?.marketCode?.toLowerCase()
        }
    }

    private fun subscribeOtherStocks(stocks: List<Stock>) {
        QuoteManager.getInstance().taskRunner.post {
            if (stocks != null && stocks.isNotEmpty()) {
                otherSubscription = StockRequests.subscribeStocks(stocks);
            }
        }
    }

    private fun subscribeMarketCodes(list: List<Stock>) {
        if (list == null || list.isEmpty()) {
            return
        }
        // Collections2.transform returns a lazy view; toTypedArray materialises it on the calling
        // thread.
        val marketCodes = Collections2.transform(list, MarketCodeLowerMapper).toTypedArray()
        // The previous market-code subscription is released before a new one is opened;
        // onInvisible also releases it.
        disposeMarketCodeSubscription(marketCodeSubscription)
        // The field is assigned inside the post, so a dispose queued before this post has run sees
        // the previous value.
        QuoteManager.getInstance().taskRunner.post {
            marketCodeSubscription = QuoteSubscriptions.subscribeSymbols(*marketCodes)
        }
    }

    private fun disposeMarketCodeSubscription(subscription: Subscription?) {
        subscription?.unsubscribe()
    }

    /**
     * Returns early on an empty list, so no post is made and hkSubscription keeps its previous
     * value.
     */
    private fun subscribeHkStocksBasic(stocks: List<Stock>) {
        if (stocks.isEmpty()) {
            return
        }
        QuoteManager.getInstance().taskRunner.post {
            hkSubscription = StockRequests.subscribeStocksSingle(stocks);
        }
    }

    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Null and already-cancelled groups are skipped; the field itself is not cleared.
     */
    private fun cancelSubscription(subscription: SubscriptionGroup?) {
        if (subscription != null && !subscription.isCancelled) {
            QuoteManager.getInstance().taskRunner.post {
                subscription.cancelAll();
            }
        }
    }

    /**
     * Stocks with no cached match in QuoteManager are left unchanged.
     */
    private fun mergeCachedStocks(stocks: List<Stock>) {
        if (stocks == null || stocks.isEmpty()) {
            return
        }
        for (stock in stocks) {
            val source: Stock? = QuoteManager.getInstance().findStock(stock)
            if (source == null) {
                continue
            }
            copyKeepingOwnFields(stock, source)
        }
    }
}

/**
 * Copies a quote into the stock. copy overwrites every field, so the stock's own top, source and
 * market values from the server response are saved first and restored after; the cached market
 * code is cleared because the restored market can change the derived market code.
 */
internal fun copyKeepingOwnFields(stock: Stock, source: Stock) {
    val oldTop: Boolean = stock.isTop
    val oldFromSina: Boolean = stock.isFromSina
    val oldStockType: String? = stock.market
    stock.copy(source)
    stock.isFromSina = oldFromSina
    stock.market = oldStockType
    stock.isTop = oldTop
    stock.clearCacheMarketCode()
}
