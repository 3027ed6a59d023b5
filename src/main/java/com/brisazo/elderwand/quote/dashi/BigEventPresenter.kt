/*
 * Loads the big-event screen's data and pushes it to BigEventView on the Android main thread.
 * loadBigEvents rebuilds eventStocks from SZ and SH watchlist entries, then queries events for
 * those stocks within the view's dates and markets. It flattens the per-day groups into detail
 * rows and hands the matching Stock list to the base presenter for quote subscription.
 * loadAlarmLabels fetches the label list separately.
 */
package com.brisazo.elderwand.quote.dashi

import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.BigEventData
import com.brisazo.elderwand.httpprovider.data.BigEventDetailsData
import com.brisazo.elderwand.httpprovider.data.GpSysAlarmLabel
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.param.BigEventRequestParam
import com.brisazo.elderwand.httpprovider.data.param.BigEventRequestParam.EventStock
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.tracking.fromBigEvent
import com.brisazo.elderwand.quote.ktx.formatChineseDate
import com.brisazo.elderwand.quote.xuangu.StockSubscribeFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class BigEventPresenter(view: BigEventView) : StockSubscribeFragmentPresenter<BigEventView>(view) {

    /**
     * Rebuilt by loadHsStocks on every loadBigEvents call and read by buildParams, so it must be
     * filled before the request is built.
     */
    private val eventStocks = mutableListOf<EventStock>()

    /**
     * The in-flight event request, disposed by the next loadBigEvents call.
     */
    private var disposable: Disposable? = null

    fun loadAlarmLabels() {
        ServiceProvider.getStockService().queryBigEventLabels()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<Result<List<GpSysAlarmLabel>>>() {
                    // API errors and unsuccessful results both end in showLabelError, while a
                    // successful result may pass null data through.
                    override fun onApiError(error: ApiException?) {
                        super.onApiError(error)
                        view.showLabelError()
                    }

                    override fun onNext(result: Result<List<GpSysAlarmLabel>>) {
                        if (result.isSuccess) {
                            view.showAlarmLabels(result.data)
                        } else {
                            view.showLabelError()
                        }
                    }
                })
    }

    fun loadBigEvents() {
        // Cancel the previous request first so an older response cannot overwrite newer results.
        disposable?.dispose()
        // With no SZ or SH watchlist stocks, nothing is requested.
        if (!hasSelectableStocks()) {
            view.showNoStocks()
            return
        }
        val request = ServiceProvider.getStockService().queryBigEventList(BigEventRequestParam.buildParams(
                view.getStartDate(), view.getEndDate(), eventStocks, view.getMarkets()))
                .observeOn(AndroidSchedulers.mainThread())

        val subscriber = object : ResultSubscriber<Result<List<BigEventData>>>() {
            override fun onApiError(error: ApiException?) {
                super.onApiError(error)
                view.showError()
            }

            // hideLoading is called only on the non-empty path; the empty and error outcomes rely
            // on their own view states.
            override fun onNext(result: Result<List<BigEventData>>) {
                if (result.isSuccess) {
                    val data = result.data
                    if (data.isNullOrEmpty()) {
                        view.showEmpty()
                    } else {
                        view.hideLoading()
                        val list: List<BigEventDetailsData> = buildDetailList(data)
                        view.showBigEvents(list)
                        // One Stock per detail row, in displayed order, so three rows give three
                        // stocks.
                        val stockList = ArrayList<Stock>(list.size)
                        list.forEach {
                            stockList.add(fromBigEvent(it))
                        }
                        setStocks(stockList)
                        subscribeVisibleStocks(true)
                    }
                } else {
                    view.showError()
                }
            }
        }
        request.subscribe(subscriber)
        disposable = subscriber
        addDisposable(subscriber)
    }

    /**
     * Flattens day groups in input order, tagging each row with its day's title and with whether
     * it opens or closes the group. A day with a single detail gets both flags true. Flags compare
     * with equals, so a row equal to the first or last one is flagged too. Each group's details
     * must be non-empty, because first() and last() throw NoSuchElementException on an empty list.
     */
    private fun buildDetailList(data: List<BigEventData>): List<BigEventDetailsData> {
        val details = mutableListOf<BigEventDetailsData>()
        data.forEach {
            val list: List<BigEventDetailsData> = it.details
            val first = list.first()
            val last = list.last()
            // The raw date is multiplied by 1000 before formatting, so a value of 2 is passed as
            // 2000.
            val groupTitle = (it.date * 1000).formatChineseDate()
            it.details.forEach {
                it.groupTitle = groupTitle
                it.isGroupStart = it == first
                it.isGroupEnd = it == last
                details.add(it)
            }
        }
        return details
    }

    private fun hasSelectableStocks(): Boolean {
        loadHsStocks()
        return !isEventStocksEmpty()
    }

    private fun loadHsStocks() {
        eventStocks.clear()
        val stocks = StockWatchlist.filterByMarket(StockWatchlist.MarketFilter.HS)
        stocks.forEach {
            // The match ignores case, so "sz" or "Sh" are kept; other markets returned by the HS
            // filter are dropped.
            if ("SZ".equals(it.market, true) || "SH".equals(it.market, true)) {
                // 深A和沪A
                eventStocks.add(EventStock().apply {
                    this.name = it.name
                    this.code = it.getCode()
                    this.market = it.market
                })
            }
        }
    }

    private fun isEventStocksEmpty(): Boolean = eventStocks.isEmpty()

}
