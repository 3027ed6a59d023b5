/*
 * Loads a room's gift leaderboard for a given request type and drives a ContributionListView. When
 * the leaderboard is not empty, two events are posted in order: "show" with the leaderboard, then
 * "show_user_rank" with the userboard. dispatchEvent maps these events to showList and
 * showUserRank. One disposable tracks the active request and is cancelled when a new load starts
 * or the fragment stops.
 */
package com.brisazo.vision.vsnapp.live.video.list.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.live.LiveUserRank
import com.brisazo.data.live.LiveUserRankList
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.ArrayList

class ContributionListPresenter(view: ContributionListView) : LazyFragmentPresenter<ContributionListView>(view) {

    private var disposable: Disposable? = null

    fun loadRankList(id: String, requestType: String) {
        // Both arguments are required; if either is empty, no request is sent and the error state
        // is shown.
        if (id.isEmpty() || requestType.isEmpty()) {
            showError()
            return
        }
        showLoading()
        disposable?.dispose()
        disposable = ApiManager.HttpApiFactory.gpAnchorApi.getRoomGiftRank(id, requestType)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<LiveUserRank>() {
                override fun onFailure(code: Int, msg: String?) {
                    super.onFailure(code, msg)
                    showError()
                }

                override fun onData(data: Optional<LiveUserRank>) {
                    val result = data.orNull()
                    // A null result or a null leaderboard counts as empty, and in that case the
                    // userboard is not shown either.
                    val t = result?.leaderboard ?: arrayListOf()
                    if (t.isEmpty()) {
                        showEmpty()
                    } else {
                        postEvent("show", result?.leaderboard)
                        // The userboard may be null here; the view method accepts null.
                        postEvent("show_user_rank", result?.userboard)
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
        // showUserRank receives null whenever the parameter is not a LiveUserRankList.
        when (event) {
            "show" -> view.showList(params[0] as? ArrayList<LiveUserRankList> ?: arrayListOf())
            "show_user_rank" -> view.showUserRank(params[0] as? LiveUserRankList)
        }
    }


}
