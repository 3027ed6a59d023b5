/*
 * Loads the CDFT stock list, the header together with the profit trend, or the profit trend alone,
 * and passes each result to the view. Every loader observes on the main thread and hands its
 * payload to postEvent under a string key. dispatchEvent then matches that key and calls the
 * matching view method. Each loader disposes its own earlier subscription first, so only the
 * newest response of that kind reaches the view. Profit-trend points are changed in place before
 * display: cumreturn is multiplied by 100 to give a percentage, and tradedate by 1000, turning
 * seconds into milliseconds.
 */
package com.brisazo.elderwand.quote.xuangu.cdft

import androidx.lifecycle.LifecycleOwner
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.xuangu.CDFTProfitTrend
import com.brisazo.elderwand.httpprovider.data.xuangu.CDFTStock
import com.brisazo.elderwand.httpprovider.data.xuangu.HeaderDto
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.xuangu.StockSubscribeFragmentPresenter
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Builds on StockSubscribeFragmentPresenter, which gets the converted stocks for quote
 * subscription.
 */
class CDFTHomePresenter(view: CDFTStockView) : StockSubscribeFragmentPresenter<CDFTStockView>(view) {

    /**
     * One disposable per request type, so a new call can cancel only the earlier request of the
     * same kind.
     */
    private var headerTrendDisposable: io.reactivex.disposables.Disposable? = null
    private var extraDisposable: io.reactivex.disposables.Disposable? = null
    private var stocksDisposable: io.reactivex.disposables.Disposable? = null
    private var profitTrendDisposable: io.reactivex.disposables.Disposable? = null

    fun loadStocks(tag: String? = null) {
        // Cancels an earlier list request, so a slower reply for an older tag cannot replace a
        // newer one.
        stocksDisposable?.dispose()
        stocksDisposable = ServiceProvider.getStockService().getCdftList(tag)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSubscriber<Result<List<CDFTStock>>>() {

                    override fun onApiError(t: ApiException?) {
                        super.onApiError(t)
                        postEvent("showCDFTError", "网络异常")
                    }

                    override fun onNext(result: Result<List<CDFTStock>>) {
                        if (result.isSuccess()) {
                            // When data is null, both the stock list and the posted list are
                            // empty. setStocks must run before subscribeVisibleStocks so that the
                            // subscription covers the new list.
                            val stocks = result.data?.map { StockConverter.toStock(it) } ?: emptyList()
                            setStocks(stocks)
                            postEvent("showCDFTStocks", result.data ?: emptyList<CDFTStock>())
                            subscribeVisibleStocks(true)
                        } else {
                            // The server's failure message is shown through the title, by way of
                            // "showCDFTError".
                            postEvent("showCDFTError", result.message)
                        }
                    }
                })
    }

    fun loadHeaderAndProfitTrend(id: Int) {
        headerTrendDisposable?.dispose()
        // zip emits only after both requests have replied, and pairs them through ResultCombiner
        // into a list: header first, then trend.
        headerTrendDisposable = Flowable.zip(
                ServiceProvider.getStockService().getHeaderDto(XuanGuHomeType.CDFT.value),
                ServiceProvider.getStockService().getProfitTrend(id),
                ResultCombiner()
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSubscriber<Result<List<Any>>>() {

                    override fun onApiError(t: ApiException?) {
                        super.onApiError(t)
                        showError()
                    }

                    override fun onNext(result: Result<List<Any>>) {
                        val data = result.data
                        // The header is posted only when the trend slot really holds a
                        // CDFTProfitTrend. Otherwise the whole screen switches to the error state.
                        if (result.isSuccess() && data != null && data[1] is CDFTProfitTrend) {
                            postEvent("showHeaderDto", data[0])
                            val trend: CDFTProfitTrend = data[1] as CDFTProfitTrend
                            for (item in trend.trend ?: emptyList()) {
                                // For example, a cumreturn of 0.0523 becomes 5.23, and a tradedate
                                // of 1000 s becomes 1000000 ms. The points are changed in place on
                                // the response object.
                                item.cumreturn = item.cumreturn * 100L
                                item.tradedate = item.tradedate * 1000L
                            }
                            for (item in trend.trendSH ?: emptyList()) {
                                item.cumreturn = item.cumreturn * 100  //收益率换算为百分比
                                item.tradedate = item.tradedate * 1000L
                            }
                            postEvent("showProfitTrend", trend)
                            showContent()
                        } else {
                            showError()
                        }
                    }
                })
    }

    /**
     * Same scaling and events as the combined load, without the header. A missing body is treated
     * the same as a failed result.
     */
    fun loadProfitTrend(id: Int) {
        profitTrendDisposable?.dispose()
        profitTrendDisposable = ServiceProvider.getStockService().getProfitTrend(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSubscriber<Result<CDFTProfitTrend>>() {
                    override fun onApiError(t: ApiException?) {
                        super.onApiError(t)
                        showError()
                    }

                    override fun onNext(result: Result<CDFTProfitTrend>) {
                        if (result.isSuccess()) {
                            val data: CDFTProfitTrend? = result.data
                            if (data != null) {
                                data.trend?.forEach {
                                    it.cumreturn = it.cumreturn * 100  //收益率换算为百分比
                                    it.tradedate = it.tradedate * 1000
                                }
                                result.data?.trendSH?.forEach {
                                    it.cumreturn = it.cumreturn * 100  //收益率换算为百分比
                                    it.tradedate = it.tradedate * 1000L
                                }
                                postEvent("showProfitTrend", result.data)
                                showContent()
                            } else {
                                showError()
                            }
                        } else {
                            showError()
                        }
                    }

                })
    }

    /**
     * Disposes the header and stock-list requests when the fragment stops, so their callbacks do
     * not reach a stopped view.
     */
    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        headerTrendDisposable?.dispose()
        stocksDisposable?.dispose()
        extraDisposable?.dispose()
    }

    /**
     * Each key expects a fixed payload type in args[0]. If a different type is posted under a key,
     * the cast throws ClassCastException.
     */
    override fun dispatchEvent(event: String, vararg args: Any) {
        super.dispatchEvent(event, *args)
        when (event) {
            "showCDFTStocks" -> {
                val stock = args[0] as List<CDFTStock>
                view.showStocks(stock)
            }
            "showHeaderDto" -> {
                val data = args[0] as HeaderDto
                view.showHeader(data)
            }
            "showProfitTrend" -> {
                val trend = args[0] as CDFTProfitTrend
                view.showProfitTrend(trend)
            }
            "showCDFTError" -> {
                val error = args[0] as String
                view.showTitle(error)
            }
            "showLastTradeDay" -> {
                val tradeDate = args[0] as Long
                view.onTradeDayChanged(tradeDate)
            }
        }
    }

    /**
     * The combined result succeeds, with code 0, only when both inputs succeed. Otherwise it
     * copies the code and message of the first failure, and the header is checked first. For
     * example, if the header succeeds and the trend fails with code 500, the result carries 500
     * and the trend's message.
     */
    class ResultCombiner : io.reactivex.functions.BiFunction<Result<HeaderDto>, Result<CDFTProfitTrend>, Result<List<Any>>> {

        override fun apply(t1: Result<HeaderDto>, t2: Result<CDFTProfitTrend>): Result<List<Any>> {
            return Result<List<Any>>().apply {
                if (t1.isSuccess() && t2.isSuccess()) {
                    code = 0
                    data = listOf(t1.data, t2.data)
                } else if (!t1.isSuccess()) {
                    code = t1.code
                    message = t1.message
                } else {
                    code = t2.code
                    message = t2.message
                }
            }
        }
    }

}
