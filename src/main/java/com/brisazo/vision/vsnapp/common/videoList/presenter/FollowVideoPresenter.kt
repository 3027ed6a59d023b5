/*
 * Loads followed videos into the feed and lets any thread ask for a full reload through a LiveData
 * trigger. loadData builds the request, subscribes an observer that passes the result to
 * publishVideos, and registers that observer with addDisposable. refresh posts to refreshTrigger.
 * The observer that onCreate attaches then calls reloadData(true) on the main thread once the
 * owner is active. A refresh posted before onCreate is still delivered when the observer attaches.
 */
package com.brisazo.vision.vsnapp.common.videoList.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.brisazo.data.IVideoItem
import com.brisazo.vision.vsnapp.UnwrapSingleObserver
import com.brisazo.vision.vsnapp.common.data.FollowInfoFlowData
import com.brisazo.vision.vsnapp.common.feed2.FollowInfoFlowModel
import com.brisazo.vision.vsnapp.common.callback.ShortVideoFeedView

class FollowVideoPresenter (view: ShortVideoFeedView) :
        BaseVideoPresenter<ShortVideoFeedView, FollowInfoFlowModel>(view, FollowInfoFlowModel()) {

    /**
     * The Boolean is only a signal; the observer never reads it.
     */
    private val refreshTrigger = MutableLiveData<Boolean>()

    override fun loadData(page: Int, isRefresh: Boolean) {
        clearDisposables()
        val single = getModel()
                .loadFollowedVideos(getPageSize())
        val observer = object : UnwrapSingleObserver<FollowInfoFlowData<IVideoItem>>() {
            override fun onFailure(code: Int, message: String?) {
                view.hideLoading()
                view.setRefreshEnabled(false)
            }

            override fun onValue(value: FollowInfoFlowData<IVideoItem>?) {
                publishVideos(value, page)
            }
        }
        single.subscribe(observer)
        addDisposable(observer)
    }

    fun refresh() {
        // postValue lets refresh be called off the main thread; several posts before dispatch
        // collapse into a single reload.
        refreshTrigger.postValue(true)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        refreshTrigger.observe(owner, Observer {
            reloadData(true)
        })
    }
}
