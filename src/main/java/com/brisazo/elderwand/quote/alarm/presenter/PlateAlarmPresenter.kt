/*
 * Keeps live quote subscriptions in step with the rows of a plate alarm list the user can see.
 * refresh reads the visible range from the view and asks checkSubscriptionState whether those
 * alarms' plates and their first four stocks are already covered. If they are not, it widens the
 * range by two rows each way, requests each plate's constituent list and subscribes to the stocks
 * collected from the cache. Constituent replies are cached in QuoteManager, posted as PlateStocks
 * events, and queue another refresh 100 ms later so the newly cached stocks get subscribed. The
 * maps and subscription groups are shared state, filled while visible and all cleared in
 * onInvisible.
 */
package com.brisazo.elderwand.quote.alarm.presenter

import android.os.Handler
import androidx.lifecycle.LifecycleOwner
import com.lorneza.data.Industry
import com.lorneza.data.Instrument
import com.lorneza.data.Stock
import com.lorneza.data.SysAlarmData
import com.lorneza.socketprovider.HandlerListener
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.Subscription
import com.lorneza.socketprovider.SubscriptionGroup
import com.lorneza.socketprovider.event.SysAlarmDataEvent
import com.brisazo.elderwand.quote.PlateStocks
import com.brisazo.elderwand.quote.QFragmentPresenter
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.support.tracking.fromSysAlarm
import com.belromex.logutil.LogUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

/**
 * topStock is subscribed on its own each time the page becomes visible, apart from the alarm rows.
 */
class PlateAlarmPresenter(view: PlateAlarmView, private val topStock: Stock) : QFragmentPresenter<PlateAlarmView>(view) {

    // 上次加载的时间
    private var lastLoadTime = 0L

    // 第一次加载
    private var firstLoad = true

    // 已经订阅的顶部股票
    private var topStockSubscription: SubscriptionGroup? = null

    // 预警消息订阅
    private var alarmSubscription: Subscription? = null

    // 已经订阅的股票
    private val subscribedStocks = LinkedHashMap<String, Boolean>()

    // 已经订阅的板块
    private val subscribedPlates = LinkedHashMap<String, Boolean>()

    // 已经订阅的组
    private val subscriptions = mutableListOf<SubscriptionGroup>()


    /**
     * Builds one Stock per instrument, taking exchange from the plate; codeMarket must contain a
     * dot, because the text before the first dot feeds the symbol and the text after it becomes
     * market.
     */
    private fun toStocks(plate: Stock, list: List<Instrument>): List<Stock> {
        val stocks = ArrayList<Stock>(list.size)
        for (instrument in list) {
            val stock = Stock()
            stock.exchange = plate.exchange
            stock.symbol = instrument.codeMarket.substring(0, instrument.codeMarket.indexOf("."))
            stock.symbol = stock.displayCode
            stock.market = instrument.codeMarket.substring(instrument.codeMarket.indexOf(".") + 1)
            stocks.add(stock)
        }
        return stocks
    }

    /**
     * Posts to the looper of the thread that builds the presenter; refreshTask is queued here
     * after constituent replies and removed in onFragmentStop.
     */
    private val handler = Handler()
    private val refreshTask = object : Runnable {
        override fun run() {
            // A queued refresh is dropped if the page was hidden or torn down in the 100 ms since
            // it was posted.
            if (isVisibleToUser() && !isDestroyed() && !view.isViewDestroyed2()) {
                refresh()
            }
        }
    }

    // 采集顶部的股票
    private fun collectTopStocks(data: SysAlarmData, stockList: MutableList<Stock>) {
        // Plate rule types read the list cached with the true flag, which subscribePlates fills
        // through cacheRealtimeStocks; others read the false-flag list filled through
        // cacheDelayedStocks. At most four stocks are taken, e.g. a cached list of 10 adds 4, a
        // list of 2 adds 2, and no cached list adds nothing.
        if (PlateRuleMatcher.matches(data.ruleSubType)) {
            QuoteManager.getInstance().getStockList(fromSysAlarm(data).marketCode, true)?.let {
                stockList.addAll(it.subList(0, minOf(4, it.size)))
            }
        } else {
            QuoteManager.getInstance().getStockList(fromSysAlarm(data).marketCode, false)?.let {
                stockList.addAll(it.subList(0, minOf(4, it.size)))
            }
        }
    }

