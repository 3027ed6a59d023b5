/*
 * Shows a circle's welfare course list with one inline player above it. The presenter delivers
 * dynamics into the adapter, and a refresh makes the first item the current video. Selecting an
 * item swaps the current video, redraws the cover and clicks it to start playback. Starting
 * playback binds a fresh PlayerListener, sets the model, restores the cached position and plays.
 * Going full screen stores a SeamLessPlay and a filtered list in VideoFeedLoader; when the page is
 * shown again, resumePlaybackFromCache reads SeamLessPlayStore back and either continues the same
 * video or switches to the one the full-screen page ended on.
 */
package com.brisazo.vision.vsnapp.circle.welfare

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.brisazo.data.circle.CircleDynamic
import com.brisazo.data.circle.WelfareType
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setOnThrottledClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.circle.welfare.adapter.QualityCourseAdapter
import com.brisazo.vision.vsnapp.circle.welfare.adapter.VideoSelectListener
import com.brisazo.vision.vsnapp.circle.welfare.presenter.QualityCoursePresenter
import com.brisazo.vision.vsnapp.common.comment.VideoPager
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.feed.VideoFeedLoader
import com.brisazo.vision.vsnapp.common.fullscreen.activity.FullScreenVideoActivity
import com.brisazo.vision.vsnapp.common.fullscreen.activity.ImmersiveVideoActivity
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams
import com.brisazo.vision.vsnapp.common.loadMore.BaseLoadMoreFragment
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.support.tcplayer.SeamLessPlayStore
import com.brisazo.vision.vsnapp.support.tcplayer.TCVisionCoverView
import com.brisazo.vision.vsnapp.support.tcplayer.TrackEventListener
import com.brisazo.vision.vsnapp.support.tcplayer.VideoPlayTracker
import com.brisazo.vision.vsnapp.support.tcplayer.tips.VisionTipsView
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.TouchListenLayout
import com.brisazo.vision.vsnapp.support.widget.VideoTitleBar
import com.brisazo.vision.vsnapp.utils.PlayDurationCache
import com.brisazo.vision.vsnapp.utils.SocialActions
import com.brisazo.vision.vsnapp.utils.VideoProgressHelper
import com.tencent.liteav.demo.play.PlayMode
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.belromex.appframework.LazyFragment
import fc.recycleview.LoadMoreRecycleView
import org.greenrobot.eventbus.EventBus

/**
 * Serves as the presenter's WelfareListView, the adapter's VideoSelectListener and a
 * TrackEventListener; its circle id and welfare type come only from the arguments written by
 * create.
 */
class QualityCourseFragment : BaseLoadMoreFragment<QualityCoursePresenter>(), WelfareListView, VideoSelectListener, TrackEventListener {

    /**
     * Read from the "circle_id" argument in onPreCreate and handed to the presenter through
     * getCircleId; stays null when the fragment has no arguments.
     */
    private var circleId: String? = null

    /**
     * Built from the "welfare_type" int argument through WelfareType.fromValue; stays null without
     * arguments.
     */
    private var welfareType: WelfareType? = null

    private var adapter: QualityCourseAdapter? = null

    /**
     * Found in initViews; until then every player method returns early or does nothing through
     * safe calls.
     */
    private var playerView: SuperPlayerView? = null
    /**
     * Null when the player's title view is not a VideoTitleBar, in which case title updates are
     * skipped.
     */
    private var titleBar4: VideoTitleBar? = null
    /**
     * The video the cover and player show; startPlayback, refreshCover and startFullScreen all
     * return early while it is null.
     */
    private var currentVideo: ShortVideo? = null

    /**
     * Rebuilt on every startPlayback so tracking follows the current video.
     */
    private var playerListener: PlayerListener? = null

    /**
     * 按播放是否完成切换重播按钮的显示
     */
    private fun updateReplayVisibility() {
        // Called from showDynamics only when a delivered page is empty.
        val view = playerView ?: return
        view.tipsView.replayView?.run {
            if (view.isComplete) hide()
            else setVisible()
        }
    }

