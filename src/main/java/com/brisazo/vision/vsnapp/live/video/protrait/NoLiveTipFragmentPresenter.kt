/*
 * Loads recommended rooms for a closed room and sends follow or unfollow requests, handling both
 * results on the main thread. Neither result goes to the view directly. Each is passed to
 * postEvent under its key, and dispatchEvent later casts the payload and calls the view.
 * Recommendations reach the view cut to at most three, and a follow result reaches it as the
 * requested Boolean.
 */
package com.brisazo.vision.vsnapp.live.video.protrait

import com.google.common.base.Optional
import com.brisazo.data.follow.FollowResponse
import com.brisazo.data.follow.FollowRoom
import com.brisazo.data.live.LiveRecommendData
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class NoLiveTipFragmentPresenter(noLiveTipView: NoLiveTipView) : LazyFragmentPresenter<NoLiveTipView>(noLiveTipView) {
    private var recommendDisposable: Disposable? = null
    private var followDisposable: Disposable? = null
    private val recommendKey = "key_recommend"
    private val followResultKey = "key_follow_result"
    fun loadRecommend(roomId: String) {
        clearDisposables()
        recommendDisposable = ApiManager.relationApi
                .getCloseRoomRecommend(roomId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<LiveRecommendData>() {
                    override fun onData(value: Optional<LiveRecommendData>) {
                        val data = value.orNull()
                        // A null result, a null list and an empty list all lead to showEmpty, so
                        // the forced non-null reads in the other branch are safe.
                        if (data?.roomList.isNullOrEmpty()) {
                            showEmpty()
                        } else {
                            postEvent(recommendKey, data!!.roomList!!)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // This runs after the base handling.
                        showError()
                    }
                })
        addDisposable(recommendDisposable)
    }

    fun followRoom(id: String, follow: Boolean) {
        // Disposing the earlier request when a new click comes in means only the latest follow
        // request can call back.
        followDisposable?.dispose()
        // The same id is sent both as the path argument and inside the request body.
        followDisposable = ApiManager.relationApi
                .followRoom(id, FollowRoom(id, follow))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<FollowResponse>() {

                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        // A toast is shown only when the server sent a non-empty message.
                        message?.takeIf { it.isNotEmpty() }?.also {
                            AppToast.showToast(it)
                        }
                    }

                    override fun onData(value: Optional<FollowResponse>) {
                        // The payload is the requested state, not a field of the response.
                        postEvent(followResultKey, follow)
                    }
                })

    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        if (key == recommendKey) {
            (data[0] as MutableList<NLiveAnchor>)!!.also {
                // With 5 rooms, subList(0, 3) passes the first three as a view over the original
                // list. With 3 or fewer rooms, the list is passed unchanged.
                view.showRecommends(
                        if (it.size > 3) it.subList(
                                0, 3
                        )
                        else it
                )
            }
        } else if (key == followResultKey) {
            view.onFollowChanged(data[0] as Boolean)
        }
    }
}
