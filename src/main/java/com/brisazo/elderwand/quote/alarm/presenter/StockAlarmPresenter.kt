/*
 * Loads pages of stock alarms from the stock service and drives the view's loading, empty, error
 * and list states, plus a separate alarm label list. Each loadAlarms call first rebuilds the SH
 * and SZ code filters from the watchlist when the view shows watchlist alarms, and skips the
 * request when those filters are both empty. A blank uid loads the first page and any other uid
 * loads more, which decides how failures and empty pages are shown. Only the newest alarm request
 * is kept, and it is disposed when the fragment stops.
 */
package com.brisazo.elderwand.quote.alarm.presenter

import androidx.lifecycle.LifecycleOwner
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.GPSysAlarmData
import com.brisazo.elderwand.httpprovider.data.GpSysAlarmLabel
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.param.GPSysAlarmRequestParam
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.alarm.StockAlarmType
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.xuangu.StockSubscribeFragmentPresenter
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

class StockAlarmPresenter(view: StockAlarmView) : StockSubscribeFragmentPresenter<StockAlarmView>(view) {

    /**
     * Number of alarms asked for per request.
     */
    private var pageSize = 50
    /**
     * Both stay null for STOCK_ALARM and are rebuilt for OPTIONAL_STOCK_ALARM; they are passed
     * unchanged to buildStockAlarm.
     */
    private var shCodes: MutableList<String>? = null
    private var szCodes: MutableList<String>? = null

    private fun loadOptionalCodes() {
        val alarmType = view.getAlarmType()
        // Any other alarm type leaves the lists from the previous call as they were.
        when (alarmType) {
            StockAlarmType.STOCK_ALARM -> {
                shCodes = null
                szCodes = null
            }
            StockAlarmType.OPTIONAL_STOCK_ALARM -> {
                shCodes = ArrayList()
                szCodes = ArrayList()
                // Market is compared case-insensitively; a stock whose market is neither SZ nor SH
                // is dropped.
                StockWatchlist.filterByMarket(StockWatchlist.MarketFilter.HS).forEach { stock ->
                    if ("SZ".equals(stock.market, ignoreCase = true)) {
                        szCodes!!.add(stock.code)
                    }
                    if ("SH".equals(stock.market, ignoreCase = true)) {
                        shCodes!!.add(stock.code)
                    }
                }
            }
            else -> {
            }
        }
    }

    // 当显示自选股的时候，如果自选股列表有内容，则不为空
    private fun hasNoOptionalCodes(): Boolean {
        val alarmType = view.getAlarmType()
        // Only the watchlist type can count as empty; null and empty lists are treated alike, so
        // STOCK_ALARM never stops here.
        return if (alarmType == StockAlarmType.OPTIONAL_STOCK_ALARM) {
            shCodes.isNullOrEmpty() && szCodes.isNullOrEmpty()
        } else {
            false
        }
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        view.showLoading()
        loadAlarms("")
    }

    private var disposable: Disposable? = null

    fun loadAlarms(uid: String) {
        loadOptionalCodes()

        if (hasNoOptionalCodes()) {
            view.showEmpty()
            return
        }

        // A blank uid, as onBeforeShow sends, means the first page; a non-blank uid loads more.
        val loadMore = uid.isNotBlank()
        val newDisposable = ServiceProvider.getStockService()
                .querySysAlarm(GPSysAlarmRequestParam.buildStockAlarm(uid, pageSize, shCodes, szCodes, view.getFilterCodes(), view.getCursor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSubscriber<Result<List<GPSysAlarmData>>>() {
                    override fun onApiError(apiException: ApiException?) {
                        super.onApiError(apiException)
                        // A failed load-more only calls showLoadFailed, while a failed first page
                        // switches the whole page to the error state.
                        if (loadMore) {
                            view.showLoadFailed()
                        } else {
                            showError()
                        }
                    }

                    override fun onNext(result: Result<List<GPSysAlarmData>>) {
                        if (result.isSuccess) {
                            // An empty first page shows the empty state; an empty load-more page
                            // is still passed to showAlarmList with loadMore true.
                            if (result.data.isNullOrEmpty() && !loadMore) {
                                showEmpty()
                            } else {
                                showContent()
                                view.showAlarmList(result.data, loadMore)
                            }
                        } else {
                            showError()
                        }
                    }
                })

        // An earlier request still in flight is disposed; only the latest request is kept and
        // disposed on stop.
        disposable?.dispose()
        disposable = newDisposable
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        // Disposing the latest request keeps its results from reaching a stopped view.
        disposable?.dispose()
    }

    fun loadLabels() {
        ServiceProvider.getStockService()
                .querySysAlarmLabels()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<Result<List<GpSysAlarmLabel>>>() {
                    // Both an API error and an unsuccessful result end in showLabelError.
                    override fun onApiError(apiException: ApiException?) {
                        super.onApiError(apiException)
                        view.showLabelError()
                    }

                    override fun onNext(result: Result<List<GpSysAlarmLabel>>) {
                        if (result.isSuccess) {
                            view.showLabels(result.data)
                        } else {
                            view.showLabelError()
                        }
                    }
                })
    }
}