    private fun bindPlayer(view: SuperPlayerView?) {
        // The same listener object receives both player and controller callbacks; if no current
        // video exists, createPlayerListener keeps the previous listener, which is set again here.
        if (view == null) return
        createPlayerListener(view)
        view.setListener(playerListener)
        view.setControllerListener(playerListener)
    }

    private fun clearPlayCache() {
        VideoFeedLoader.resetState()
    }

    private fun followAuthor(followUserId: String?, shouldFollow: Boolean) {
        // A null user id skips the request entirely.
        if (followUserId == null) return
        // The callback ignores its argument, shows a toast chosen by shouldFollow, then posts
        // FollowAuthorEvent with the new state and user id on the default EventBus.
        SocialActions.followUser(followUserId, shouldFollow, { _ ->
            if (shouldFollow) {
                AppToast.showToast("\u5173\u6ce8\u6210\u529f")
            } else {
                AppToast.showToast("\u53d6\u6d88\u5173\u6ce8")
            }
            // 刷新视频关注
            EventBus.getDefault().post(FollowAuthorEvent(shouldFollow, followUserId))
        })
    }

    /**
     * Builds the circle params for the video and its author; a video without an id gets
     * startVideoId 0.
     */
    private fun buildFullScreenParams(video: ShortVideo, landscape: Boolean): FullScreenParams {
        val params = FullScreenVideoFactory.createCircleParams(video, video.author?.userId)
        params.startVideoId = video.id ?: 0L
        params.secondaryFlag = true
        return params
    }

    /**
     * 全屏播放
     */
    private fun startFullScreen(position: Int) {
        // Does nothing unless both a current video and a player exist, or when the fragment is
        // detached from its activity.
        if (currentVideo != null && playerView != null) {
            val activity = activity ?: return
            // Progress is recorded first, then the player is snapshotted: started is true unless
            // paused, time and duration are truncated to Int, and a missing id becomes 0.
            VideoProgressHelper.recordPlayback(playerView!!, currentVideo!!)
            val seamLessPlay = SeamLessPlay(
                playerView!!.playState != SuperPlayerView.PlayerState.Paused,
                playerView!!.currentTime.toInt(),
                playerView!!.duration.toInt(),
                position,
                currentVideo!!.id ?: 0L,
                playSpeed = playerView!!.playRate
            )
            val landspace = VideoProgressHelper.isLandscape(currentVideo!!)
            // The full-screen list holds only adapter videos of the same orientation; the current
            // video replaces its own entry, or goes first when the filter dropped it, so it is
            // always present. For example, filtered [A, B] with current C gives [C, A, B].
            val videos = adapter?.filterVideos(landspace)?.toMutableList() ?: mutableListOf()
            val selectIndex = videos.indexOfFirst { i -> i.id == currentVideo!!.id }
            if (selectIndex >= 0) {
                videos.set(selectIndex, currentVideo!!)
            } else {
                videos.add(0, currentVideo!!)
            }
            // The list is cached before the activity starts, and resumePlaybackFromCache later
            // looks the returning video up in this cache.
            with(VideoFeedLoader) {
                isFreshLoad = false
                storeCache(videos, VideoPager.getTargetOrDefault())
            }
            // Portrait videos open ImmersiveVideoActivity and landscape ones
            // FullScreenVideoActivity, both with the same params and seamless state.
            val intent = if (!landspace) {
                ImmersiveVideoActivity.createIntent(
                    activity, dataParams = buildFullScreenParams(currentVideo!!, landspace),
                    seamlessPlay = seamLessPlay
                )
            } else {
                FullScreenVideoActivity.createIntent(
                    activity, buildFullScreenParams(currentVideo!!, landspace), seamLessPlay
                )
            }
            activity.startActivity(intent)
        }
    }

    private fun createPlayerListener(playerView: SuperPlayerView) {
        // With no current video the old listener is kept; otherwise it is unregistered before a
        // new one is built for the current video and page title.
        if (currentVideo == null) return
        releasePlayerListener()
        playerListener = PlayerListener(
            this, pageTitle, currentVideo!!, playerView
        )
    }

