/*
 * Loads the 筹码集中 list for a given type from the stock service and reports back to a CmjzStockView.
 * Results are observed on the main thread. A successful list is posted as the "showCMJZStocks"
 * event, which dispatchEvent turns into renderStocks, followed by showEmpty or showContent. Only
 * one subscription is kept at a time; it is disposed when a new load starts or the fragment stops.
 */
package com.brisazo.elderwand.quote.xuangu.cmjz

import androidx.lifecycle.LifecycleOwner

import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.xuangu.CMJZStock
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.QFragmentPresenter
import com.brisazo.elderwand.quote.ResultSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class CMJZStockListPresenter(v: CmjzStockView) : QFragmentPresenter<CmjzStockView>(v) {
    private var disposable: Disposable? = null

    fun loadStocks(tagTime: String) {
        val observable = ServiceProvider.getStockService().getCmjzList(tagTime)
            .observeOn(AndroidSchedulers.mainThread())
        // API errors and unsuccessful results both end in showError.
        val subscriber = object : ResultSubscriber<Result<List<CMJZStock>>>() {
            override fun onApiError(exception: ApiException?) {
                super.onApiError(exception)
                showError()
            }

            override fun onNext(t: Result<List<CMJZStock>>) {
                if (t.isSuccess) {
                    val data = t.data
                    // A null payload is replaced by an empty list so that renderStocks always gets
                    // a list; the empty check below still tests the original value.
                    postEvent("showCMJZStocks", data ?: ArrayList<CMJZStock>())
                    if (data == null || data.isEmpty()) {
                        showEmpty()
                    } else {
                        showContent()
                    }
                } else {
                    showError()
                }
            }
        }
        disposable?.dispose()
        observable.subscribe(subscriber)
        // The subscription is kept so onFragmentStop can dispose it. A new load disposes the
        // previous one before overwriting it.
        disposable = subscriber

    }

    /**
     * Passes the event to the superclass first, then casts the first argument to a list for the
     * view; only "showCMJZStocks" is handled here.
     */
    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)

        when (key) {
            "showCMJZStocks" -> view.renderStocks(data[0] as List<CMJZStock>)
        }
        
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        disposable?.dispose()
    }
}
