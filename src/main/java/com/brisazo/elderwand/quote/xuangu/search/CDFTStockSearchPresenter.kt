/*
 * Runs stock searches for a search view and delivers the results on the main thread. Each call to
 * `search` disposes the previous request first, so only the latest key's response can reach the
 * view. A failed result or an API error calls `showError` instead of delivering data.
 */
package com.brisazo.elderwand.quote.xuangu.search

import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.SearchData
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.QFragmentPresenter
import com.brisazo.elderwand.quote.ResultSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class CDFTStockSearchPresenter(view: StockSearchView) : QFragmentPresenter<StockSearchView>(view) {

    private var searchSubscription: Disposable? = null

    fun search(key: String) {
        searchSubscription?.dispose()
        val search = ServiceProvider.getStockService()
                .searchStock(key)
                .observeOn(AndroidSchedulers.mainThread())
        val subscriber = object : ResultSubscriber<Result<List<SearchData.AStock>>>() {
            override fun onApiError(f: ApiException?) {
                super.onApiError(f)
                showError()
            }
            override fun onNext(t: Result<List<SearchData.AStock>>) {
                if (t.isSuccess()) {
                    postNormalEvent(t.data)
                } else {
                    showError()
                }
            }
        }
        search.subscribeWith(subscriber)
        // The subscriber is itself the `Disposable`. It is kept so the next search can cancel it,
        // and it is also registered with `addDisposable`.
        searchSubscription = subscriber
        addDisposable(subscriber)
    }

    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)
        // Needs at least one argument; if the first argument is not a `List`, an empty list is
        // shown.
        view.showSearchResult(data[0] as? List<SearchData.AStock> ?: emptyList())
    }

}
