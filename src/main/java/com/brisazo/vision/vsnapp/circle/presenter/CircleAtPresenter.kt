/*
 * Fetches the members of a circle in one request and shows them on a CircleFollowersView, moving
 * from loading to an error, the empty state or the member list.
 */
package com.brisazo.vision.vsnapp.circle.presenter

import com.google.common.base.Optional
import com.brisazo.data.circle.CircleMember
import com.brisazo.data.circle.CircleMemberList
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class CircleAtPresenter(view: CircleFollowersView) : LazyFragmentPresenter<CircleFollowersView>(view) {
    private var subscription: Disposable? = null
    fun loadAtMembers(circleId: String) {
        view.showLoading()
        // Disposing the previous request keeps only the newest load. The presenter has no stop
        // handler, so this is the only place the subscription is cancelled.
        subscription?.dispose()
        subscription = ApiManager.relationApi.getCircleMembers(circleId, 1, 10000)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<CircleMemberList>() {
                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        showError()
                    }

                    override fun onData(value: Optional<CircleMemberList>) {
                        // Each step is null-safe, so a missing response and a missing list both
                        // end in showEmpty.
                        val circleMemberList = value?.orNull()
                        val members = circleMemberList?.list
                        if (members.isNullOrEmpty()) {
                            showEmpty()
                        } else {
                            postEvent("show", members)
                        }
                    }
                })
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            "show" -> view.showMembers(data[0] as? MutableList<CircleMember> ?: ArrayList())
        }
    }
}
