/*
 * Activity-level presenter for full-screen video that adds banner loading and play tracking to the
 * fetch, follow and click handling also found in the fragment presenter. Requests run on the io
 * scheduler and report on the main thread. Successful payloads go through postEvent with a key and
 * come back in dispatchEvent, which routes them to the view. Banner and video-info requests are
 * registered with addDisposable.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.follow.FollowResponse
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.common.comment.widght.WidgetTypeName
import com.brisazo.vision.vsnapp.playback.PlayTaskManager
import com.brisazo.vision.vsnapp.utils.SocialActions
import com.belromex.mvpframework.presenter.ActivityPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

open class FullScreenVideoPresenter(view: FullScreenVideoView): ActivityPresenter<FullScreenVideoView>(view) {

    private val followKey = "live_data_follow"

    private var followDisposable: Disposable? = null

    private val videoInfoKey = "live_data_video_info"

    private val adListKey = "live_data_ad_list"

    private var videoInfoDisposable: Disposable? = null

    private fun clearFollowRequest() {
        followDisposable?.dispose()
        followDisposable = null
    }

    private fun clearVideoInfoRequest() {
        videoInfoDisposable?.dispose()
        videoInfoDisposable = null
    }

    fun playVideo(video: ShortVideo) {
        // The first collectVideo callback reports play start to the view, and the second reports
        // play end.
        SocialActions.collectVideo(video, {
            view.onPlayStart()
        }, {
            view.onPlayEnd()
        })
    }

    fun handleVideoClick(video: ShortVideo?) {
        video?.let {
            SocialActions.diggVideo(it, {
                view.onPrevVideo()
            }, {
                view.onNextVideo()
            })
        }
    }


    /**
     * 关注和取消关注
     * @param author 用户信息
     */
    fun followAuthor(author: RoomAuthor?) {
        author?.let {
            clearFollowRequest()
            SocialActions.followUser(it.userId?:"", !it.isFollowed, {
                postEvent(followKey, it)
            })
        }
    }

    fun loadBanners() {
        // subscribeOn applies to the source wherever it sits in the chain, so the request still
        // runs on io even though observeOn comes first.
        addDisposable(HttpApiFactory.getRelationApi()
                .getBanners(WidgetTypeName.videoFullScreen)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : ResultSingleObserver<MutableList<NLiveBanner>>() {
                    // Banner failures are passed to the view; loadVideo has no such override.
                    override fun onFailure(code: Int, message: String?) {
                        view.showError(code, message)
                    }
                    override fun onData(data: Optional<MutableList<NLiveBanner>>) {
                        // An absent list is posted as null and reaches showBanners as null.
                        postEvent(adListKey, data?.orNull())
                    }
                }))
    }

    /**
     * 获取视频信息
     * @param videoId 视频的id
     */
    fun loadVideo(videoId: Long) {
        // Cancels any older info request so that only the response for the latest videoId is
        // posted.
        clearVideoInfoRequest()
        videoInfoDisposable = HttpApiFactory.getRelationApi()
                .getVideoInfo(videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<ShortVideo>() {
                    override fun onData(data: Optional<ShortVideo>) {
                        postEvent(videoInfoKey, data?.orNull())
                    }
                }) as Disposable
        // The request is also handed to addDisposable, because this class does not override
        // onDestroy to clear it itself.
        videoInfoDisposable?.let { addDisposable(it) }
    }

    override fun onCreate(owner: LifecycleOwner?) {
        super.onCreate(owner)
        PlayTaskManager.loadPlayData()
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            // Each branch casts data[0] with as?, so an unexpected type becomes null instead of
            // throwing.
            followKey -> view.showFollowState(data[0] as? FollowResponse)
            videoInfoKey ->view.showVideoInfo(data[0]  as? ShortVideo)
            adListKey -> view.showBanners(data[0] as? List<NLiveBanner>)
        }
    }
}
