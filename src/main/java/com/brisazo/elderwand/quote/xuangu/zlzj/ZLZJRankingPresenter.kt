/*
 * Fetches the ranking list for an int ranking type and hands it to the view on the main thread.
 * The rows go through a "showData" event that dispatchEvent turns into view.showStockList,
 * followed by the empty, content or error state. The single subscription is disposed when a new
 * load starts and when the fragment stops.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

import androidx.lifecycle.LifecycleOwner
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJStock
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.xuangu.StockSubscribeFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ZLZJRankingPresenter(view: ZLZJStockRankView) : StockSubscribeFragmentPresenter<ZLZJStockRankView>(view) {

    private var subscription: Disposable? = null

    fun loadRanking(rankingType: Int) {
        // Disposing the previous request keeps a slower, older response from replacing the list of
        // a newer load.
        subscription?.dispose()
        subscription = ServiceProvider.getStockService().getZlzjList(rankingType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSubscriber<Result<List<ZLZJStock>>>() {
                    override fun onApiError(exception: ApiException?) {
                        super.onApiError(exception)
                        showError()
                    }

                    override fun onNext(t: Result<List<ZLZJStock>>) {
                        if (t.isSuccess) {
                            // Null data is posted as an empty list, so the view clears its rows
                            // before the empty state is shown.
                            postEvent("showData", t.data ?: emptyList<ZLZJStock>())
                            if (t.data.isNullOrEmpty()) {
                                showEmpty()
                            } else {
                                showContent()
                            }
                        } else {
                            // A non-success result shows the error state without posting any rows.
                            showError()
                        }
                    }
                })
    }

    override fun dispatchEvent(event: String, vararg param: Any) {
        super.dispatchEvent(event, *param)
        when (event) {
            "showData" -> {
                // The unchecked cast relies on loadRanking posting "showData" with a
                // List<ZLZJStock> as its first parameter.
                view.showStockList(param[0] as List<ZLZJStock>)
            }
        }
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        // After a stop no response reaches the view, so loadRanking must be called again to
        // refresh.
        subscription?.dispose()
    }
}
