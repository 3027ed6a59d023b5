/*
 * Loads an author's gift leaderboard and passes the whole LiveAnchorRank to a GiftListView.
 * loadRankList cancels any earlier request and observes on the main thread. It shows the empty
 * state when the leaderboard is missing or empty. Otherwise it posts a "show" event, which
 * dispatchEvent forwards to showAnchorRank. The disposable is also released when the fragment
 * stops.
 */
package com.brisazo.vision.vsnapp.live.video.list.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.live.LiveAnchorRank
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class GiftListPresenter(view: GiftListView) : LazyFragmentPresenter<GiftListView>(view) {

    private var disposable: Disposable? = null

    fun loadRankList(id: String) {
        // An empty id shows the error state and sends no request.
        if (id.isEmpty()) {
            showError()
            return
        }
        showLoading()
        disposable?.dispose()
        disposable = ApiManager.HttpApiFactory.relationApi.getAuthorGiftLeaderboard(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<LiveAnchorRank>() {
                override fun onFailure(code: Int, msg: String?) {
                    super.onFailure(code, msg)
                    showError()
                }

                override fun onData(data: Optional<LiveAnchorRank>) {
                    // A null body and a null leaderboard both count as empty.
                    if (data.orNull()?.leaderboard.isNullOrEmpty()) {
                        showEmpty()
                    } else {
                        postEvent("show", data.orNull())
                    }
                }
            })
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        disposable?.dispose()
    }

    override fun dispatchEvent(event: String, vararg params: Any?) {
        super.dispatchEvent(event, *params)
        // The hard cast holds because "show" is posted only after the check above has proved the
        // result non-null.
        when (event) {
            "show" -> view.showAnchorRank(params[0] as LiveAnchorRank)
        }
    }


}
