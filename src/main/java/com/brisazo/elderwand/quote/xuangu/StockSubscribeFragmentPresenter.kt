/*
 * Keeps live quote subscriptions for a list of stocks and for the leading member stocks of each
 * plate, tied to whether the view can be seen. subscribeVisibleStocks reads the view's visible
 * rows, pads them and passes them to subscribeStocksInRange, which drops the old subscription
 * before opening a new one. subscribePlate decides which plates to fetch, and subscribePlateStocks
 * requests each plate's instruments, caches them and subscribes to the first few new ones.
 * onVisible replays the last plate request and the cached plate stocks, and onInvisible cancels
 * every subscription.
 */
package com.brisazo.elderwand.quote.xuangu

import com.lorneza.data.Industry
import com.lorneza.data.Instrument
import com.lorneza.data.Stock
import com.lorneza.socketprovider.HandlerListener
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.SubscriptionGroup
import com.brisazo.elderwand.quote.PlateStocks
import com.brisazo.elderwand.quote.QFragmentPresenter
import com.brisazo.elderwand.quote.QuoteManager
import com.belromex.logutil.LogUtil
import org.greenrobot.eventbus.EventBus
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

open class StockSubscribeFragmentPresenter<V : XuanGuListView> constructor(view: V) : QFragmentPresenter<V>(view) {

    private var stocks: List<Stock> = ArrayList()
    private var stockSubscription: SubscriptionGroup? = null
    /**
     * Half-open [start, end) index pair into stocks that was last subscribed, used to skip work
     * when the visible rows already fall inside it.
     */
    private var subscribedRange: IntArray? = null
    /**
     * Plate stocks already taken for subscription, kept so each marketCode is added once and can
     * be subscribed again in onVisible.
     */
    private var cachePlateStocks = mutableListOf<Stock>()
    private var plateSubscriptions = mutableListOf<SubscriptionGroup>()
    private var lastSubscribeTime = 0L
    /**
     * Last accepted plate request, replayed by onVisible.
     */
    private var pendingParams: PlateStockParams? = null

    private val lock2 = Any()

    fun setStocks(stocks: List<Stock>) {
        this.stocks = stocks
    }

    protected open fun onStocksSubscribed(stocks: List<Stock>) {

    }

