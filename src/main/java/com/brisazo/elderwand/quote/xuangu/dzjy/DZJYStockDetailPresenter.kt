/*
 * Loads and shows one stock's block-trade history: the days with deals, a daily K-line for the
 * same span, the detail for one chosen day and a sortable list of all deals. loadTradeDays fetches
 * the deal days, then the K-line, trims the days to the K-line's span, and then calls
 * loadTrendByDate for the newest day. Each result is posted under a string key, and dispatchEvent
 * turns those same keys into view calls. dzjyStock must be set before any load method runs. Each
 * request type keeps its own Disposable, so a new call cancels that type's earlier request.
 */
package com.brisazo.elderwand.quote.xuangu.dzjy

import android.annotation.SuppressLint
import androidx.lifecycle.LifecycleOwner
import com.lorneza.app.stock.protobuf.quote.Service
import com.lorneza.httpprovider.HttpProvider
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYStock
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYStockTrend
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYStockTrendResult
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.xuangu.StockSubscribeFragmentPresenter
import com.belromex.stock.chart.model.FQType
import com.belromex.stock.chart.model.LineType
import com.belromex.stock.chart.model.QuoteData
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import org.joda.time.DateTime
import org.joda.time.LocalDateTime

class DZJYStockDetailPresenter(view: DZJYStockTrendView) :
    StockSubscribeFragmentPresenter<DZJYStockTrendView>(view) {

    /**
     * Every load method reads this. loadTradeDays returns early when it is null, but the other
     * load methods use !! and throw.
     */
    var dzjyStock: DZJYStock? = null

    private var quoteDataList: MutableList<QuoteData>? = null

    /**
     * Trend detail keyed by deal day in epoch seconds. Loaded days are served from here without a
     * network call.
     */
    private val trendCache: MutableMap<Long, DZJYStockTrend> = mutableMapOf()

    @SuppressLint("CheckResult")
    private var daysDisposable: Disposable? = null
    @SuppressLint("CheckResult")
    private var trendDisposable: Disposable? = null
    @SuppressLint("CheckResult")
    private var detailDisposable: Disposable? = null

    /**
     * Emits the daily K-line bars ending at lastDate (epoch seconds). It also stores the parsed
     * list in quoteDataList.
     */
    private fun requestKlineData(
        market: String,
        code: String,
        lastDate: Long? = null
    ): Flowable<List<QuoteData>> {
        // With no lastDate, the end is now plus 86400 seconds, one day ahead, so today's bar falls
        // inside the range.
        val endTime = lastDate ?: (System.currentTimeMillis() / 1000 + 86400)
        return HttpProvider.instance
            .historyApi
            .getKline(
                "KLINEB",
                market,
                code,
                LineType.getHttpPeriod(LineType.k1d),
                0L,
                endTime,
                "-60"
            )
            .subscribeOn(Schedulers.io())
            .map(Function<Service.ResponseKline, List<QuoteData>> {
                val dataList: MutableList<QuoteData> = mutableListOf()
                var preQuoteData: QuoteData? = null
                if (it.klineDataCount > 0) {
                    it.klineDataList.forEach {
                        val quoteData = QuoteData()
                        quoteData.high = it.high.toFloat()
                        quoteData.open = it.open.toFloat()
                        quoteData.low = it.low.toFloat()
                        quoteData.close = it.close.toFloat()
                        quoteData.volume = it.volume.toDouble()
                        quoteData.fqType = FQType.BFQ.value
                        // Bar time arrives in seconds, and DateTime needs milliseconds.
                        val time = DateTime(it.time * 1000)
                        quoteData.tradeDate = time
                        // Each bar's preClose is the previous bar's close. The first bar's
                        // preClose is left at its default.
                        if (preQuoteData != null) {
                            quoteData.preClose = preQuoteData?.close ?: 0f
                        }
                        preQuoteData = quoteData
                        dataList.add(quoteData)
                    }
                }
                quoteDataList = dataList
                return@Function dataList
            })
    }

    /**
     * Builds a two-element list: [deal days, K-line bars]. When there are bars, it drops the deal
     * days earlier than the start of the first bar's day. For example, if the first bar's day
     * starts at 1000 s, the days 900, 1000 and 1200 become 1000 and 1200. When there are no bars,
     * all days are kept. When the days result has no data, the first element is null.
     */
    private class TradeDayFilter(private val daysResult: Result<List<Long>>) :
        Function<List<QuoteData>, Result<List<Any?>>> {
        override fun apply(quoteDatas: List<QuoteData>): Result<List<Any?>> {
            val result = Result<List<Any?>>()
            if (quoteDatas.isEmpty()) {
                result.data = listOf(daysResult.data?.toList(), quoteDatas)
            } else {
                val dateTime = quoteDatas.first().tradeDate.toDateTime().withTimeAtStartOfDay()
                val time = dateTime.millis / 1000
                result.data =
                    listOf(daysResult.data?.toList()?.filter { it >= time }, quoteDatas)
            }
            return result
        }

    }

    /**
     * Maps a column to the sort field name sent in loadDetailList. The when is exhaustive, so a
     * new TrendColumn must be added here.
     */
    private fun orderTypeOf(column: TrendColumn): String {
        return when (column) {
            TrendColumn.DATE -> "TradeDay"
            TrendColumn.CLOSE -> "ClosePrice"
            TrendColumn.CJJ -> "DealPrice"
            TrendColumn.YJL -> "DistRatio"
            TrendColumn.CJL -> "Volume"
            TrendColumn.CJE -> "DealTurnover"
        }
    }

    @SuppressLint("CheckResult")
    fun loadTradeDays() {
        val stock = dzjyStock ?: return
        // Cancels an earlier load still running, so its results cannot arrive after the new ones.
        daysDisposable?.dispose()
        daysDisposable = ServiceProvider.getStockService()
            .getStockBigDealDays(stock.market, stock.code)
            .flatMap(Function { daysResult ->
                if (daysResult.isSuccess) {
                    val data = daysResult.data
                    // The newest deal day decides where the K-line ends. With no days, the K-line
                    // uses the default end from requestKlineData.
                    val lastDate = data?.lastOrNull()
                    val single = if (lastDate == null) {
                        requestKlineData(dzjyStock!!.market, dzjyStock!!.code)
                    } else {
                        // The K-line end is 23:59:59.999 local time on the newest deal day, plus
                        // five days, converted back to whole seconds.
                        val ld = LocalDateTime(lastDate * 1000)
                            .withTime(23, 59, 59, 999)
                            .plusDays(5)
                            .toDateTime()
                        requestKlineData(dzjyStock!!.market, dzjyStock!!.code, ld.millis / 1000)
                    }
                    return@Function single.map(TradeDayFilter(daysResult))
                } else {
                    // When the days request is not successful, the error skips the K-line request
                    // and reaches onApiError, which shows the error state.
                    return@Function Flowable.error(ApiException(daysResult.message))
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSubscriber<Result<List<Any?>>>() {
                override fun onApiError(e: ApiException?) {
                    super.onApiError(e)
                    showError()
                }

                override fun onNext(t: Result<List<Any?>>) {
                    if (t.isSuccess) {
                        // Index 0 holds the filtered deal days and index 1 holds the K-line bars,
                        // in the order TradeDayFilter builds them.
                        postEvent("showDate", t.data[0])
                        postEvent("showKlineDate", t.data[1])
                        ((t.data[0] as? List<*>)?.lastOrNull() as Long?)?.let { lastDate ->
                            loadTrendByDate(lastDate)
                        }
                        // Content is shown once the dates and bars are posted, even if the trend
                        // request below is still running.
                        showContent()
                    } else {
                        showError()
                    }
                }
            })
    }

    @SuppressLint("CheckResult")
    fun loadTrendByDate(date: Long) {
        // The earlier request is disposed even on a cache hit, so a slower reply cannot override
        // the cached day being shown.
        trendDisposable?.dispose()
        if (trendCache[date] != null) {
            postEvent("showData", trendCache[date])
        } else {
            val stock = dzjyStock!!
            trendDisposable = ServiceProvider.getStockService()
                .getStockBigDealDetail(stock.market, stock.code, date)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSubscriber<Result<DZJYStockTrend>>() {
                    override fun onApiError(e: ApiException?) {
                        super.onApiError(e)
                    }

                    // A result that is not successful changes nothing in the view. An API error
                    // also only runs the base handling.
                    override fun onNext(t: Result<DZJYStockTrend>) {
                        if (t.isSuccess) {
                            // Only successful replies are cached, so a failed day is fetched again
                            // next time.
                            trendCache[date] = t.data
                            postEvent("showData", t.data)
                            showContent()
                        }
                    }
                })
        }
    }

    @SuppressLint("CheckResult")
    fun loadDetailList(type: TrendColumn, isDESC: Boolean) {

        // The sort is sent as a map nested under "secondsSort" in the request.
        val sortInfo = mapOf(
            "orderDirection" to if (isDESC) "desc" else "asc",
            "orderType" to orderTypeOf(type)
        )
        val stockInfoMap = mapOf(
            "market" to dzjyStock!!.market,
            "code" to dzjyStock!!.code,
            "pageSize" to 1,
            "limit" to 1000,
            "secondsSort" to sortInfo
        )
        // A new sort cancels the previous list request, so only the latest order reaches the view.
        detailDisposable?.dispose()
        detailDisposable = ServiceProvider.getStockService()
            .getStockBigDealLists(stockInfoMap)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSubscriber<Result<DZJYStockTrendResult>>() {
                override fun onApiError(e: ApiException?) {
                    super.onApiError(e)
                    dispatchIfCreated("showDetailListError")
                }

                override fun onNext(t: Result<DZJYStockTrendResult>) {
                    if (t.isSuccess) {
                        postEvent("showDetailListData", t.data.detail)
                    } else {
                        dispatchIfCreated("showDetailListError")
                    }
                }
            })
    }

    /**
     * Only the trade-days load is cancelled on stop. Trend and detail requests keep running.
     */
    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        daysDisposable?.dispose()
    }

    /**
     * Handles the keys posted above. data[0] is cast to the type that key's poster sends, so a
     * different payload type throws here.
     */
    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)
        when (key) {
            "showDetailListData" -> {
                view.showTrends(data[0] as List<DZJYStockTrend>)
            }
            "showData" -> {
                view.showTrend(data[0] as? DZJYStockTrend)
            }
            "showDate" -> {
                view.showTimestamps(data[0] as List<Long>)
            }
            "showKlineDate" -> {
                view.showQuotes(data[0] as? List<QuoteData>)
            }
            "showDetailListError" -> {
                view.showEmpty2()
            }
        }
    }
}
