/*
 * Drives a screen that shows fund-flow data for index stocks, a history total, top sector lists
 * and a header, and sends each result to the view through named events that dispatchEvent maps to
 * view calls. The live view polls every 50 seconds and merges server data with index minute
 * quotations and the previous close into per-minute percentage changes. Companion caches are
 * shared across instances, the plate caches belong to one instance, and each is trusted for 30
 * seconds. Each load disposes its own earlier stream, onFragmentStop disposes all four, and socket
 * subscriptions follow visibility and lifecycle callbacks.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

import androidx.lifecycle.LifecycleOwner
import com.lorneza.data.FdzqQuotation
import com.lorneza.data.Stock
import com.lorneza.socketprovider.MarketDataFetcher
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.SubscriptionGroup
import com.google.common.base.Optional
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.xuangu.HeaderDto
import com.brisazo.elderwand.httpprovider.data.xuangu.PlateListData
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJDPData
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.xuangu.StockSubscribeFragmentPresenter
import com.belromex.logutil.LogUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime
import org.joda.time.DateTimeComparator
import org.reactivestreams.Publisher
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class ZLZJHomePresenter(view: ZLZJDPView) : StockSubscribeFragmentPresenter<ZLZJDPView>(view) {

    /**
     * Shared by every instance of this presenter. The data maps are keyed by the int code or the
     * lowercased market code, and the time maps store the millisecond time of the last successful
     * fetch, which the freshness checks compare against now.
     */
    companion object {
        private val totalDpCache = LinkedHashMap<Int, ZLZJDPData>()
        private val totalDpTimeCache = LinkedHashMap<Int, Long>()
        private val minAvgCache = LinkedHashMap<String, Optional<List<FdzqQuotation>>>()
        private val minAvgTimeCache = LinkedHashMap<String, Long>()
    }

    private val indexStocks = listOf(
        Stock().apply { market = "sh"; symbol = "000001"; name = "上证指数" },
        Stock().apply { market = "sh"; symbol = "000300"; name = "沪深300" },
        Stock().apply { market = "sz"; symbol = "399006"; name = "创业板指" },
        Stock().apply { market = "sz"; symbol = "399001"; name = "深证成指" })
    /**
     * Codes 1 and 4 both resolve to the first index. Any other code gives a null lookup, which
     * reaches findStock and the posted event.
     */
    private val indexStockMap =
        mapOf(1 to indexStocks[0], 2 to indexStocks[1], 3 to indexStocks[2], 4 to indexStocks[0], 5 to indexStocks[3])

    private var dpDisposable: Disposable? = null
    private var totalDpDisposable: Disposable? = null
    private var plateDisposable: Disposable? = null
    private var headerDisposable: Disposable? = null
    private var stockSocketSubscription: SubscriptionGroup? = null
    private var stockSubscription2: SubscriptionGroup? = null
    private val plateCache = LinkedHashMap<SectorType, PlateListData>()
    private val plateTimeCache = LinkedHashMap<SectorType, Long>()

    /**
     * Set only when the live poll is stopped because the fragment is hidden; refreshDpIfReady
     * restarts polling only while it is set.
     */
    private var dpReady = false

    //实时动态数据,需要subscribe
    fun loadDpData(c: Int) {
        dpReady = false
        // Both the live and the history stream are disposed, so at most one of them feeds the
        // shared data area.
        totalDpDisposable?.dispose()
        dpDisposable?.dispose()
        dispatchIfCreated("showDPLoading")
        // Only the first tick's failure shows the error view; later failures leave the last shown
        // data in place.
        var firstRequest = true
        // Polls at once and then every 50 seconds. Each tick zips the live data, the minute series
        // and the previous close, so one failed source fails the whole tick; a failed tick is
        // turned into a failed Result, so the interval keeps polling.
        val disposable = Flowable.interval(0, 50, TimeUnit.SECONDS).flatMap {
            Flowable.zip(ServiceProvider.getStockService().getZlzjdpTime(c), requestMinDatas(c), requestMinPreClose(c), TrendCombiner())
                .onErrorReturn { Result<ZLZJDPData>().apply { code = 1 } }
        }.observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : ResultSubscriber<Result<ZLZJDPData>>() {
            override fun onNext(t: Result<ZLZJDPData>) {
                if (t.isSuccess) {
                    postEvent("showRealZLZJDPData", indexStockMap[c], t.data)
                    // After a success while hidden, polling stops and dpReady marks that a later
                    // refreshDpIfReady must restart it.
                    if (!isVisibleToUser) {
                        dpDisposable?.dispose()
                        dpReady = true
                    }
                } else if (firstRequest) {
                    dispatchIfCreated("showDPError")
                }
                firstRequest = false
            }

            override fun onApiError(error: ApiException?) {
                super.onApiError(error)
                if (firstRequest) {
                    dispatchIfCreated("showDPError")
                }
                firstRequest = false
                // An API error while hidden also stops polling and arms refreshDpIfReady.
                if (!isVisibleToUser) {
                    dpDisposable?.dispose()
                    dpReady = true
                }
            }
        })
        dpDisposable = disposable
    }

    /**
     * Returns the minute quotations from cache in two cases: a full session of at least 240 points
     * whose last point falls on the trading day while status is 4, or any entry fetched under 30
     * seconds ago. Otherwise it fetches and caches.
     */
    private fun requestMinDatas(i: Int): Flowable<Optional<List<FdzqQuotation>>> {
        val stock = QuoteManager.getInstance().findStock(indexStockMap[i])
        val key = stock.marketCode.lowercase(Locale.getDefault())
        // Holds the time of the last cached quotation, in seconds, since it is multiplied by 1000
        // below. For example, a last point and a trading day both on the same calendar date pass
        // the date-only comparison.
        val size = minAvgCache[key]?.orNull()?.lastOrNull()?.time ?: 0
        val minCount = minAvgCache[key]?.orNull()?.size ?: 0
        val tradingDay = stock.statistics?.tradingDay ?: 0L
        //缓存的分时已满240条且与交易日同一天时直接使用缓存
        if (minCount >= 240 && tradingDay > 0L && size > 0 && stock.status == 4
            && DateTimeComparator.getDateOnlyInstance().compare(DateTime(size * 1000), DateTime(tradingDay * 1000)) == 0
        ) {
            LogUtil.log(">>>requestMinDatas, use cache")
            return Flowable.just(minAvgCache[key])
        } else if (!minAvgCache.isNullOrEmpty() && minAvgTimeCache[key] != null && abs(minAvgTimeCache[key]!! - System.currentTimeMillis()) <= 30 * 1000) {
            LogUtil.log(">>>requestMinDatas, use cache")
            return Flowable.just(minAvgCache[key])
        }
        // Each emitted series overwrites the cache and restamps it, so a fetch never merges with
        // earlier points.
        return MarketDataFetcher.fetchQuotations(stock).doOnNext(object : Consumer<Optional<List<FdzqQuotation>>> {
            override fun accept(t: Optional<List<FdzqQuotation>>) {
                minAvgCache[key] = t
                minAvgTimeCache[key] = System.currentTimeMillis()
            }
        })
    }

    /**
     * A positive previous close already on the stock is used directly. Otherwise statistics are
     * fetched, and PreCloseMapper turns a missing result into an error, which fails that whole
     * zipped tick.
     */
    private fun requestMinPreClose(i: Int): Flowable<Double> {
        val stock = QuoteManager.getInstance().findStock(indexStockMap[i])
        if (stock.statistics != null && stock.statistics.preClosePrice > 0) {
            LogUtil.log(">>>requestMinPreClose, use cache")
            return Flowable.just(stock.statistics.preClosePrice)
        }
        return MarketDataFetcher.fetchStatistics(stock).flatMap(PreCloseMapper)
    }

    /**
     * Subscribes the index stocks once; setting the field back to null elsewhere lets a later call
     * subscribe again.
     */
    private fun ensureStockSubscription() {
        if (stockSocketSubscription == null) {
            stockSocketSubscription = StockRequests.subscribeStocks(indexStocks)
        }
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        ensureStockSubscription()
    }

    /**
     * Builds a fresh group of dyna requests for the subscribed stocks, which unsubscribeStocks
     * cancels.
     */
    override fun onStocksSubscribed(stocks: List<Stock>) {
        super.onStocksSubscribed(stocks)
        stockSubscription2 = SubscriptionGroup().apply {
            stocks.forEach { add(StockRequests.requestDyna(it, true, false, null)) }
        }
        ensureStockSubscription()
    }

    /**
     * The index subscription survives while the fragment is visible and is cancelled only when it
     * is hidden.
     */
    override fun unsubscribeStocks() {
        super.unsubscribeStocks()
        stockSubscription2?.cancelAll()
        if (!isVisibleToUser) {
            stockSocketSubscription?.let {
                it.cancelAll()
                stockSocketSubscription = null
            }
        }
    }

    //实时动态数据,需要subscribe
    fun refreshDpIfReady(c: Int) {
        if (dpReady) {
            loadDpData(c)
        }
    }

    fun loadBkTopThree(type: SectorType) {
        plateDisposable?.dispose()
        // Fresh means the list is non-empty and was cached under 30 seconds ago.
        val useCache = null != plateCache[type] && !plateCache[type]?.list.isNullOrEmpty() && null != plateTimeCache[type] && abs(plateTimeCache[type]!! - System.currentTimeMillis()) < 30 * 1000
        // Any cached list is shown at once, even if stale. Only a fresh one also sets the stocks
        // and subscribes them without a request. For example, a 40-second-old list is shown, then
        // refetched and replaced.
        if (null != plateCache[type] && !plateCache[type]?.list.isNullOrEmpty()) {
            postEvent("showBKTopThree", plateCache[type]!!)
            if (useCache) {
                setStocks(plateCache[type]!!.list.map { StockConverter.toStock(it) }.toMutableList())
                subscribeVisibleStocks(true)
            }
        }
        if (!useCache) {
            // HY requests plate type 1 and every other sector requests 2. A failed result is
            // ignored, so any cached list stays on screen.
            val disposable = ServiceProvider.getStockService().getPlates(if (type == SectorType.HY) 1 else 2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : ResultSubscriber<Result<PlateListData>>() {
                override fun onNext(t: Result<PlateListData>) {
                    if (t.isSuccess) {
                        plateCache[type] = t.data
                        plateTimeCache[type] = System.currentTimeMillis()
                        setStocks(t.data.list.map { StockConverter.toStock(it) }.toMutableList())
                        postEvent("showBKTopThree", t.data)
                        subscribeVisibleStocks(true)
                    }
                }
            })
            plateDisposable = disposable
        }
    }

    //顶部头
    fun loadHeaderDto() {
        // A successful header switches to content and any failure shows the page error, so the
        // header decides the page state.
        headerDisposable?.dispose()
        val disposable = ServiceProvider.getStockService().getHeaderDto(XuanGuHomeType.ZLZJ.value).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : ResultSubscriber<Result<HeaderDto>>() {
            override fun onNext(t: Result<HeaderDto>) {
                if (t.isSuccess) {
                    postEvent("showHeaderDto", t.data)
                    showContent()
                } else {
                    showError()
                }
            }

            override fun onApiError(error: ApiException?) {
                super.onApiError(error)
                showError()
            }
        })
        headerDisposable = disposable
    }

    /**
     * The casts depend on the argument order used where each event is posted. The live event needs
     * the index Stock first and the data second.
     */
    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            "showTotalZLZJDPData" -> view.showDpData(data[0] as ZLZJDPData)
            "showDPLoading" -> view.showLoading()
            "showDPError" -> view.showLoadError()
            "showBKTopThree" -> view.showPlateList(data[0] as PlateListData)
            "showRealZLZJDPData" -> view.showStockDp(data[0] as Stock, data[1] as ZLZJDPData)
            "showHeaderDto" -> view.showHeader(data[0] as HeaderDto)
        }
    }

    fun loadTotalDpData(d: Int) {
        dpDisposable?.dispose()
        totalDpDisposable?.dispose()
        val cacheData = totalDpCache[d]
        // A missing timestamp counts as 0, so the difference equals the current time and the entry
        // is treated as stale. Data fetched 10 seconds ago is reused, while data fetched 31
        // seconds ago is requested again.
        val useCache = cacheData != null && abs((totalDpTimeCache[d] ?: 0) - System.currentTimeMillis()) < 30 * 1000
        if (useCache) {
            postEvent("showTotalZLZJDPData", cacheData!!)
        } else {
            dispatchIfCreated("showDPLoading")
            val disposable = ServiceProvider.getStockService().getZlzjdpHis(d).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : ResultSubscriber<Result<ZLZJDPData>>() {
                override fun onApiError(error: ApiException?) {
                    super.onApiError(error)
                    dispatchIfCreated("showDPError")
                }

                override fun onNext(t: Result<ZLZJDPData>) {
                    if (t.isSuccess) {
                        // The history cache is written only on success, so errors never replace
                        // good data.
                        totalDpTimeCache[d] = System.currentTimeMillis()
                        totalDpCache[d] = t.data
                        postEvent("showTotalZLZJDPData", t.data)
                    } else {
                        dispatchIfCreated("showDPError")
                    }
                }
            })
            totalDpDisposable = disposable
        }
    }

    /**
     * The index socket subscription is dropped here because onFragmentStop leaves socket
     * subscriptions alive.
     */
    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        stockSocketSubscription?.cancelAll()
        stockSocketSubscription = null
    }

    /**
     * Stops all four request streams. dpReady is not touched, so a live poll stopped here is not
     * restarted by refreshDpIfReady.
     */
    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        totalDpDisposable?.dispose()
        dpDisposable?.dispose()
        plateDisposable?.dispose()
        headerDisposable?.dispose()
    }

    /**
     * combine 实时+分钟数据
     */
    internal class TrendCombiner : Function3<Result<ZLZJDPData>, Optional<List<FdzqQuotation>>, Double, Result<ZLZJDPData>> {
        /**
         * Mutates the first Result in place and returns that same object, so the server payload
         * carries the computed trend.
         */
        override fun apply(t1: Result<ZLZJDPData>, t2: Optional<List<FdzqQuotation>>, t3: Double): Result<ZLZJDPData> {
            combineTrend(t1, t2, t3.toDouble())
            return t1
        }

        private fun combineTrend(t1: Result<ZLZJDPData>, t2: Optional<List<FdzqQuotation>>?, preClosePrice: Double): Result<ZLZJDPData> {
            val result = t1
            // Replaces szzs with one point per quotation. An absent Optional sets szzs to null.
            result.data.szzs =
                t2?.orNull()?.map {
                    ZLZJDPData.ZlzjdpTrend().apply {
                        tradedate = it.time
                        // upDown is the percent change from the previous close; close 3100 with
                        // previous close 3000 gives about 3.33. A zero previous close leaves
                        // upDown at its default instead of dividing by zero.
                        if (preClosePrice != 0.0) {
                            upDown = (it.close - preClosePrice) / preClosePrice * 100
                        }
                    }
                }
            return result
        }
    }

    /**
     * Maps fetched statistics to their previous close. An absent value becomes an error stream
     * rather than a default price.
     */
    private object PreCloseMapper : Function<Optional<Stock.Statistics>, Publisher<out Double>> {
        override fun apply(it: Optional<Stock.Statistics>): Publisher<out Double> {
            val optional = it.orNull()
            if (optional != null) {
                return Flowable.just(optional.preClosePrice)
            } else {
                return Flowable.error(Throwable("statistics is null"))
            }
        }
    }
}