    /**
     * Tracks one video's playback and forwards events to the fragment through the nullable owner,
     * so each call back is made with a safe call.
     */
    class PlayerListener(
        curr: QualityCourseFragment,
        title: String,
        data: ShortVideo,
        playerView: SuperPlayerView
    ) : VideoPlayTracker<QualityCourseFragment>(curr, title, data, playerView, curr.activity) {

        override fun trackEvent(
            playerView: SuperPlayerView,
            data: ShortVideo,
            pageTitle: String,
            newPlayMethod: String,
            extra: Int?
        ) {
            super.trackEvent(playerView, data, pageTitle, newPlayMethod, extra)
        }

        override fun onControlVisibilityChanged(visible: Boolean) {

        }

        /**
         * Clears the control view's listeners after the base release has run.
         */
        override fun onAfterRelease(playerView: SuperPlayerView) {
            super.onAfterRelease(playerView)
            val controlView = playerView.controlView

            controlView?.clearListener()
        }

        override fun onBeforeRelease(playerView: SuperPlayerView) {
            super.onBeforeRelease(playerView)
        }

        override fun onChangePlayMode(mode: PlayMode) {
            // Only FULLSCREEN is handled, opening full screen with position 0; other modes are
            // ignored.
            when (mode) {
                PlayMode.FULLSCREEN -> {
                    owner?.startFullScreen(0)
                }
                else -> {
                }
            }
        }

        /**
         * After the base completion handling, hides the replay tip and lets the adapter's playNext
         * pick what follows.
         */
        override fun onCompletion(playerView: SuperPlayerView, autoPlay: Boolean) {
            super.onCompletion(playerView, autoPlay)
            playerView.tipsView.hideReplayTipView()
            owner?.refreshAdapter()
        }

        /**
         * After the base handling, highlights the playing video in the adapter through the
         * fragment.
         */
        override fun onPlay(playerView: SuperPlayerView) {
            super.onPlay(playerView)
            owner?.onPlay(playerView)
        }

        override fun onResume(
            playerView: SuperPlayerView, fromResume: Boolean, isPlaying: Boolean
        ) {
            super.onResume(playerView, fromResume, isPlaying)
        }

        protected override fun trackPause(playerView: SuperPlayerView, newMethod: String) {
            super.trackPause(playerView, newMethod)
        }

        override fun trackPlayEnd(playerView: SuperPlayerView, data: ShortVideo, newMethod: String) {
            super.trackPlayEnd(playerView, data, newMethod)
        }

        override fun trackSeek(playerView: SuperPlayerView, fromTime: Long, duration: Long) {
            super.trackSeek(playerView, fromTime, duration)
        }

        override fun trackShare(pageTitle: String, playerView: SuperPlayerView, data: ShortVideo) {
            super.trackShare(pageTitle, playerView, data)
        }
    }

    private fun initViews() {
        // Returns early when detached. Sizes the video container to the cover height, hides the
        // back icon of the tips view and draws the cover without starting playback.
        val activity = activity ?: return
        val videoContainer = requireView().findViewById<TouchListenLayout>(R.id.video_view_container)
        videoContainer.layoutParams.height = VideoProgressHelper.getCoverHeight(activity)

        playerView = requireView().findViewById<SuperPlayerView>(R.id.super_player_view)
        titleBar4 = playerView?.titleView as? VideoTitleBar
        (playerView?.tipsView as? VisionTipsView)?.setBackIconVisibility(false)

        refreshCover(false)
    }

    override fun getPageTitle(): String {
        return "福利专区"
    }

    /**
     * Highlights the current video in the adapter whenever playback starts.
     */
    private fun onPlay(playerView: SuperPlayerView) {
        updateAdapterPlayingId()
    }

    override fun onVideoSelected(video: ShortVideo, autoStart: Boolean) {
        // Passes true whatever autoStart says, so picking an item always ends in a cover click
        // that starts playback.
        setCurrentVideo(video, true)
    }

    private fun refreshAdapter() {
        adapter?.playNext()
    }

