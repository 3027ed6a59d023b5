/*
 * Loads a header and a strategy-pool profit trend for a DYJX or ZLZJZZ home screen and pushes both
 * to a PoolTrendView. loadData zips the header request with fetchStrategyPoolTrend. When the trend
 * has points, fetchStrategyPoolTrend also fetches daily SH 000300 klines that end on the first
 * point's date and attaches them to the trend. HeaderTrendCombiner merges the two results into
 * one, which is checked on the main thread, scaled and posted as two events that dispatchEvent
 * routes to the view. homeType should be set before loadData, as it picks both the header and the
 * trend type.
 */
package com.brisazo.elderwand.quote.xuangu.dyjx

import androidx.lifecycle.LifecycleOwner
import com.lorneza.app.stock.protobuf.quote.Service
import com.lorneza.httpprovider.HttpProvider
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.xuangu.HeaderDto
import com.brisazo.elderwand.httpprovider.data.xuangu.StrategyPoolTrend
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.QFragmentPresenter
import com.brisazo.elderwand.quote.ResultSubscriber
import com.belromex.stock.chart.model.FQType
import com.belromex.stock.chart.model.LineType
import com.belromex.stock.chart.model.QuoteData
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class DYJXHomePresenter constructor(view: PoolTrendView) : QFragmentPresenter<PoolTrendView>(view) {

    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)
        when (key) {
            "showProfitTrend" -> view.showStrategyPoolTrend(data[0] as StrategyPoolTrend)
            "showHeaderDto" -> view.showHeader(data[0] as HeaderDto)
        }
    }

    /**
     * Holds the latest loadData request; it is disposed on reload and on fragment stop.
     */
    private var trendSubscription: Disposable? = null
    private var klineSubscription: Disposable? = null
    /**
     * Read on each load: ZLZJZZ selects the "ZLZZ" trend, and any other value selects "DYJX".
     */
    var homeType: XuanGuHomeType = XuanGuHomeType.DYJX

    private fun fetchStrategyPoolTrend(): Flowable<Result<StrategyPoolTrend>> {
        val type: String = if (homeType == XuanGuHomeType.ZLZJZZ) "ZLZZ" else "DYJX"
        return ServiceProvider.getStockService().queryStrategyPoolTrend(type)
                .flatMap { strategyTrendResult: Result<StrategyPoolTrend> ->
                    if (strategyTrendResult.isSuccess) {
                        //success
                        val trends = strategyTrendResult.data.trends
                        val first = trends?.firstOrNull()
                        // The kline count matches the number of trend points, so 20 points ask for
                        // 20 klines.
                        val kLineNums = trends?.size ?: 60
                        // With no trend points there is no end date, so the result passes through
                        // without klines.
                        if (first == null) {
                            return@flatMap Flowable.just(strategyTrendResult)
                        } else {
                            // The range ends at the first point's last millisecond, in the default
                            // time zone, so that day's bar is included.
                            val endDate = DateTime.parse(first.date, DateTimeFormat.forPattern("yyyy-MM-dd"))
                                    .withTime(23, 59, 59, 999)
                            // Converted to seconds, matching the seconds-based times that
                            // KlineResponseMapper reads back.
                            val fetchIndexKlines = fetchIndexKlines("SH", "000300", endDate.millis / 1000, kLineNums)
                            return@flatMap fetchIndexKlines
                                    .map(KlineTrendMapper(strategyTrendResult))
                        }
                    } else {
                        //error
                        return@flatMap Flowable.just(strategyTrendResult)
                    }
                }
    }

    /**
     * Maps each kline to a Trend, with the close price as ratio and the trade date as date, and
     * sets them as klines on the original trend. It mutates that same result object and returns
     * it.
     */
    private class KlineTrendMapper constructor(val result: Result<StrategyPoolTrend>) : Function<List<QuoteData>, Result<StrategyPoolTrend>> {

        override fun apply(t: List<QuoteData>): Result<StrategyPoolTrend> {
            val trend = result.data
            val klines = t.map {
                val trend = StrategyPoolTrend.Trend()
                trend.ratio = it.close.toDouble()
                trend.date = it.tradeDate.toString("yyyy-MM-dd")
                trend
            }
            trend.klines = klines
            return result
        }
    }

    /**
     * Asks on the io scheduler for one bar more than count, sent as "-(count+1)", so a count of 20
     * sends "-21"; the mapper then keeps only the last count bars.
     */
    private fun fetchIndexKlines(type: String, code: String, endTime: Long, count: Int): Flowable<List<QuoteData>> {
        return HttpProvider.instance.historyApi
                .getKline("KLINEB", type, code, LineType.getHttpPeriod(LineType.k1d),
                        0, endTime, "-" + (count + 1).toString())
                .subscribeOn(Schedulers.io())
                .map(KlineResponseMapper(count))
    }

    private class KlineResponseMapper constructor(private val count: Int) : Function<Service.ResponseKline, List<QuoteData>> {

        /**
         * Bars are kept in response order and unadjusted (BFQ), and each preClose comes from the
         * bar before it. When count+1 bars arrive, takeLast drops the first, the only bar without
         * a preClose.
         */
        override fun apply(response: Service.ResponseKline): List<QuoteData> {
            val klines = mutableListOf<QuoteData>()
            var preKline: QuoteData? = null
            if (response.klineDataCount > 0) {
                response.klineDataList.forEach {
                    val lineData = QuoteData()
                    lineData.high = it.high.toFloat()
                    lineData.open = it.open.toFloat()
                    lineData.low = it.low.toFloat()
                    lineData.close = it.close.toFloat()
                    lineData.volume = it.volume.toDouble()

                    lineData.fqType = (FQType.BFQ.value)
                    // Server times are in seconds, so they are multiplied by 1000 for DateTime.
                    lineData.tradeDate = DateTime(it.time * 1000)
                    preKline?.let {
                        lineData.preClose = it.close
                    }
                    klines.add(lineData)
                    preKline = lineData
                }
            }
            return klines.takeLast(count)
        }
    }

    /**
     * Success needs both inputs and yields code 0 with data [header, trend] in that order, which
     * onNext reads by index. Otherwise the header's error is reported before the trend's.
     */
    private class HeaderTrendCombiner : BiFunction<Result<HeaderDto>, Result<StrategyPoolTrend>, Result<List<Any>>> {
        override fun apply(t1: Result<HeaderDto>, t2: Result<StrategyPoolTrend>): Result<List<Any>> {
            val result = Result<List<Any>>()
            if (t1.isSuccess && t2.isSuccess) {
                result.code = 0
                result.data = mutableListOf(t1.data, t2.data)
            } else if (!t1.isSuccess) {
                result.code = t1.code
                result.message = t1.message
            } else {
                result.code = t2.code
                result.message = t2.message
            }
            return result
        }
    }

    fun loadData(isFirstLoad: Int) {
        // Disposes any earlier load so only the newest result reaches the view.
        trendSubscription?.dispose()
        trendSubscription = Flowable.zip(
                ServiceProvider.getStockService().getHeaderDto(homeType.getValue()),
                fetchStrategyPoolTrend(),
                HeaderTrendCombiner())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSubscriber<Result<List<Any>>>() {
                    override fun onNext(result: Result<List<Any>>) {
                        if (result.isSuccess && result.data != null) {
                            postEvent("showHeaderDto", result.data[0])

                            val trend = result.data[1] as StrategyPoolTrend
                            // Ratios are turned into percentages in place, so 0.125 becomes 12.5;
                            // the attached klines keep their close prices unscaled.
                            for (it in trend.trends.orEmpty()) {
                                it.ratio = it.ratio * 100
                            }
                            postEvent("showProfitTrend", trend)
                            showContent()
                        } else {
                            showError()
                        }
                    }

                    override fun onApiError(e: ApiException?) {
                        super.onApiError(e)
                        showError()
                    }
                })
    }

    /**
     * Stops pending loads so no result is delivered to a stopped fragment.
     */
    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        trendSubscription?.dispose()
        klineSubscription?.dispose()
    }
}
