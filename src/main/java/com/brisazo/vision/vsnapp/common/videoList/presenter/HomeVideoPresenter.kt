/*
 * Loads recommended video pages for a theme and category, and separately loads the album videos
 * for a chosen item, passing each result to the view. loadData uses the base class disposables and
 * publishVideos. loadVideosByItem keeps its own Disposable, so a new call or onPause cancels only
 * that request. dispatchEvent routes the follow and recommendation keys to the matching view
 * methods.
 */
package com.brisazo.vision.vsnapp.common.videoList.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.IVideoItem
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.UnwrapSingleObserver
import com.brisazo.vision.vsnapp.WrapSingleObserver
import com.brisazo.vision.vsnapp.common.data.FollowRecommendData
import com.brisazo.vision.vsnapp.common.data.VideoData
import com.brisazo.vision.vsnapp.common.feed2.VideoRecommendModel
import com.brisazo.vision.vsnapp.common.callback.ShortVideoFollowView
import com.belromex.logutil.LogUtil
import io.reactivex.disposables.Disposable

/**
 * 首页视频流
 */
class HomeVideoPresenter(view: ShortVideoFollowView, private var categoryId: Int?,
                         private var themeId: Int?)
    : BaseVideoPresenter<ShortVideoFollowView, VideoRecommendModel>(view, VideoRecommendModel()) {


    /**
     * Kept apart from the base disposables; replaced by every loadVideosByItem call and released
     * by cancelLoad.
     */
    private var loadDisposable: Disposable? = null
    private var recommendDisposable: Disposable? = null


    private val startPage = 1
    private val followKey = "live_data_follow_video"
    private val recommendKey = "live_data_load_recommendation"

    /**
     * Does nothing when no load is held; the field is nulled so a later call does not dispose the
     * same observer again.
     */
    private fun cancelLoad() {
        loadDisposable?.dispose()
        loadDisposable = null
    }

    private fun cancelRecommend() {
        recommendDisposable?.dispose()
        recommendDisposable = null
    }

    override fun loadData(page: Int, isRefresh: Boolean) {
        val themeId = this.themeId
        // With no theme, no request is made and the view is not called, so its loading state stays
        // as it was.
        if (themeId == null) {
            LogUtil.log("VideoFragmentPresenter load data but themeId is null!")
            return
        }

        clearDisposables()

        // categoryId is sent as text, or as null when unset. It is read at call time, so
        // setCategoryId affects the next load.
        val single = getModel().loadRecommendPage(themeId, getPageSize(), page, categoryId?.toString())
        val observer = object :UnwrapSingleObserver<VideoData<IVideoItem>>() {
            override fun onFailure(code: Int, message: String?) {
                view.hideLoading()
                view.setRefreshEnabled(false)
            }

            override fun onValue(value: VideoData<IVideoItem>?) {
                publishVideos(value, page)
            }
        }
        single.subscribeWith(observer)
        addDisposable(observer)

    }

    /**
     * 加载视频列表
     */
    fun loadVideosByItem(item: ShortVideo, page: Int) {
        // Any earlier album load is cancelled first, so only the latest item's result can reach
        // the view.
        cancelLoad()
        // Always requests startPage (1); the page argument is only forwarded with the event.
        val single = getModel().loadAlbumAndVideos(item, startPage, categoryId)
        val observer = object : WrapSingleObserver<List<IVideoItem>>() {
            override fun onValue(value: Optional<List<IVideoItem>>) {
                val videos = value.orNull()
                // An absent result posts nothing and leaves the view unchanged.
                if (videos != null) {
                    // Posted as (videos, page), the order dispatchEvent reads for recommendKey.
                    postEvent(recommendKey, videos, page)
                }
            }

        }
        single.subscribeWith(observer)
        loadDisposable = observer
    }


    fun setCategoryId(categoryId: Int?) {
        this.categoryId = categoryId
    }


    override fun onPause(owner: LifecycleOwner?) {
        super.onPause(owner)
        // Disposes a pending album load when the view pauses, so its result is not posted
        // afterwards.
        cancelLoad()
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        val isFollow = key == followKey
        if (isFollow) {
            // Both values use safe casts, so a value of the wrong type reaches the view as null.
            view.showFollowRecommend(data[0] as? FollowRecommendData, data[1] as? Int)
        } else if (key == recommendKey) {
            view.showVideoList(data[0] as? List<IVideoItem>, data[1] as? Int)
        }
    }


    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        cancelRecommend()
    }
}