    private fun startPlayback() {
        // A new listener is bound before the model is set, so callbacks from this play reach a
        // tracker built for this video.
        if (playerView == null || currentVideo == null) return
        titleBar4?.setTitleVisible(true)
        bindPlayer(playerView)
        // The model carries only the title and play url; a video without play info gets a null
        // videoURL.
        playerView!!.setSuperPlayerModel(SuperPlayerModel().apply {
            title = currentVideo!!.title
            videoURL = currentVideo!!.play?.url
        })
        // The seek position is set on the listener before playWithMode, so playback starts where
        // this video was last left. A video without an id gets no seek position.
        currentVideo!!.id?.let { id ->
            playerListener?.setSeekPosition(PlayDurationCache.getPlayDuration(id).toInt())
        }
        playerView?.playWithMode()
    }

    private fun releasePlayerListener() {
        // Called by createPlayerListener before a replacement is built.
        playerListener?.unregisterLifecycle()
        playerListener = null
    }

    private fun releasePlayer() {
        // Used both when switching videos and when the view is destroyed.
        playerListener?.setVisibleFlag(true)
        playerView?.release()
    }

    private fun resumePlaybackFromCache() {
        // The stored state is taken and cleared at once, so it is applied at most once per return
        // from full screen.
        val seamLessPlay = SeamLessPlayStore.seamLessPlay
        SeamLessPlayStore.seamLessPlay = null
        val videoId = seamLessPlay?.videoId
        if (seamLessPlay != null && videoId != null) {
            // Same video: a completed state completes the player; otherwise speed is restored, the
            // cached position is sought, and the player resumes if it had started or is only
            // marked resumed if it had not.
            if (videoId == currentVideo?.id) {
                if (seamLessPlay.isComplete == true) {
                    playerView?.completePlay()
                } else {
                    playerView?.playRate = seamLessPlay.playSpeed
                    seekTo(PlayDurationCache.getPlayDuration(videoId).toInt())
                    if (seamLessPlay.started) playerView?.resume() else playerView?.setActivityResumed()
                }
            } else {
                // A different video is looked up in the cached list; if the cache is empty or
                // lacks it, the player simply resumes.
                val cacheVideo = VideoFeedLoader.getCachedVideoCopy()
                if (!cacheVideo.isNullOrEmpty()) {
                    val index = cacheVideo.indexOfFirst { i -> videoId == i.id }
                    if (index < 0) {
                        playerView?.onResume()
                    } else {
                        // The found video becomes current, is scrolled to by its cached index,
                        // highlighted and titled; a completed one gets its model set and is shown
                        // complete, otherwise it starts through setCurrentVideo.
                        currentVideo = cacheVideo[index]
                        recyclerView?.scrollToPosition(index)
                        updateAdapterPlayingId()
                        titleBar4?.updateTitle(currentVideo?.title, currentVideo?.isOriginal ?: false)
                        if (seamLessPlay.isComplete == true) {
                            playerView?.let {
                                it.setSuperPlayerModel(SuperPlayerModel().apply {
                                    title = currentVideo?.title
                                    videoURL = currentVideo?.play?.url
                                })
                            }
                            playerView?.completePlay()
                        } else setCurrentVideo(currentVideo, true)
                    }
                } else playerView?.onResume()
            }
            // The feed state is reset only when stored state existed, while the shared pager state
            // below is cleared on every show.
            clearPlayCache()
        } else playerView?.onResume()
        VideoPager.clearShared()
    }

    private fun seekTo(position: Int) {
        // The position is set on the listener as well as sent to the player.
        playerListener?.setSeekPosition(position)
        playerView?.seekTo(position, false)
    }

    private fun refreshCover(autoStart: Boolean) {
        // Returns early without a current video, a player, or a cover of type TCVisionCoverView.
        if (currentVideo == null || playerView == null) return
        val cover = playerView!!.coverView as? TCVisionCoverView ?: return
        loadCoverImage(cover.findViewById<View>(R.id.cover_image) as? ImageView, currentVideo!!)
        cover.setBottomViewVisibility(false)
        titleBar4?.updateTitle(currentVideo?.title, currentVideo?.isOriginal ?: false)
        // Portrait videos set openFIBackground and landscape ones clear it.
        if (!VideoProgressHelper.isLandscape(currentVideo!!)) {
            playerView!!.openFIBackground = true
        } else {
            playerView!!.openFIBackground = false
        }
        // videoRenderModel is 0 when VideoProgressHelper.isNearSixteenByNine holds and 1
        // otherwise.
        if (VideoProgressHelper.isNearSixteenByNine(currentVideo!!)) {
            playerView!!.videoRenderModel = 0
        } else {
            playerView!!.videoRenderModel = 1
        }
        // Cover clicks start playback at most once per 2000 ms; autoStart reuses this listener
        // through performClick.
        cover.setOnThrottledClickListener(2000L) {
            startPlayback()
        }
        if (autoStart) cover.performClick()
    }

