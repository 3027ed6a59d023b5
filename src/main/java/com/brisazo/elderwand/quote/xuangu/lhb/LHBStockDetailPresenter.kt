/*
 * Drives an LHB stock detail screen: it loads a daily k-line series when the screen becomes
 * visible, and loads the detail record for a chosen date, posting each result as an event that
 * dispatchEvent routes to the view. loadDetail first gets the trade-date list, which is fetched
 * once and then reused from tradeDates. It picks the requested date or the latest one, and serves
 * the detail from detailCache or fetches it and caches successful results. Back on the main thread
 * it extends tradeDates and pushes dates, data and the content, empty or error state. lhbStock
 * must be set before onVisible or loadDetail do anything, and each new request disposes the
 * previous one of the same kind.
 */
package com.brisazo.elderwand.quote.xuangu.lhb

import androidx.lifecycle.LifecycleOwner
import com.lorneza.app.stock.protobuf.quote.Service
import com.lorneza.httpprovider.HttpProvider
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBStock
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBStockDetail
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.xuangu.StockSubscribeFragmentPresenter
import com.belromex.stock.chart.model.FQType
import com.belromex.stock.chart.model.LineType
import com.belromex.stock.chart.model.QuoteData
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber
import org.joda.time.DateTime
import org.joda.time.DateTimeComparator
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat

