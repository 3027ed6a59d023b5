/*
 * Loads pages of followed labels and toggles the follow state of a single label through the
 * relation API. Each request runs on the IO scheduler and delivers its result on the main thread.
 * Results are posted to LiveData fields rather than returned. Every subscription is registered
 * with addDisposable, so clearDisposables can cancel it.
 */
package com.brisazo.vision.vsnapp.me.subMine.attention

import com.google.common.base.Optional
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.brisazo.data.user.AttentionLabel
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.me.subMine.attention.base.BaseAttentionFragmentPresenter
import com.brisazo.vision.vsnapp.me.subMine.attention.base.AttentionView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaType

class AttentionLabelPresenter(view: AttentionView<AttentionLabel>) : BaseAttentionFragmentPresenter<AttentionLabel>(view) {

    /**
     * isRefresh false posts the list to refreshLiveData and shows the error view on failure.
     * isRefresh true posts to loadMoreLiveData and only shows a toast on failure.
     */
    override fun requestData(isRefresh: Boolean) {
        // Drops earlier subscriptions before the new page request starts.
        clearDisposables()
        ApiManager.relationApi.getAttentionLabels(userId, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<List<AttentionLabel>>() {
                    override fun onData(value: Optional<List<AttentionLabel>>) {
                        // An empty result is posted as null.
                        val labels = value.orNull()
                        if (!isRefresh) {
                            refreshLiveData.value = labels
                        } else {
                            loadMoreLiveData.value = labels
                        }
                    }

                    override fun onFailure(code: Int, msg: String?) {
                        super.onFailure(code, msg)
                        if (!isRefresh) {
                            getView().showError()
                        } else {
                            getView().showToast(R.string.request_error)
                        }
                    }
                })
                .apply {
                    // The subscription is kept in its own field and also in the disposable set.
                    subscription = this
                    addDisposable(subscription)
                }

    }

    override fun bindItem(attentionLabel: AttentionLabel, position: Int) {
        // Records which row the pending toggle belongs to.
        pendingIndex = position
        val jsonObject = JsonObject()
        val jsonArray = JsonArray()
        jsonArray.add(attentionLabel.tagId)
        jsonObject.add("tagIds", jsonArray)
        // The flag is true (follow) when isFollowed is false or null. For example, isFollowed true
        // sends false, which asks for an unfollow.
        jsonObject.addProperty("flag", attentionLabel.isFollowed != true)
        ApiManager.relationApi
                .followTag(RequestBody.create("application/json".toMediaType(), jsonObject.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<Any>() {
                    override fun onData(value: Optional<Any>) {
                        value.orNull()
                        // isFollowed still holds the state from before the request, so it decides
                        // which way the toggle went. This branch leaves the model unchanged and
                        // only posts the position.
                        if (attentionLabel.isFollowed == true) { // 取消关注
                            cancelFollowLiveData.value = position
                            getView().showToast(R.string.cancel_follower_success)
                        } else { // 去关注
                            // Marks the label followed before observers of addFollowLiveData see
                            // the position.
                            attentionLabel.isFollowed = true
                            addFollowLiveData.value = position
                            getView().showToast(R.string.add_follower_success)
                        }
                    }

                    override fun onFailure(code: Int, msg: String?) {
                        super.onFailure(code, msg)
                        // On failure the label's isFollowed is left as it was.
                        getView().showToast(R.string.request_error)
                    }
                })
                .run { addDisposable(this) }
    }
}