    private fun setCurrentVideo(video: ShortVideo?, autoStart: Boolean) {
        // Null videos are ignored; the old player is released before the new cover is drawn.
        if (video != null) {
            currentVideo = video
            releasePlayer()
            refreshCover(autoStart)
        }
    }

    private fun updateAdapterPlayingId() {
        // Videos without an id leave the adapter's selection unchanged.
        currentVideo?.id?.let { i ->
            adapter?.setSelectedVideoId(i)
        }
    }

    private fun loadCoverImage(coverImg: ImageView?, video: ShortVideo) {
        val image = video.image
        val activity = activity
        // Skipped when the view, image or activity is missing; the image is sized to screen width
        // by cover height.
        if (coverImg != null && image != null && activity != null) {
            GlideUtils.with(coverImg).load(image).override(
                activity.resources.displayMetrics.widthPixels, VideoProgressHelper.getCoverHeight(activity)
            ).placeholder(R.drawable.bg_video_cover).into(coverImg)
        }
    }

    /**
     * A null list changes nothing. A refresh replaces the adapter data and makes its first item
     * current with a cover but no autoplay; later pages go to setDynamics.
     */
    override fun showDynamics(refresh: Boolean, list: List<CircleDynamic>?) {
        if (list != null) {
            if (refresh) {
                adapter?.resetData(list)
                adapter?.data?.firstOrNull()?.run {
                    currentVideo = this
                    refreshCover(false)
                }
            } else adapter?.setDynamics(list)
            if (list.isEmpty()) updateReplayVisibility()
        }
    }

    override fun getCircleId(): String? {
        return circleId
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        // Pauses on hide; onAfterShow resumes through resumePlaybackFromCache instead.
        playerView?.onPause()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        resumePlaybackFromCache()
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        val arguments = arguments
        circleId = arguments?.getString("circle_id")
        // An absent "welfare_type" reads as 0 from getInt before fromValue is applied.
        welfareType = if (arguments != null) WelfareType.fromValue(arguments.getInt("welfare_type")) else null
    }

    override fun getWelfareType(): WelfareType? {
        return welfareType
    }

    override fun bindViews(view: View) {
        super.bindViews(view)
        initViews()
    }

    override fun createPresenter(): QualityCoursePresenter {
        return QualityCoursePresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_quality_course
    }

    /**
     * Pull-to-refresh is off for this list.
     */
    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun initAdapter(recyclerView: LoadMoreRecycleView?) {
        adapter = QualityCourseAdapter()
        adapter?.setListener(this)
        recyclerView?.adapter = adapter
    }

    override fun hasData(): Boolean {
        // False before initAdapter has created the adapter.
        return adapter?.isNotEmpty() ?: false
    }

    override fun onRetry2() {
        // Toggles the follow state of the current video's author: a followed author is unfollowed
        // and vice versa.
        currentVideo?.author?.run {
            followAuthor(userId, !isFollowed)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the player after the base view teardown.
        releasePlayer()
    }
    override fun interceptBackPressed(): Boolean {
        return super.interceptBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {

        /**
         * Writes the same keys onPreCreate reads, with the welfare type stored by its value.
         */
        fun create(circleId: String, welfareType: WelfareType): QualityCourseFragment {
            return QualityCourseFragment().apply {
                arguments = Bundle().apply {
                    putString("circle_id", circleId)
                    putInt("welfare_type", welfareType.value)
                }
            }
        }
    }

    override fun onTrackEvent(platform: String, shareType: String) {

    }

    override fun onResume() {
        super.onResume()
    }

}
