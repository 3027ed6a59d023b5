/*
 * Loads the ranking for one tab type from the stock service and turns the Result into view calls,
 * observing on the main thread. A successful result is posted as the showLHBHotMoney event, which
 * dispatchEvent routes to showDetails, and then the empty or content state is chosen. An
 * unsuccessful result or an API error shows the error state. At most one request is held in
 * disposable at a time.
 */
package com.brisazo.elderwand.quote.xuangu.lhb

import androidx.lifecycle.LifecycleOwner
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBYZDetailResult
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.QFragmentPresenter
import com.brisazo.elderwand.quote.ResultSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class LHBHotMoneyRankingPresenter(view: LHBYZDetailView)
    : QFragmentPresenter<LHBYZDetailView>(view) {

    private var disposable: Disposable? = null

    fun loadRanking(type: Int) {
        // Cancels the earlier request so a slow answer for a previous tab cannot overwrite the
        // list for the newly chosen one.
        disposable?.dispose()
        val single = ServiceProvider.getStockService()
            .getHotMoneyList(type)
            .observeOn(AndroidSchedulers.mainThread())
        single.subscribeWith(object : ResultSubscriber<Result<List<LHBYZDetailResult>>>() {
            override fun onApiError(e: ApiException?) {
                super.onApiError(e)
                showError()
            }

            override fun onNext(t: Result<List<LHBYZDetailResult>>) {
                if (t.isSuccess) {
                    // Data goes to the view through the event even when it is empty (null is
                    // sent as an empty list), before the empty or content state is chosen.
                    postEvent("showLHBHotMoney", t.data ?: emptyList<LHBYZDetailResult>())
                    if (t.data.isNullOrEmpty()) {
                        showEmpty()
                    } else {
                        showContent()
                    }
                } else {
                    showError()
                }
            }
        })
            .also {
                disposable = it
            }
    }

    override fun dispatchEvent(eventKey: String, vararg data: Any?) {
        super.dispatchEvent(eventKey, *data)
        if ("showLHBHotMoney" == eventKey) {
            // The first argument is the list posted in onNext, never null because null data is
            // replaced by an empty list.
            view.showDetails(data[0] as List<LHBYZDetailResult>)
        }
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        // Cancels the pending request when the fragment stops, so its answer never reaches the
        // view; nothing in this class starts it again.
        disposable?.dispose()
    }
}