    // 根据显示范围内的数据，检查当前股票,板块是否已订阅
    private fun checkSubscriptionState(alarmList: List<SysAlarmData>, range: IntArray): BooleanArray {
        // Index 0 tells whether every plate in the visible range is marked subscribed, index 1
        // whether every cached top stock of those plates is; both stay false while
        // subscribedPlates is empty, which forces a full subscribe on the first refresh and after
        // onInvisible.
        val alreadySubscribeList = booleanArrayOf(false, false)

        if (subscribedPlates.isNotEmpty()) {
            // 当前范围内未订阅的板块
            val start = maxOf(range[0], 0)
            // Clamping keeps subList inside the list, e.g. a range of [-1, 25] over 20 alarms
            // checks rows 0 to 19.
            val end = minOf(range[1], alarmList.size)
            val unsubscribedPlates = alarmList.subList(start, end).filter {
                subscribedPlates[it.uid] ?: false != true
            }.toMutableList()

            // 当前范围内板块关联的股票
            val plateRelativeStocks = mutableListOf<Stock>()
            for (data in alarmList.subList(start, end)) {
                collectTopStocks(data, plateRelativeStocks)
            }

            // Plates with nothing cached contribute no stocks, so a plate whose constituents have
            // not arrived yet still reads as covered on the stock side.
            val stocks = plateRelativeStocks.filter {
                subscribedStocks[it.marketCode] ?: false != true
            }.toMutableList()

            alreadySubscribeList[0] = unsubscribedPlates.isEmpty()
            alreadySubscribeList[1] = stocks.isEmpty()
        }
        return alreadySubscribeList
    }

    // 订阅绑定的板块
    private fun subscribePlates(plates: MutableList<SysAlarmData>) {
        // A constituent request goes out only when fewer than four stocks are cached for the plate
        // or shouldReload reports a stale cache; it asks for offset 0 and count 4, matching the
        // four stocks collectTopStocks reads.
        for (data in plates) {
            val plateStock = fromSysAlarm(data)
            if (PlateRuleMatcher.matches(data.ruleSubType)) {
                val stocks = QuoteManager.getInstance().getStockList(plateStock.marketCode, true)
                if (stocks.isNullOrEmpty() || stocks.size < 4 || shouldReload()) {
                    val instrumentSubscriber = object : HandlerListener<List<Instrument>>() {
                        override fun onData(data: List<Instrument>?) {
                            data?.let {
                                val list = toStocks(plateStock, it)
                                QuoteManager.getInstance().cacheRealtimeStocks(plateStock.marketCode, list)
                                EventBus.getDefault().post(PlateStocks(plateStock, list))
                                // The follow-up refresh lets checkSubscriptionState see the
                                // freshly cached stocks and subscribe them.
                                handler.postDelayed(refreshTask, 100)
                            }
                        }
                    }
                    StockRequests.requestInstrumentList(Industry.buildIndustry(plateStock, true), 0, 4, instrumentSubscriber)
                }
            } else {
                val stocks = QuoteManager.getInstance().getStockList(plateStock.marketCode, false)
                if (stocks.isNullOrEmpty() || stocks.size < 4 || shouldReload()) {
                    val instrumentSubscriber = object : HandlerListener<List<Instrument>>() {
                        override fun onData(data: List<Instrument>?) {
                            data?.let {
                                val list = toStocks(plateStock, it)
                                QuoteManager.getInstance().cacheDelayedStocks(plateStock.marketCode, list)
                                EventBus.getDefault().post(PlateStocks(plateStock, list))
                                handler.postDelayed(refreshTask, 100)
                            }
                        }
                    }
                    StockRequests.requestInstrumentList(Industry.buildIndustry(plateStock, false), 0, 4, instrumentSubscriber)
                }
            }

        }
        // The timestamp is written after the loop, so every plate in one call gets the same
        // shouldReload answer.
        lastLoadTime = System.currentTimeMillis()
        firstLoad = false
    }

    // 是否应该重新加载
    private fun shouldReload(): Boolean {
        val now = System.currentTimeMillis()
        // True on the first load or once 30 s have passed, e.g. loaded at 100000 ms, a call at
        // 125000 ms gives false and at 130000 ms gives true; abs also treats a clock moved back by
        // 30 s or more as stale.
        return firstLoad || abs(now - lastLoadTime) >= 30 * 1000
    }

    // 订阅绑定的股票
    private fun subscribeStocks(plates: MutableList<SysAlarmData>) {
        val stocks = mutableListOf<Stock>()

        for (data in plates) {
            collectTopStocks(data, stocks)
        }

        val codeSet = HashSet<String>()

        // 去重
        val uniqueStocks = stocks.filter {
            // codeSet.add returns false for a marketCode already seen, so only the first stock per
            // code is kept when plates share constituents.
            if (codeSet.add(it.marketCode)) {
                true
            } else {
                false
            }
        }.toMutableList()

        val needSubscribeStocks = uniqueStocks.filter {
            subscribedStocks[it.marketCode] ?: false != true
        }
        if (needSubscribeStocks.isNotEmpty()) {
            // With 30 or more codes tracked, every group is dropped and only this window's unique
            // stocks are resubscribed, e.g. 30 tracked and 12 needed with 3 new gives one fresh
            // group of 12; below 30 only the new codes are added as another group, so the count
            // can pass 30, e.g. 28 plus 10 gives 38.
            if (subscribedStocks.size >= 30) {
                LogUtil.info(">>> subscribeStock-stock addFlag: false, stockCount: ${uniqueStocks.size}")
                updateSubscriptions(uniqueStocks, false)
            } else {
                LogUtil.info(">>> subscribeStock-stock addFlag: true, stockCount: ${needSubscribeStocks.size}")
                updateSubscriptions(needSubscribeStocks.toMutableList(), true)
            }
        } else {
            LogUtil.info(">>> subscribeStock-stock do not thing, stockCount: ${needSubscribeStocks.size}")
        }
    }