    override fun onVisible() {
        super.onVisible()
        subscribeVisibleStocks(true)
        // Any error while restoring plate subscriptions is swallowed, so becoming visible goes on.
        try {
            pendingParams?.run {
                subscribePlate(plateStocks, enabled, delay, interval)
            }
            if (cachePlateStocks.isNotEmpty()) {
                plateSubscriptions.add(StockRequests.subscribeStocks(cachePlateStocks))
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Splits each codeMarket at its first dot, with the left part as the symbol and the right part
     * as the market, so "ABC.X" gives symbol ABC and market X; the exchange is copied from the
     * plate.
     */
    private fun buildStocks(dest: List<Instrument>, plate: Stock): List<Stock> {
        val list = ArrayList<Stock>(dest.size)
        dest.forEach {
            val stock = Stock()
            stock.exchange = plate.exchange
            val codeMarket = it.codeMarket
            stock.symbol = codeMarket.substring(0, it.codeMarket.indexOf("."))
            stock.symbol = stock.displayCode
            val codeMarket2 = it.codeMarket
            stock.market = codeMarket2.substring(it.codeMarket.indexOf(".") + 1)
            list.add(stock)
        }
        return list
    }

    protected fun subscribePlateStocks(ps: List<Stock>, isEnabled: Boolean, delay: Long, interval: Long) {
        if (ps.isEmpty()) {
            return
        }
        LogUtil.d("====subscribePlateStocks====")
        lastSubscribeTime = System.currentTimeMillis()
        ps.forEach { stock ->
            StockRequests.requestInstrumentList(Industry.buildIndustry(stock, isEnabled), 0, delay, object: HandlerListener<List<Instrument>>() {
                override fun onData(t: List<Instrument>?) {
                    t ?: return
                    val stocks = buildStocks(t, stock)
                    if (isEnabled) {
                        QuoteManager.getInstance().cacheRealtimeStocks(stock.marketCode, stocks)
                    } else {
                        QuoteManager.getInstance().cacheDelayedStocks(stock.marketCode, stocks)
                    }
                    EventBus.getDefault().post(PlateStocks(stock, stocks))

                    // Plate callbacks may overlap, so the dedupe against cachePlateStocks and the
                    // add run under lock2; only the first interval entries are considered, so 30
                    // results with interval 10 gives at most 10 stocks.
                    synchronized(lock2) {
                        val filter = stocks.subList(0, min(interval.toInt(), stocks.size)).filter { s ->
                            cachePlateStocks.find {
                                it.marketCode.equals(s.marketCode, ignoreCase = true)
                            } == null
                        }
                        if (filter.isNotEmpty()) {
                            cachePlateStocks.addAll(filter)
                            // When hidden, the stocks are only cached; onVisible subscribes them
                            // later.
                            if (isVisibleToUser()) {
                                plateSubscriptions.add(StockRequests.subscribeStocks(filter))
                            }
                        }
                    }
                }
            })
        }
    }

    fun subscribePlate(plateStocks: List<Stock>, isEnabled: Boolean, delay: Long, interval: Long) {
        val currentTimeMillis = System.currentTimeMillis()
        // 距上次订阅超过30s则重新订阅
        if (lastSubscribeTime == 0L || abs(currentTimeMillis - lastSubscribeTime) >= 30 * 1000) {
            pendingParams = PlateStockParams(plateStocks, isEnabled, delay, interval)
            subscribePlateStocks(plateStocks, isEnabled, delay, interval)
        } else {
            // Inside the 30s window, only plates whose cached list is missing or holds fewer than
            // interval stocks are fetched again, e.g. 3 cached with interval 10.
            val stocks = plateStocks.filter {
                (QuoteManager.getInstance().getStockList(it.marketCode, isEnabled)?.size ?: 0) < interval
            }
            if (stocks.isEmpty()) {
                LogUtil.d("====checkSubscribePlateUpDownStocks do not thing====")
            } else {
                pendingParams = PlateStockParams(plateStocks, isEnabled, delay, interval)
                subscribePlateStocks(stocks, isEnabled, delay, interval)
            }
        }
    }

    protected open fun unsubscribeStocks() {
        stockSubscription?.cancelAll()
    }

    fun subscribeVisibleStocks(force: Boolean) {
        if (isDestroyed() || !isVisibleToUser() || stocks.isEmpty()) {
            return
        }

        val range = view.getColumnIndexes()
        // -1 from the view means no usable visible rows, so the whole list is subscribed unless
        // the current range already covers it and force is off.
        if (range[0] == -1 || range[1] == -1) {
            if (force) {
                range[0] = 0
                range[1] = stocks.size
                subscribeStocksInRange(range)
            } else {
                val subRange = subscribedRange
                if (subRange != null && subRange[0] <= 0 && subRange[1] >= stocks.size) {
                } else {
                    range[0] = 0
                    range[1] = stocks.size
                    subscribeStocksInRange(range)
                }
            }
            return
        }
        if (!force) {
            val subRange = subscribedRange
            // Without force, nothing changes when the visible rows lie inside the subscribed
            // range.
            if (subRange != null && subRange[0] <= range[0] && subRange[1] >= range[1]) {
                LogUtil.d("====checkSubscribeStocks do not thing in [${range[0]}, ${range[1]}]====")
                return
            }
        }

        // Pads five rows on each side, so visible [12, 20] becomes [7, 25] before clamping.
        range[0] = max(0, range[0] - 5)
        range[1] += 5
        subscribeStocksInRange(range)
    }

    private fun subscribeStocksInRange(range: IntArray) {
        // Clamps to the list size: with 10 stocks, [7, 25] becomes [7, 10]. The array is stored as
        // is, so later calls compare against the clamped values.
        range[0] = min(range[0], stocks.size - 1)
        range[1] = min(range[1], stocks.size)
        subscribedRange = range
        // The previous group is cancelled before the new one opens, so only one range stays
        // subscribed.
        unsubscribeStocks()

        if (stocks.isEmpty()) {
            return
        }

        LogUtil.d("====subscribeStocks in [${range[0]}, ${range[1]}]====")
        val autoSubs = stocks.subList(range[0], range[1])
        stockSubscription = StockRequests.subscribeStocks(autoSubs)
        onStocksSubscribed(autoSubs)
    }

    override fun onInvisible() {
        super.onInvisible()
        unsubscribeStocks()

        // Plate subscriptions are dropped but cachePlateStocks is kept, so onVisible can restore
        // them.
        plateSubscriptions.forEach {
            it.cancelAll()
        }
        plateSubscriptions.clear()
    }
}
