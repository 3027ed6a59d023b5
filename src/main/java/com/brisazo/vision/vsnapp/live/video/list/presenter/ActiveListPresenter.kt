/*
 * Loads a room's active-fans leaderboard and moves an ActiveListView through its loading, error,
 * empty and list states. loadRankList subscribes to the API and observes on the main thread. A
 * non-empty result is posted as a "show" event, and dispatchEvent turns that event into
 * view.showList. One disposable holds the current request, so a new load or a fragment stop
 * cancels the one before it.
 */
package com.brisazo.vision.vsnapp.live.video.list.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.live.LiveUserRankList
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.ArrayList

class ActiveListPresenter(view: ActiveListView) : LazyFragmentPresenter<ActiveListView>(view) {

    private var disposable: Disposable? = null

    fun loadRankList(roomId: String) {
        // An empty room id shows the error state and sends no request.
        if (roomId.isEmpty()) {
            showError()
            return
        }
        showLoading()
        // Cancels the earlier request so an older response cannot replace this one.
        disposable?.dispose()
        disposable = ApiManager.HttpApiFactory.relationApi.getActiveFansLeaderboard(roomId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<List<LiveUserRankList>>() {
                override fun onFailure(code: Int, msg: String?) {
                    super.onFailure(code, msg)
                    showError()
                }

                override fun onData(data: Optional<List<LiveUserRankList>>) {
                    // A missing body is treated as an empty list.
                    val t = data.orNull() ?: arrayListOf()
                    if (t.isEmpty()) {
                        showEmpty();
                    } else {
                        postEvent("show", t)
                    }
                }
            })
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        // Once the request is disposed, its callbacks can no longer reach a stopped view.
        disposable?.dispose()
    }

    override fun dispatchEvent(event: String, vararg params: Any?) {
        super.dispatchEvent(event, *params)
        // If the parameter is not an ArrayList, the view is given an empty list.
        when (event) {
            "show" -> view.showList(params[0] as? ArrayList<LiveUserRankList> ?: arrayListOf())
        }
    }


}
