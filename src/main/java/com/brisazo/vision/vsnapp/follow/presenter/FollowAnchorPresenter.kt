/*
 * Loads the daily hot author ranking and the follow categories together each time the fragment is
 * about to be shown, and passes both to the view. HotRankCategoryCombiner zips the two requests,
 * so the view leaves the loading state only after both finish. If either request fails, or either
 * result is not a success, the view shows the error state. Both lists go out through postEvent
 * under two keys, and dispatchEvent maps those keys to the two view methods.
 */
package com.brisazo.vision.vsnapp.follow.presenter

import com.google.common.base.Optional
import com.brisazo.data.follow.FollowCategory
import com.brisazo.data.follow.HotAuthorRankData
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.WrapSingleObserver
import com.brisazo.vision.vsnapp.follow.view.FollowAnchorView
import com.brisazo.vision.vsnapp.support.combine.Combine2
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.disposables.Disposable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class FollowAnchorPresenter(view: FollowAnchorView) : LazyFragmentPresenter<FollowAnchorView>(view) {

    private var requestDisposable: Disposable? = null

    override fun onBeforeShow() {
        super.onBeforeShow()
        loadHomeData()
    }

    fun loadHomeData() {
        view.showLoading()
        val UIO1 = ApiManager.getRelationApi().getDayHotAuthorRank()
        val UIO2 = ApiManager.getRelationApi().getFollowCategories()
        // Cancels the previous combined request, so repeated shows do not deliver two sets of
        // results.
        requestDisposable?.dispose()
        // No subscribeOn is applied here; only delivery of the zipped result is moved to the main
        // thread.
        val disposable = Single.zip(UIO1, UIO2, HotRankCategoryCombiner)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : WrapSingleObserver<Combine2<List<HotAuthorRankData>, List<FollowCategory>>>() {
                override fun onFailure(errorCode: Int, errorMsg: String?) {
                    super.onFailure(errorCode, errorMsg)
                    view.showError()
                }

                override fun onValue(t: Optional<Combine2<List<HotAuthorRankData>, List<FollowCategory>>>) {
                    val data = t.orNull()
                    // success is the combined flag, true only when both responses succeeded; a
                    // null value also falls to the error branch.
                    if (data?.success ?: false) {
                        view.showContent()
                        postEvent("liveDataHotAuthorRank", data?.t1)
                        postEvent("liveDataFollowCategory", data?.t2)
                    } else {
                        view.showError()
                    }
                }
            })
        requestDisposable = disposable
        addDisposable(disposable)
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            "liveDataHotAuthorRank" -> {
                val list = data[0] as? List<HotAuthorRankData>
                view.showHotAuthorRank(list ?: arrayListOf<HotAuthorRankData>())
            }
            "liveDataFollowCategory" -> {
                val list = data[0] as? List<FollowCategory>
                view.showFollowCategories(list ?: arrayListOf<FollowCategory>())
            }
        }
    }
}