class LHBStockDetailPresenter(view: LHBStockDetailView) :
    StockSubscribeFragmentPresenter<LHBStockDetailView>(view) {
    /**
     * Disposed before each loadDetail and on fragment stop, so an older detail response is not
     * delivered after a newer selection.
     */
    private var lhbDetailDisposable: Disposable? = null
    /**
     * Kept only so onVisible can tell whether the k-line still has to be fetched; null or empty
     * triggers a request.
     */
    private var klineData: List<QuoteData>? = null
    private var klineDisposable: Disposable? = null
    var lhbStock: LHBStock? = null
    /**
     * End-of-day times, assumed ascending; replaced by the first requestTradeDates result and
     * grown only at either end by insertTradeDate.
     */
    private var tradeDates : MutableList<LocalDateTime> = mutableListOf()
    /**
     * Keyed by the exact date string sent to the service; only successful results are stored, so
     * failed dates are fetched again next time.
     */
    private val detailCache = mutableMapOf<String, Result<LHBStockDetail>>()

    /**
     * Fetches only while tradeDates is empty, so a service that returns no dates is asked again on
     * every call.
     */
    private fun requestTradeDates(exchangeID: String, instrumentID: String): Flowable<List<LocalDateTime>> {
        return if (tradeDates.isEmpty()) {
            ServiceProvider.getStockService().getDraganDates(exchangeID, instrumentID)
                .map {
                    // Service times are seconds; each is multiplied by 1000 and moved to
                    // 23:59:59.999 of its local day, and the list also replaces tradeDates as a
                    // mutable copy.
                    it.data.map { time ->
                        LocalDateTime(time * 1000).withTime(23, 59, 59, 999)
                    }.toList().also { dates ->
                        tradeDates = dates.toMutableList()
                    }
                }
        } else {
            // Emits the live list, so later insertTradeDate calls change what this emission refers
            // to.
            Flowable.just(tradeDates)
        }
    }

    /**
     * Converts k-line records to unadjusted (BFQ) QuoteData in response order, with second
     * timestamps turned into milliseconds. preClose is the previous record's close, so the first
     * record keeps QuoteData's default; an empty response maps to an empty list.
     */
    private object KlineMapper : Function<Service.ResponseKline, ArrayList<QuoteData>> {

        override fun apply(t: Service.ResponseKline): ArrayList<QuoteData> {
            val klineData = ArrayList<QuoteData>()
            if (t.klineDataCount > 0) {
                var preQuote: QuoteData? = null
                t.klineDataList.forEach { kLineData ->
                    val quoteData = QuoteData()
                    quoteData.high = kLineData.high.toFloat()
                    quoteData.open = kLineData.open.toFloat()
                    quoteData.low = kLineData.low.toFloat()
                    quoteData.close = kLineData.close.toFloat()
                    quoteData.volume = kLineData.volume.toDouble()
                    quoteData.fqType = FQType.BFQ.value
                    quoteData.tradeDate = DateTime(kLineData.time * 1000)
                    if (preQuote != null) {
                        quoteData.preClose = preQuote!!.close
                    }
                    klineData.add(quoteData)
                    preQuote = quoteData
                }
            }
            return klineData
        }
    }

    private fun requestKline(exchangeID: String, instrumentID: String) {
        // Upper bound in seconds, one day (86,400 s) past now.
        val to = (System.currentTimeMillis() / 1000) + 24 * 3600
        klineDisposable?.dispose()

        val dis = HttpProvider.instance.historyApi
            .getKline(
                "KLINEB", exchangeID, instrumentID, LineType.getHttpPeriod(
                    LineType.k1d
                ), 0, to, "-" + 60
            )
            .subscribeOn(Schedulers.io())
            .map(KlineMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSubscriber<List<QuoteData>>() {
                // Storing the series stops later onVisible calls from fetching it again.
                override fun onNext(t: List<QuoteData>) {
                    klineData = t
                    postEvent(EVENT_SHOW_KLINE_DATA, t)
                }

                // Errors are only logged; klineData stays null, so the next onVisible retries.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {

                }
            })
        klineDisposable = dis
    }

    /**
     * Compares by calendar day only: a day after the last entry is appended, one before the first
     * is prepended, and anything else, including a day already listed, leaves the list unchanged.
     * With days 6 and 8 listed, inserting day 7 changes nothing. An empty list simply takes the
     * date, keeping its parsed time rather than 23:59:59.999.
     */
    private fun insertTradeDate(date: String) {
        val insertDate = LocalDateTime.parse(date, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"))
        val lastDate = tradeDates.lastOrNull()
        val firstDate = tradeDates.firstOrNull()
        if (lastDate == null || DateTimeComparator.getDateOnlyInstance().compare(lastDate.toDateTime(), insertDate.toDateTime()) < 0) {
            tradeDates.add(insertDate)
            return
        }
        if (firstDate == null || DateTimeComparator.getDateOnlyInstance().compare(firstDate.toDateTime(), insertDate.toDateTime()) > 0) {
            tradeDates.add(0, insertDate)
        }
    }

    override fun onVisible() {
        super.onVisible()
        // A k-line request starts only while none is held and lhbStock is set.
        if (klineData.isNullOrEmpty()) {
            lhbStock?.let {
                val exchangeID = it.exchangeID
                val instrumentID = it.instrumentID
                requestKline(exchangeID, instrumentID)
            }
        }
    }

    /**
     * A null or blank date means the latest known trade date; nothing happens while lhbStock is
     * null.
     */
    fun loadDetail(date: String?) {
        if (lhbStock != null) {
            lhbDetailDisposable?.dispose()
            var realDate: String? = null
            val exchangeID = lhbStock!!.exchangeID
            val instrumentID = lhbStock!!.instrumentID
            val dis = requestTradeDates(exchangeID, instrumentID)
                .flatMap { dates ->
                    // 没有有效日期，默认请求最新日期，此时日期列表可能为空，后续再插入日期
                    realDate = if (date.isNullOrBlank()) {
                        dates.lastOrNull()?.toString("yyyy-MM-dd HH:mm:ss")
                    } else {
                        date
                    }
                    // With no date and no trade dates, an empty Result is emitted instead of a
                    // request, and onNext handles it by its isSuccess.
                    val targetDate = realDate ?: ""
                    if (targetDate.isNullOrBlank())
                        Flowable.just(Result<LHBStockDetail>())
                    else {
                        // 有缓存直接用缓存
                        detailCache[targetDate]?.let {
                            // A cached result is emitted without any network call.
                            return@flatMap Flowable.just(it)
                        }
                        // 无缓存，请求新数据，并插入缓存
                        ServiceProvider.getStockService().getTiersDailyDetails(
                            targetDate,
                            lhbStock!!.exchangeID,
                            lhbStock!!.instrumentID
                        ).doOnNext {
                            if (it.isSuccess) {
                                detailCache[targetDate] = it
                            }
                        }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSubscriber<Result<LHBStockDetail>>() {
                    // After the base handling, the screen switches to the error state.
                    override fun onApiError(e: ApiException?) {
                        super.onApiError(e)
                        showError()
                    }

                    override fun onNext(t: Result<LHBStockDetail>) {
                        // The date joins tradeDates only when data came back, and dates are posted
                        // before data. Empty versus content depends on tradeDates, not on whether
                        // this date had data.
                        if (t.isSuccess) {
                            val targetDate = realDate
                            if (!targetDate.isNullOrBlank() && t.data != null) {
                                insertTradeDate(targetDate)
                            }
                            postEvent(EVENT_SET_DATE, tradeDates)
                            postEvent(EVENT_SET_DATA, targetDate, t.data)
                            if (tradeDates.isEmpty()) {
                                showEmpty()
                            } else {
                                showContent()
                            }
                        } else {
                            showError()
                        }
                    }
                })
            lhbDetailDisposable = dis
        }
    }

    /**
     * Argument positions follow postEvent: one list for kline and dates, then date string and
     * detail for data.
     */
    override fun dispatchEvent(event: String, vararg args: Any?) {
        super.dispatchEvent(event, *args)
        when (event) {
            EVENT_SHOW_KLINE_DATA -> view.showQuotes(args[0] as? List<QuoteData>)
            EVENT_SET_DATE -> view.showDates(args[0] as? List<LocalDateTime>)
            // A null detail reaches the view, which clears the figures for the selected date.
            EVENT_SET_DATA -> view.showStockDetail(args[0] as? String, args[1] as? LHBStockDetail)
        }
    }

    /**
     * Only the detail request is cancelled on stop; a running k-line request continues.
     */
    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        lhbDetailDisposable?.dispose()
    }

    companion object {
        /**
         * Private keys that pair each postEvent call with its dispatchEvent branch.
         */
        private const val EVENT_SHOW_KLINE_DATA = "showKlineDate"
        private const val EVENT_SET_DATA = "showData"
        private const val EVENT_SET_DATE = "showDate"
    }
}
