/*
 * Presents a stock's strategy result and keeps today's daily kline bar current for a strategy
 * view. Results reach the view as keyed events: postEvent calls are routed through dispatchEvent
 * to the matching view method. The strategy comes from a one-shot HTTP request. The bar comes
 * first from a cache or a quote snapshot, then from a socket kline subscription that lives between
 * stock subscribe and unsubscribe.
 */
package com.brisazo.elderwand.quote.xuangu.cdft

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import com.lorneza.StockFormatter
import com.lorneza.data.FdzqQuotation
import com.lorneza.data.Stock
import com.lorneza.socketprovider.HandlerListener
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.Subscription
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.xuangu.CDFTStockStrategy
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.xuangu.StockSubscribeFragmentPresenter
import com.belromex.stock.chart.adjust.ChartDataBuilder
import com.belromex.stock.chart.model.LineType
import com.belromex.stock.chart.model.QuoteData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.joda.time.DateTime

class CDFTStockDetailPresenter(view: CDFTStrategyView) :
    StockSubscribeFragmentPresenter<CDFTStrategyView>(view) {

    private var requestDisposable: Disposable? = null

    private var klineSubscription: Subscription? = null

    private var latestQuote: QuoteData? = null

    /**
     * This main-looper handler is given to the kline listener, and onDestroy clears whatever is
     * still queued on it.
     */
    private var handler = Handler(Looper.getMainLooper())

    /**
     * Runs for every posted event after the base handling. Unknown keys fall through, and the
     * casts assume the payload types posted in this class.
     */
    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            "showData" -> view.showStrategy(data[0] as CDFTStockStrategy?)
            "updateTodayKlineData" -> view.showQuoteData(data[0] as QuoteData)
        }
    }

    fun loadStrategy(market: String, code: String) {
        // Disposing the previous request first keeps a slower earlier response from overwriting a
        // newer one.
        requestDisposable?.dispose()
        ServiceProvider.getStockService()
            .getStrategy(market, code)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSubscriber<Result<CDFTStockStrategy>>() {
                override fun onApiError(e: ApiException?) {
                    super.onApiError(e)
                    showError()
                }

                override fun onNext(t: Result<CDFTStockStrategy>) {
                    // A response that arrives but reports failure is shown the same way as an API
                    // error.
                    if (t.isSuccess()) {
                        postEvent("showData", t.data)
                        showContent()
                    } else {
                        showError()
                    }
                }

            })
            .run { requestDisposable = this }
    }

    override fun onStocksSubscribed(stocks: List<Stock>) {
        super.onStocksSubscribed(stocks)
        // Only the first subscribed stock gets a daily kline, and an empty list starts nothing.
        stocks.firstOrNull()?.run {
            loadTodayKline(this)
        }
    }

    override fun unsubscribeStocks() {
        super.unsubscribeStocks()
        klineSubscription?.cancel()
    }

    private fun loadTodayKline(stock: Stock) {
        // Shows a bar before the socket answers: the last one received, or else one built from the
        // cached quote, if any.
        if (latestQuote != null) {
            postEvent("updateTodayKlineData", latestQuote)
        } else {
            toQuoteData(stock)?.run {
                postEvent("updateTodayKlineData", this)
            }
        }
        // Cancelling first leaves only the new subscription live when stocks are subscribed again.
        klineSubscription?.cancel()
        klineSubscription = StockRequests.requestKline(
            stock, LineType.getSocketPeriod(LineType.k1d), true,
            object : HandlerListener<List<FdzqQuotation>>(handler) {
                override fun onData(data: List<FdzqQuotation>?) {
                    if (data.isNullOrEmpty()) {
                        return
                    }
                    // The last bar of the converted daily series is taken as today's bar. It is
                    // cached so a later resubscribe can show it at once.
                    ChartDataBuilder.toQuoteDataList(data)?.lastOrNull()?.run {
                        postEvent("updateTodayKlineData", this)
                        latestQuote = this
                    }
                }
            }
        )
    }

    private fun toQuoteData(stock: Stock): QuoteData? {
        val findStock = QuoteManager.getInstance().findStock(stock)
        // Without a live quotation no bar can be built, so the caller shows nothing.
        if (findStock.dynaQuotation == null) {
            return null
        }
        val data = QuoteData()
        data.high = findStock.dynaQuotation.highestPrice.toFloat()
        // Open falls back to 0 when statistics are absent. The trading day below is in seconds and
        // is scaled to milliseconds.
        data.open = (findStock.statistics?.openPrice ?: 0.0).toFloat()
        data.low = findStock.dynaQuotation.lowestPrice.toFloat()
        data.close = findStock.dynaQuotation.lastPrice.toFloat()
        data.preClose = StockFormatter.getPreBaseline(findStock).toFloat()
        data.tradeDate = DateTime((findStock.dynaQuotation?.tradingDay ?: 0L) * 1000)
        data.volume = stock.dynaQuotation?.volume?.toDouble() ?: 0.0
        return data
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        // Drops every callback and message still queued on the handler once the view is gone.
        handler.removeCallbacksAndMessages(null)
    }

}
