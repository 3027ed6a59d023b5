/*
 * Loads the current user's followed accounts and drives an AttentionView's page state. loadFriends
 * shows loading, requests the follow list, and sends the result to the empty state, the error
 * state, or a "show" event that dispatchEvent turns into view.showAttentions.
 */
package com.brisazo.vision.vsnapp.attention

import com.google.common.base.Optional
import com.brisazo.data.user.Attention
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.me.UserHelper
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

class AttentionFriendsPresenter(v: AttentionView) : LazyFragmentPresenter<AttentionView>(v) {

    fun loadFriends() {
        clearDisposables()
        showLoading()
        val observer = object : ResultSingleObserver<MutableList<Attention>>() {

            override fun onData(data: Optional<MutableList<Attention>>) {
                val friends = data.orNull()
                // A null list and an empty list both lead to the empty state.
                if (friends.isNullOrEmpty()) {
                    showEmpty()
                    return
                }
                postEvent("show", friends)
            }

            override fun onFailure(code: Int, msg: String?) {
                showError()
            }

        }
        // A missing user id is sent as an empty string; the request is still made.
        HttpApiFactory.relationApi
            .getAllFollowsV2(UserHelper.getUser().userId ?: "")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addDisposable(observer)
    }

    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)
        // The cast falls back to an empty list if the payload is not a List.
        when (key) {
            "show" -> view.showAttentions(data[0] as? List<Attention> ?: arrayListOf())
        }
    }

}
