/*
 * Fragment-level presenter for a full-screen video page that fetches video info, toggles follow
 * state and reacts to video clicks. Results are handed to postEvent under a string key, and
 * dispatchEvent matches that key and forwards the first argument to the matching
 * FullScreenVideoView method. Only one video-info request is live at a time, and it is disposed
 * when the fragment is destroyed.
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
import com.brisazo.vision.vsnapp.playback.PlayTaskManager
import com.brisazo.vision.vsnapp.utils.SocialActions
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

open class FullScreenVideoFragmentPresenter (view: FullScreenVideoView) : LazyFragmentPresenter<FullScreenVideoView>(view){
    /**
     * Each key links a postEvent call to its branch in dispatchEvent, so changing the key in only
     * one of those places silently drops the event.
     */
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

    fun handleVideoClick(video: ShortVideo?) {
        // A null video is ignored; otherwise the first diggVideo callback shows the previous video
        // and the second shows the next one.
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
            // Requests the opposite of the author's current follow flag; a null userId is sent as
            // an empty string.
            SocialActions.followUser(it.userId?:"", !it.isFollowed, {
                postEvent(followKey, it)
            })
        }
    }

    /**
     * 获取视频信息
     * @param videoId 视频的id
     */
    fun loadVideo(videoId: Long) {
        // Disposing the prior request first keeps a slow older response from overwriting the info
        // for a newer videoId.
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
    }

    override fun onCreate(owner: LifecycleOwner?) {
        super.onCreate(owner)
        PlayTaskManager.loadPlayData()
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        clearVideoInfoRequest()
        super.onDestroy(owner)
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            // Casts use as?, so a payload of any other type reaches the view as null.
            followKey -> view.showFollowState(data[0] as? FollowResponse)
            videoInfoKey ->view.showVideoInfo(data[0]  as? ShortVideo)
            adListKey -> view.showBanners(data[0] as? List<NLiveBanner>)
        }
    }
}