    /**
     * subscribedStocks and subscriptions change together: addFlag true appends a group and marks
     * its codes, while false cancels every group, forgets every code and replaces them with a
     * single group for stocks.
     */
    private fun updateSubscriptions(stocks: MutableList<Stock>, addFlag: Boolean) {
        if (addFlag) {
            subscriptions.add(StockRequests.subscribeStocks(stocks))
            stocks.forEach {
                subscribedStocks[it.marketCode] = true
            }
        } else {
            subscriptions.forEach {
                it.cancelAll()
            }
            subscriptions.clear()
            subscribedStocks.clear()

            stocks.forEach {
                subscribedStocks[it.marketCode] = true
            }
            subscriptions.add(StockRequests.subscribeStocks(stocks))
        }
    }


    private fun subscribeTopStock() {
        // The previous group is cancelled first so repeated visibility does not stack
        // subscriptions to the same stock.
        topStockSubscription?.cancelAll()
        topStockSubscription = StockRequests.subscribeStock(topStock)
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        // Does nothing until the view holds alarms.
        refresh()
    }

    override fun onInvisible() {
        super.onInvisible()
        // Clearing subscribedPlates too makes the next refresh treat every row as unsubscribed.
        EventBus.getDefault().unregister(this)
        alarmSubscription?.cancel()
        topStockSubscription?.cancelAll()
        subscriptions.forEach {
            it.cancelAll()
        }
        subscriptions.clear()
        subscribedStocks.clear()
        subscribedPlates.clear()
    }

    override fun onVisible() {
        super.onVisible()
        // EventBus rejects a second register of the same subscriber, so this relies on onVisible
        // and onInvisible alternating.
        EventBus.getDefault().register(this)
        subscribeTopStock()
        onViewReady()
    }

    private fun onViewReady() {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSysAlarmDataEvent(event: SysAlarmDataEvent) {
        // Events that arrive while hidden or after destruction are ignored; a null alarm list is
        // shown as an empty one.
        if (isDestroyed() || !isVisibleToUser()) {
            return
        }
        view.showEmpty()
        view.showAlarms(event.alarms ?: listOf())
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        // Removes any queued refreshTask so no refresh runs after stop.
        handler.removeCallbacksAndMessages(null)
    }

    fun refresh() {
        val alarmList = view.getAlarmList()
        if (alarmList.isEmpty()) {
            return
        }

        // 当前显示的范围
        val range = view.getVisibleRange()

        val subscribedList = checkSubscriptionState(alarmList, range)
        // Nothing is requested when both the plates and the stocks of the visible rows are
        // covered.
        if (subscribedList[0] && subscribedList[1]) {
            LogUtil.info(">>> subscribeStock do not thing, range in [${range[0]}, ${range[1]}]")
            return
        }

        // The subscribe window adds two rows on each side of the visible range, clamped to the
        // list, and is written back into the array from getVisibleRange, e.g. visible [3, 8] over
        // 20 alarms becomes [1, 10], and [0, 5] over 6 alarms becomes [0, 6].
        range[0] = maxOf(range[0] - 2, 0)
        range[1] = minOf(range[1] + 2, alarmList.size)
        val subList = alarmList.subList(range[0], range[1])
        val toSubscribePlates = subList.toMutableList()

        // 如果板块未订阅，则订阅相关板块订阅相关信息
        if (!subscribedList[0]) {
            LogUtil.info(">>> subscribeStock-plate, range in [${range[0]}, ${range[1]}]")
            // The plate set is replaced, not extended, so plates outside the new window are
            // forgotten and count as unsubscribed when scrolled back into view; the marks are set
            // before the requests go out.
            subscribedPlates.clear()
            toSubscribePlates.forEach {
                subscribedPlates[it.uid] = true
            }
            subscribePlates(toSubscribePlates)
        }

        // 如果绑定股票未订阅，则订阅相关股票实时信息
        if (!subscribedList[1]) {
            LogUtil.info(">>> subscribeStock-stock, range in [${range[0]}, ${range[1]}]")
            // Stocks come from the cache, so plates whose constituent request just went out add
            // nothing until the delayed refresh runs.
            subscribeStocks(toSubscribePlates)
        }
    }
}
