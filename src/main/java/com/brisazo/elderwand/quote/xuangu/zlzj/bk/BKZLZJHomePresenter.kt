/*
 * Loads fund data for one sector stock, bkStock, and hands it to the view through named events.
 * The realtime path polls every 50 s. Each poll zips the server trend with minute quotations and
 * the previous close, turning every minute close into a percent change before posting
 * "showRealZLZJDPData". The multi-day path fetches per day count, keeps the result for 30 s,
 * scales changes to percent, then patches the series with the live price before posting
 * "showTotalZLZJDPData". Each request disposes both streams, so at most one runs at a time. Quote
 * subscriptions follow the base class's subscribe and unsubscribe hooks, and stopping the fragment
 * drops every stream.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj.bk

import androidx.lifecycle.LifecycleOwner

import com.lorneza.data.FdzqQuotation
import com.lorneza.data.Stock
import com.lorneza.socketprovider.MarketDataFetcher
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.Subscription
import com.google.common.base.Optional
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJDPData
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.xuangu.StockSubscribeFragmentPresenter
import com.belromex.logutil.LogUtil

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.functions.Function3

import org.joda.time.DateTime
import org.joda.time.DateTimeComparator
import org.reactivestreams.Publisher

import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

import kotlin.math.abs

class BKZLZJHomePresenter(view: BKZLZJHomeView) : StockSubscribeFragmentPresenter<BKZLZJHomeView>(view) {

    /**
     * Must be set before any request; both request methods return at once while it is null.
     */
    var bkStock: Stock? = null

    private var quoteSubscription: Subscription? = null

    private var realDataDisposable: Disposable? = null

    private var totalDataDisposable: Disposable? = null

    private var pendingDisposable : Disposable? = null

    /**
     * Set true only when realtime polling stopped itself because the view was hidden.
     * refreshIfRealDataReady restarts polling only in that state.
     */
    private var realDataReady = false

    /**
     * Null means no fetch has completed yet. Otherwise it holds the last fetched minute list,
     * possibly absent.
     */
    private var minAvgCache: Optional<List<FdzqQuotation>>? = null
    private var lastRequestTime: Long = 0

    /**
     * Trend times and trading days are in seconds, hence the ×1000. The cache is stale if it has
     * fewer than 240 points, the trading day or first point time is missing, the status is not 4,
     * or the first point falls on another date. A stale cache is refetched only when nothing was
     * cached or the last fetch is over 30 s old. Example: 100 cached points fetched 10 s ago reuse
     * the cache, and at 40 s ago they refetch. A null cache always fetches, so the cache branch
     * never emits null.
     */
    private fun requestMinAvgData(): Flowable<Optional<List<FdzqQuotation>>> {
        val stock = QuoteManager.getInstance().findStock(bkStock)
        val cacheTime: Long = minAvgCache?.orNull()?.firstOrNull()?.time ?: 0
        val cacheSize = minAvgCache?.orNull()?.size ?: 0
        val tradeDay = stock.statistics?.tradingDay ?: 0L
        val isNewData = cacheSize < 240 || tradeDay <= 0 || cacheTime <= 0 || stock.status != 4 || DateTimeComparator.getDateOnlyInstance().compare(DateTime(cacheTime * 1000), DateTime(tradeDay * 1000)) != 0

        return if (isNewData && (minAvgCache == null || abs(lastRequestTime - System.currentTimeMillis()) > 30 * 1000)) {
            MarketDataFetcher.fetchQuotations(bkStock).doOnNext { minAvgCache = it;lastRequestTime = System.currentTimeMillis() }
        } else {
            LogUtil.log(">>>requestMinDatas, use cache")
            Flowable.just(minAvgCache)
        }
    }

    /**
     * A stored previous close above 0 is reused. Otherwise statistics are fetched, and an absent
     * result becomes an error through PreCloseMapper.
     */
    private fun requestPreClosePrice(): Flowable<Double> {
        val stock = QuoteManager.getInstance().findStock(bkStock)
        return if (stock.statistics != null && stock.statistics.preClosePrice > 0) {
            LogUtil.log(">>>requestMinPreClose, use cache")
            Flowable.just(stock.statistics.preClosePrice)
        } else {
            MarketDataFetcher.fetchStatistics(bkStock).flatMap(PreCloseMapper)
        }
    }

    fun refreshIfRealDataReady() {
        if (realDataReady) {
            requestRealZlzjData()
        }
    }

    /**
     * Prefix "GN", in any case, selects type 2; any other code uses 1.
     */
    fun requestRealZlzjData() {
        if (bkStock == null) {
            return
        }
        val type: Int = if (bkStock!!.code.startsWith("GN", true)) 2 else 1

        // Clearing the flag and disposing both streams keeps only this new poll alive.
        realDataReady = false
        totalDataDisposable?.dispose()
        realDataDisposable?.dispose()

        // The first tick fires at once, then every 50 s. A failing zip, such as a missing previous
        // close, is swallowed per tick so the interval keeps running and that tick posts nothing.
        val realDataDisposable = Flowable.interval(0, 50, TimeUnit.SECONDS)
                .flatMap { Flowable.zip(ServiceProvider.getStockService().getZlzjbkTrend(bkStock!!.code, type, true, null), requestMinAvgData(), requestPreClosePrice(), TrendCombiner()).onErrorResumeNext(Flowable.empty<Result<ZLZJDPData>>()) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSubscriber<Result<ZLZJDPData>>() {
                    override fun onNext(t: Result<ZLZJDPData>) {
                        if (t.isSuccess) {
                            postEvent("showRealZLZJDPData", t.data)

                            // Once data is posted while the view is hidden, polling stops until
                            // refreshIfRealDataReady is called.
                            if (!isVisibleToUser()) {
                                this@BKZLZJHomePresenter.realDataDisposable?.dispose()
                                realDataReady = true
                            }
                        }
                    }
                })

        this.realDataDisposable = realDataDisposable
    }

    /**
     * Replaces szzs with one point per minute quotation, mutating and returning t1. upDown is
     * (close − preClose) / preClose × 100; for example, a close of 1012 against 1000 gives 1.2.
     * With a previous close of 0, upDown keeps its default, and an absent list leaves szzs null.
     */
    private class TrendCombiner : Function3<Result<ZLZJDPData>, Optional<List<FdzqQuotation>>, Double, Result<ZLZJDPData>> {
        override fun apply(t1: Result<ZLZJDPData>, t2: Optional<List<FdzqQuotation>>, t3: Double): Result<ZLZJDPData> {
            val dpData = t1.data
            dpData.szzs = t2.orNull()?.map { ZlzjTrend ->
                ZLZJDPData.ZlzjdpTrend().apply {
                    tradedate = ZlzjTrend.time
                    if (t3 != 0.0) {
                        upDown = (ZlzjTrend.close - t3) / t3 * 100  //股票的原始数据为小数，界面绘制使用的是百分数，所以进行百分化处理
                    }
                }
            }
            return t1
        }

    }

    /**
     * Patches the series with the live price and trading day. Nothing happens without a stock, a
     * dyna quotation, a positive price or a first point, or when the trading day is before the
     * first point's date.
     */
    private fun fillTrendData(data: ZLZJDPData) {
        val stock = bkStock ?: return
        val dynaQuotation = QuoteManager.getInstance().findStock(stock).dynaQuotation ?: return

        val price = dynaQuotation.lastPrice
        val date = dynaQuotation.tradingDay

        if (price <= 0) {
            return
        }

        val szzsList = data.szzs

        if (szzsList != null) {
            val szzsFirst = szzsList.firstOrNull()

            if (szzsFirst != null) {
                val comparator = DateTimeComparator.getDateOnlyInstance()
                val compareResult = comparator.compare(DateTime(date * 1000), DateTime(szzsFirst.tradedate * 1000))

                // A newer day appends a live point measured against the last point's close; for
                // example, 2030 against 2000 gives 1.5.
                if (compareResult > 0) {
                    // A live point already added for this trading day is replaced, not added again.
                    if (comparator.compare(DateTime(date * 1000), DateTime(szzsList.last().tradedate * 1000)) == 0) {
                        szzsList.removeAt(szzsList.size - 1)
                    }
                    val szzsLast = szzsList.last()
                    val trend = ZLZJDPData.ZlzjdpTrend()
                    trend.tradedate = date
                    trend.close = price
                    trend.upDown = (price - szzsLast.close) / szzsLast.close * 100  //股票的原始数据为小数，界面绘制使用的是百分数，所以进行百分化处理
                    szzsList.add(trend)
                } else if (compareResult == 0) {
                    val szzsLast = szzsList.last()
                    szzsFirst.close = price
                    szzsFirst.upDown = (price - szzsLast.close) / szzsLast.close * 100  //股票的原始数据为小数，界面绘制使用的是百分数，所以进行百分化处理
                }
            }
        }
    }

    /**
     * Turns an absent statistics result into an error, which ends that poll tick through the zip's
     * error fallback.
     */
    private object PreCloseMapper : Function<Optional<Stock.Statistics>, Publisher<out Double>> {
        override fun apply(t: Optional<Stock.Statistics>): Publisher<out Double> {
            val statistics = t.orNull()
            return if (statistics == null) {
                Flowable.error(Throwable("statistics is null"))
            } else {
                Flowable.just(statistics.preClosePrice)
            }
        }
    }

    /**
     * Both maps are keyed by the requested day count, and cacheTimes holds the milliseconds of
     * each fill. An entry counts as fresh for 30 s.
     */
    private val dataCache: MutableMap<Int, ZLZJDPData> = LinkedHashMap()
    private val cacheTimes: MutableMap<Int, Long> = LinkedHashMap()

    /**
     * A fresh cache entry is posted right away. fillTrendData runs again on it, and the same-day
     * removal keeps a repeat call from stacking live points.
     */
    fun requestTotalZlzjData(day: Int) {
        if (bkStock == null) {
            return
        }
        realDataDisposable?.dispose()
        totalDataDisposable?.dispose()

        val type: Int = if (bkStock!!.code.startsWith("GN", true)) 2 else 1

        val cacheData = dataCache[day]
        val lastCacheTime = cacheTimes[day] ?: 0L
        if (cacheData != null && (abs(lastCacheTime - System.currentTimeMillis()) < 30 * 1000)) {
            fillTrendData(cacheData)
            postEvent("showTotalZLZJDPData", cacheData)
        }
        else {
            val disposable = ServiceProvider.getStockService()
                    .getZlzjbkTrend(bkStock!!.code, type, false, day)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : ResultSubscriber<Result<ZLZJDPData>>() {
                        override fun onNext(t: Result<ZLZJDPData>) {
                            if (t.isSuccess) {
                                // Scaling happens once before caching, so the cached copy is
                                // already in percent and the cache-hit path must not scale it
                                // again.
                                t.data?.szzs?.forEach { trend -> trend.upDown *= 100 }

                                fillTrendData(t.data)
                                cacheTimes[day] = System.currentTimeMillis()
                                dataCache[day] = t.data
                                // A null zlzj is replaced by an empty list before posting, so the
                                // view never receives null there.
                                if (t.data.zlzj == null) {
                                    t.data.zlzj = emptyList()
                                }
                                postEvent("showTotalZLZJDPData", t.data)
                            }
                        }
                    })

            this.totalDataDisposable = disposable
        }
    }

    /**
     * Makes bkStock the only subscribed stock whenever the page is about to show.
     */
    override fun onBeforeShow() {
        super.onBeforeShow()
        val stock = bkStock
        if (stock != null) {
            setStocks(listOf(stock))
        }
    }

    override fun onStocksSubscribed(stocks: List<Stock>) {
        super.onStocksSubscribed(stocks)
        val stock = bkStock
        if (stock != null) {
            // The handle is kept so unsubscribeStocks can cancel the dyna request.
            quoteSubscription = StockRequests.requestDyna(stock, true, false, null)
        }
    }

    override fun unsubscribeStocks() {
        super.unsubscribeStocks()
        quoteSubscription?.cancel()
    }

    /**
     * The keys must match the strings passed to postEvent, and data[0] is the ZLZJDPData posted
     * with them.
     */
    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)
        when (key) {
            "showTotalZLZJDPData" -> {
                getView().showTotalData(data[0] as ZLZJDPData)
            }

            "showRealZLZJDPData" -> {
                getView().showRealData(data[0] as ZLZJDPData)
            }
        }
    }

    /**
     * Stops every stream when the fragment stops; realDataReady is left unchanged.
     */
    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        totalDataDisposable?.dispose()
        realDataDisposable?.dispose()
        pendingDisposable?.dispose()
    }
}
