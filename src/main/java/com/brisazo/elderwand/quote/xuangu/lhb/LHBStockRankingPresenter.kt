/*
 * Loads a daily ranking list and the latest trade day from the stock service and hands each result
 * to the view on the main thread. Each load method first cancels its own earlier request, so only
 * the newest response of each kind reaches the view. Successful results are sent as string-keyed
 * events, and dispatchEvent matches those keys to the view method to call. The page state is set
 * beside each event, and both requests are cancelled when the fragment stops.
 */
package com.brisazo.elderwand.quote.xuangu.lhb

import androidx.lifecycle.LifecycleOwner
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBStock
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.QFragmentPresenter
import com.brisazo.elderwand.quote.ResultSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class LHBStockRankingPresenter(view: LHBStockView) : QFragmentPresenter<LHBStockView>(view) {

    /**
     * Holds the live ranking request so the next loadStocks call or onFragmentStop can cancel it;
     * loadLastTradeDay keeps its own handle, so the two requests never cancel each other.
     */
    private var rankingDisposable: Disposable? = null
    private var lastTradeDayDisposable: Disposable? = null

    fun loadStocks(tradeDate: String, exchangeId: String, type: String) {
        // As in loadLastTradeDay, the previous ranking request is disposed here, so
        // overlapping calls leave only the latest subscription running.
        rankingDisposable?.dispose()
        rankingDisposable = ServiceProvider.getStockService()
            .getTiersDaily(tradeDate, exchangeId, type)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSubscriber<Result<List<LHBStock>>>() {
                // API errors get the base handling first, then switch the page to its error state.
                override fun onApiError(e: ApiException?) {
                    super.onApiError(e)
                    showError()
                }

                override fun onNext(t: Result<List<LHBStock>>) {
                    if (t.isSuccess) {
                        // A success with null data becomes an empty list, so the view always
                        // receives a list; for example, a success with null data posts an empty
                        // list and then shows the empty state.
                        val data = t.data ?: mutableListOf()
                        // The key must match the branch in dispatchEvent, which casts data[0] to a
                        // list of LHBStock.
                        postEvent("showLHBStocks", data)
                        if (data.isNullOrEmpty()) {
                            showEmpty()
                        } else {
                            showContent()
                        }
                    } else {
                        // A response that arrives but is not marked successful is treated the same
                        // as an API error.
                        showError()
                    }
                }

            })
    }

    fun loadLastTradeDay() {
        lastTradeDayDisposable?.dispose()
        lastTradeDayDisposable = ServiceProvider.getStockService()
            .timeOfDragan
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSubscriber<Result<Long>>() {
                override fun onApiError(e: ApiException?) {
                    super.onApiError(e)
                    showError()
                }

                override fun onNext(t: Result<Long>) {
                    if (t.isSuccess) {
                        // The key must match the "showLastTradeDay" branch in dispatchEvent, which
                        // checks the value's type before using it.
                        dispatchIfCreated("showLastTradeDay", t.data)
                    } else {
                        showError()
                    }
                }

            })
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        // Any other key gets only the base handling and never reaches the view.
        when (key) {
            "showLHBStocks" -> {
                // This unchecked cast holds only because loadStocks is the sole sender of this key
                // and always posts a non-null list.
                view.showStocks(data[0] as List<LHBStock>)
            }
            "showLastTradeDay" -> {
                // A null data[0], which can happen when the server reports success without
                // data, shows the empty state rather than leaving the page loading.
                (data[0] as? Long)?.let { view.showTradeDay(it) } ?: view.showEmpty()
            }
        }
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        // Cancelling here stops pending responses from reaching the view after the fragment stops;
        // a later load call starts a new request.
        rankingDisposable?.dispose()
        lastTradeDayDisposable?.dispose()
    }


}
