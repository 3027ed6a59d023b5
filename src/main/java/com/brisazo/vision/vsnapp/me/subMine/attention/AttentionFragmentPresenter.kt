/*
 * Loads the current user's follow list page by page and toggles the follow state of one entry.
 * requestData disposes earlier subscriptions, fetches the page for userId, pageSize and page on an
 * IO thread, and handles the result on the main thread. Data goes into one of two LiveData
 * holders; a failure goes to the error view or a toast. bindItem records the row index, flips the
 * follow state through SocialActions, then shows a toast and posts a FollowAuthorEvent on the
 * default EventBus.
 */
package com.brisazo.vision.vsnapp.me.subMine.attention

import com.google.common.base.Optional
import com.brisazo.data.user.Attention
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.me.subMine.attention.base.AttentionView
import com.brisazo.vision.vsnapp.me.subMine.attention.base.BaseAttentionFragmentPresenter
import com.brisazo.vision.vsnapp.utils.SocialActions
import org.greenrobot.eventbus.EventBus

class AttentionFragmentPresenter(view: AttentionView<Attention>) : BaseAttentionFragmentPresenter<Attention>(view) {

    override fun requestData(refresh: Boolean) {
        // Disposing first means a reply to an older request cannot arrive after a newer one.
        clearDisposables()
        val observer = object : ResultSingleObserver<List<Attention>>() {
            override fun onFailure(code: Int, msg: String?) {
                super.onFailure(code, msg)
                // Non-refresh failures show the error view; refresh failures only show a toast.
                if (!refresh) {
                    view.showError()
                } else {
                    view.showToast(R.string.request_error)
                }
            }

            override fun onData(value: Optional<List<Attention>>) {
                // An absent value becomes null, so the LiveData can receive null rather than an
                // empty list.
                val attentions = value.orNull()
                if (!refresh) {
                    refreshLiveData.value = attentions
                } else {
                    loadMoreLiveData.value = attentions
                }
            }
        }
        HttpApiFactory.instance.getRelationApi().getFollows(userId, pageSize, page)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(observer)
        // The observer is kept and registered so the next clearDisposables disposes it.
        subscription = observer
        addDisposable(subscription)
    }

    override fun bindItem(attention: Attention, i: Int) {
        pendingIndex = i
        // A null isFollowed counts as not followed, so doFollow becomes true and the call sends a
        // follow request.
        val doFollow = !(attention.isFollowed ?: false)
        SocialActions.followUser(attention.followId ?: "", doFollow, { _ ->
            if (doFollow) {
                view.showToast(R.string.add_follower_success)
            } else {
                view.showToast(R.string.cancel_follower_success)
            }
            // The posted state equals doFollow, and a null followId is sent as an empty string.
            EventBus.getDefault().post(FollowAuthorEvent(!(attention.isFollowed ?: false), attention.followId ?: ""))
        })
    }


}
