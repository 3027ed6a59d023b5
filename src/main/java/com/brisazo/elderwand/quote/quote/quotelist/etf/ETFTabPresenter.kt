/*
 * Loads the Shanghai and Shenzhen fund lists for a tab, shows them, and keeps their quotes live
 * while the tab is visible. loadEtfData fetches both groups off the main thread, turns each
 * instrument into a stock and stores them in stockMap, keyed by lowercased market code.
 * subscribeStocks then requests pushes for those stocks. Stock events arrive on an EventBus worker
 * thread, are checked against stockMap and passed through handler as a delayed "update_stock"
 * event, which dispatchEvent turns into a view refresh. The visibility callbacks register and
 * unregister the bus and the push subscription in pairs.
 */
package com.brisazo.elderwand.quote.quote.quotelist.etf

import android.os.Handler
import androidx.lifecycle.LifecycleOwner
import com.lorneza.data.Industry
import com.lorneza.data.Instrument
import com.lorneza.data.Stock
import com.lorneza.socketprovider.MarketDataFetcher
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.SubscriptionGroup
import com.lorneza.socketprovider.event.StockEvent
import com.google.common.base.Optional
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.ResultSubscriber
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ETFTabPresenter(view: EtfView) : LazyFragmentPresenter<EtfView>(view) {
    /**
     * Zero means no refresh has been recorded; loadEtfData only checks the skip window when this
     * is nonzero.
     */
    private var lastRefreshTime: Long = 0
    private var subscription: Disposable? = null
    /**
     * Volatile because onStockEvent reads it on an EventBus worker thread while onNext replaces it
     * on the main thread. The map is swapped as a whole and not changed after it is assigned.
     */
    @Volatile
    private var stockMap: MutableMap<String, Stock> = LinkedHashMap()
    private var stockSubscription: SubscriptionGroup? = null
    private var shEtfStocks: List<Stock> = ArrayList()
    private var szEtfStocks: List<Stock> = ArrayList()
    /**
     * Created without a looper argument, so its posts run on the looper of the thread that built
     * the presenter; onFragmentStop clears everything queued here.
     */
    private val handler = Handler()

    fun loadEtfData() {
        val now = System.currentTimeMillis()

        if (lastRefreshTime != 0L) {
            val delTime = Math.abs(System.currentTimeMillis() - now)
            //小于1分钟不刷新
            if (delTime < 60000) {
                showContent()
                return
            }
        }

        // Both groups are built with the same flag and given display names. These same instances
        // are passed to the fetch and then used to look up entries in its result map.
        val shETF = Industry.buildSHEtf(true)
        shETF.name = "上证基金"
        val szETF = Industry.buildSZEtf(true)
        szETF.name = "深证基金"

        // The fetch runs on the IO scheduler and its result is delivered on the main thread, so
        // onNext can touch the view directly; API errors switch the view to its error state.
        subscription =
            MarketDataFetcher.fetchAllIndustryInstruments(listOf(shETF, szETF), 0L, 9L).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(
                    object : ResultSubscriber<Optional<Map<Industry, List<Instrument>>?>>() {

                        override fun onApiError(exception: ApiException?) {
                            super.onApiError(exception)
                            view.showError()
                        }

                        override fun onNext(instrumentMap: Optional<Map<Industry, List<Instrument>>?>) {
                            val map = instrumentMap.orNull()
                            // stockMap is emptied before the null check, so a null result also
                            // stops onStockEvent from matching stocks from the previous load.
                            stockMap = LinkedHashMap()
                            if (map == null) {
                                view.showEmpty()
                                return
                            }
                            // A group missing from the result map yields an empty list instead of
                            // failing.
                            shEtfStocks = toStocks(shETF, map[shETF] ?: emptyList())
                            szEtfStocks = toStocks(szETF, map[szETF] ?: emptyList())
                            // The map is filled locally and published in one assignment, so the
                            // worker thread never sees it half filled. Keys are lowercased to
                            // match onStockEvent. If both exchanges produce the same key, the
                            // Shenzhen stock replaces the Shanghai one and keeps its first
                            // position.
                            val newMap = LinkedHashMap<String, Stock>()
                            shEtfStocks.forEach { newMap[it.marketCode.toLowerCase()] = it }
                            szEtfStocks.forEach { newMap[it.marketCode.toLowerCase()] = it }
                            stockMap = newMap
                            view.showEtfIndustries(shETF, shEtfStocks, szETF, szEtfStocks)
                            view.showContent()

                            // Called after stockMap is set, because subscribeStocks reads its
                            // values.
                            subscribeStocks()
                        }
                    })
    }

    /**
     * Each instrument becomes a bare Stock with an empty name, its codeMarket as symbol, and the
     * group's market uppercased, so a market "ab" becomes "AB".
     */
    private fun toStocks(industry: Industry, list: List<Instrument>): List<Stock> {
        return list.map {
            Stock().apply {
                name = ""
                symbol = it.codeMarket
                market = industry.getMarket().toUpperCase()
            }
        }
    }

    /**
     * Always cancels the previous group first. It then subscribes only while the tab is visible
     * and stockMap has entries, so a load that finishes while hidden starts no pushes and
     * onVisible subscribes later.
     */
    private fun subscribeStocks() {
        unsubscribe()
        if (isVisibleToUser) {
            val stocks = stockMap.values.toList()
            if (stocks.isNotEmpty()) {
                stockSubscription = StockRequests.subscribeStocks(stocks)
            }
        }
    }

    private fun unsubscribe() {
        stockSubscription?.cancelAll()
    }

    /**
     * Each time the tab is about to show, data is requested again through loadEtfData.
     */
    override fun onBeforeShow() {
        super.onBeforeShow()
        loadEtfData()
    }

    /**
     * Paired with onVisible, so the bus registration and the push subscription exist only while
     * the tab is visible.
     */
    override fun onInvisible() {
        super.onInvisible()
        EventBus.getDefault().unregister(this)
        unsubscribe()
    }

    override fun onVisible() {
        super.onVisible()
        EventBus.getDefault().register(this)
        subscribeStocks()
    }

    /**
     * ASYNC mode delivers this on an EventBus worker thread, so it only reads the volatile
     * stockMap and leaves the rest to handler. Only stocks present in stockMap schedule an update,
     * and any throwable raised while matching is swallowed, dropping that event.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onStockEvent(stockEvent: StockEvent) {
        try {
            val stock = stockEvent.stock
            val key = stock.marketCode.toLowerCase()
            if (stockMap[key] != null) {
                // Each matching event posts a 500 ms delayed "update_stock" event, which is the
                // name dispatchEvent reacts to.
                handler.post { postDelayedEvent(500, "update_stock", 1) }
            }
        } catch (ignore: Throwable) {
        }
    }

    /**
     * Only "update_stock" has an effect here: it asks the view to redraw its stocks. Other names
     * reach only the superclass.
     */
    override fun dispatchEvent(event: String, vararg args: Any) {
        super.dispatchEvent(event, *args)
        when (event) {
            "update_stock" -> {
                view.refreshStocks()
            }
            else -> {
            }
        }
    }

    override fun onFragmentStop(lifecycleOwner: LifecycleOwner?) {
        super.onFragmentStop(lifecycleOwner)
        // Passing null removes every pending callback and message on handler, so queued stock
        // updates do not reach the view after stop.
        handler.removeCallbacksAndMessages(null)
    }
}
