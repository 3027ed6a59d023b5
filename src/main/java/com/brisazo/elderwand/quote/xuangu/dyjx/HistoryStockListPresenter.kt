/*
 * Loads strategy history 20 rows per page from the stock service and hands the results to a
 * HistoryView. requestHistory builds the query, runs it on the io scheduler and observes it on the
 * main thread. On success it posts an event that dispatchEvent turns into showHistory for a fresh
 * load or showMoreHistory for another page. On failure it calls finishLoadMore when paging and
 * showError otherwise.
 */
package com.brisazo.elderwand.quote.xuangu.dyjx

import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.xuangu.StrategyHistory
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.QActivityPresenter
import com.brisazo.elderwand.quote.ResultSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class HistoryStockListPresenter(view: HistoryView) : QActivityPresenter<HistoryView>(view) {

    private var disposable: Disposable? = null
    /**
     * The next page to ask for: reset to 1 on a fresh load and raised only after a successful
     * response.
     */
    private var pageNum = 1

    fun requestHistory(
        type: String,
        orderField: String,
        orderType: String,
        startTime: String? = null,
        endTime: String? = null,
        loadMore: Boolean = false,
    ) {
        if (!loadMore) {
            pageNum = 1
        }
        // Cancels any request still running, so an older response cannot post its data or raise
        // pageNum after a newer request starts.
        disposable?.dispose()
        val params = hashMapOf<String, Any>(
            "type" to type,
            "orderField" to orderField,
            "orderType" to orderType,
            "pageNum" to pageNum,
            "pageSize" to 20
        )
        // The time range is sent only when both bounds are non-blank; a single bound is dropped.
        if (!startTime.isNullOrBlank() && !endTime.isNullOrBlank()) {
            params["startTime"] = startTime
            params["endTime"] = endTime
        }
        val observable = ServiceProvider.getStockService()
            .queryStrategyHistoryData(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        val subscriber = object : ResultSubscriber<Result<StrategyHistory>>() {

            override fun onApiError(e: ApiException?) {
                super.onApiError(e)
                if (loadMore) view.finishLoadMore()
                else view.showError()
            }

            override fun onNext(result: Result<StrategyHistory>?) {
                if (result?.isSuccess() == true) {
                    // For example, a fresh load asks for page 1, and success sets pageNum to 2, so
                    // the next loadMore asks for page 2.
                    pageNum ++
                    if (loadMore) {
                        postEvent("key_show_more_data",result.data)
                    } else postEvent("key_show_data",result.data)
                } else {
                    if (loadMore) view.finishLoadMore()
                    else view.showError()
                }
            }
        }
        observable.subscribe(subscriber)
        // Kept so the next call can cancel it, and also registered with the base presenter through
        // addDisposable.
        disposable = subscriber
        addDisposable(subscriber)
    }

    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)
        when(key) {
            "key_show_data" -> {
                // as? gives null if the payload is not a StrategyHistory, so the view must handle
                // null.
                view.showHistory(data[0] as? StrategyHistory)
            }
            "key_show_more_data" -> {
                view.showMoreHistory(data[0] as? StrategyHistory)
            }
        }
    }
}
