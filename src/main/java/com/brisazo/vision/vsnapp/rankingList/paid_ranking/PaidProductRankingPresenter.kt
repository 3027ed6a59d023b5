/*
 * Loads the paid ranking list for one rank type and drives the view's page states. loadRankList
 * shows loading, cancels any earlier request and requests the list by the type's enum name, or an
 * empty name when the type is null. The result is observed on the main thread: a failure shows the
 * error state, a missing or empty list shows the empty state, and otherwise the list is posted
 * with postNormalEvent. dispatchEvent passes its first argument to showRankList.
 */
package com.brisazo.vision.vsnapp.rankingList.paid_ranking

import com.google.common.base.Optional
import com.brisazo.data.PaidProductRankItemData
import com.brisazo.data.PaidProductRankList
import com.brisazo.data.RankType
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class PaidProductRankingPresenter(view: PaidProductRankingView) :
    LazyFragmentPresenter<PaidProductRankingView>(view) {

    /**
     * Holds the current request so that a repeated call can dispose it before starting a new one.
     */
    private var disposable: Disposable? = null
    fun loadRankList(rankType: RankType?) {
        view.showLoading()
        // Cancelling first keeps a slower, older response from replacing the newer one.
        disposable?.dispose()
        disposable = HttpApiFactory.getColumnApi()
            .getRankingList(rankType?.name ?: "")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<PaidProductRankList>() {
                override fun onFailure(code: Int, msg: String?) {
                    super.onFailure(code, msg)
                    view.showError()
                }

                override fun onData(t: Optional<PaidProductRankList>) {
                    val paidProductRankList = t.orNull()
                    // This is true for a null result, a null list or an empty list.
                    if (paidProductRankList?.list?.isNullOrEmpty() ?: true) {
                        view.showEmpty()
                    } else {
                        postNormalEvent(paidProductRankList?.list)
                    }
                }
            })
        // Also hands the request to the base presenter's addDisposable.
        addDisposable(disposable)
    }

    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)
        // A first argument that is not a list becomes an empty list, so the view then shows its
        // empty state.
        view.showRankList(data[0] as? List<PaidProductRankItemData> ?: listOf())
    }

}
