package com.brisazo.vision.vsnapp.common.comment

import android.os.Handler
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.fc.nestedscrollview.FCNestedScrollView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.sensorsdata.EventBuilder
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentActionListener
import com.brisazo.vision.vsnapp.common.comment.adapter.RecommendVideoAdapter
import com.brisazo.vision.vsnapp.common.comment.adapter.VideoAlbumAdapter
import com.brisazo.vision.vsnapp.common.comment.adapter.VideoDetailStockAdapter
import com.brisazo.vision.vsnapp.common.comment.presenter.VideoDetailPresenter
import com.brisazo.vision.vsnapp.common.comment.video.VideoCommentView
import com.brisazo.vision.vsnapp.common.feed.VideoFeedLoader
import com.brisazo.vision.vsnapp.common.fullscreen.activity.FullScreenVideoActivity
import com.brisazo.vision.vsnapp.common.fullscreen.activity.ImmersiveVideoActivity
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.common.listener.SimpleCallback
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import com.brisazo.vision.vsnapp.ktx.getPageViewCommonParams
import com.brisazo.vision.vsnapp.ktx.isResumable
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.support.tcplayer.ControlActionListener
import com.brisazo.vision.vsnapp.support.tcplayer.FissionVideoTopView
import com.brisazo.vision.vsnapp.support.tcplayer.SeamLessPlayStore
import com.brisazo.vision.vsnapp.support.tcplayer.TrackEventListener
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.brisazo.vision.vsnapp.tracking.video.EventTracker
import com.brisazo.vision.vsnapp.utils.FollowTracker
import com.brisazo.vision.vsnapp.utils.PlayDurationCache
import com.brisazo.vision.vsnapp.utils.SensorsTracker
import com.brisazo.vision.vsnapp.utils.VideoProgressHelper
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreRecycleView
import java.lang.ref.WeakReference

@NBSInstrumented
class VideoDetailFragment : VisionBaseFragment<VideoDetailPresenter>(), VideoCommentView, TrackEventListener,
    SimpleCallback, ControlActionListener, CommentActionListener {

    private var video: ShortVideo? = null
    private var playerView: SuperPlayerView? = null
    private var playerListener: PlayerListener? = null
    private var recommendAdapter: RecommendVideoAdapter? = null
    private lateinit var stockAdapter: VideoDetailStockAdapter
    private var albumAdapter: VideoAlbumAdapter? = null
    private var inviteId: String? = null
    private lateinit var handler: FragmentHandler
    private var contentContainer: ViewGroup? = null
    private var argsPair: StringPair? = null
    private var inFullscreen = false
    private var commentTarget: Int = -1

    private class FragmentHandler(fragment: VideoDetailFragment) : Handler() {
        init {
            WeakReference(fragment)
        }
    }

    class StringPair(val first: String?, val second: String?)

    /**
     * 延迟 200ms 把评论区滚动到指定位置
     */
    private fun scrollCommentTo(y: Int) {
        handler.postDelayed({
            (findCachedViewById(R.id.video_comment_nes) as FCNestedScrollView).scrollTo(0, y)
        }, 200L)
    }

    private fun trackVideoClick(label: String) {
        EventTracker.trackVideoClick(getPageTitle(), video, label)
    }

    private fun seekPlayerTo(position: Long) {
        // The cached play duration for this position is used as the seek target, not the raw
        // position. The listener is given the seek target before the player seeks.
        val seekTime: Int = PlayDurationCache.getPlayDuration(position).toInt()
        playerListener?.setSeekPosition(seekTime)
        playerView?.seekTo(seekTime, false)
    }

    private fun trackSensorsVideoClick(label: String) {
        val currentVideo = video ?: return
        SensorsTracker.videoClickEvent(getPageTitle(), currentVideo, label)?.track()
    }

    private fun trackFollow(author: RoomAuthor, followed: Boolean) {
        FollowTracker.trackFollow(getPageTitle(), author, followed, "页面按钮", video?.traceId)
    }

    /**
     * 全屏播放使用的视频列表：专辑模式取专辑列表，否则取共享列表，为空时只放当前视频
     */
    private fun getPlaylist(): MutableList<ShortVideo> {
        // In album mode the album adapter's data is used as it is. If there is no adapter, or its
        // data is not a mutable list, this gives an empty list, and openFullScreen then adds the
        // current video.
        if (getFullScreenType() == "fullscreen_type_album") {
            return (albumAdapter?.data as? MutableList<ShortVideo>) ?: ArrayList()
        }
        // If the shared list is empty, the current video is the only entry. This relies on video
        // being non-null here. Otherwise a mutable copy is returned, so the shared list itself is
        // never changed.
        return if (VideoPager.getSharedVideos().isEmpty()) {
            mutableListOf(video!!)
        } else {
            VideoPager.getSharedVideos().toMutableList()
        }
    }

    private fun trackSensorsEvent(event: String, map: HashMap<String, String>) {
        SensorsDataHelper.track(getPageTitle(), event, map)
    }

    private fun trackVideoShow() {
        EventTracker.trackVideoShow(getPageTitle(), video)
    }

    private fun trackVideoAction(action: String, value: String) {
        EventTracker.trackVideoAction(getPageTitle(), video, action, value)
    }

    private fun appendAlbumVideos(list: List<ShortVideo>) {
        albumAdapter?.addVideos(list as ArrayList<ShortVideo>)
        (findCachedViewById(R.id.rv_album_list) as LoadMoreRecycleView).loadMoreComplete()
    }

    private fun trackSensorsPlay(video: ShortVideo, label: String) {
        // Writes the current player time into the video before tracking, so the play event carries
        // it. Without a player the time is 0.
        video.currentTimeSecond = playerView?.currentTime?.toInt() ?: 0
        SensorsTracker.trackPlay(video, getPageTitle(), label)
    }

    private fun getCurrentTimeText(): String {
        val current = playerView?.currentTime?.toInt() ?: 0
        return TimeFormatter.formatPosition(current)
    }

    /**
     * 处于全屏时保存当前播放状态，供无缝续播使用
     */
    private fun saveSeamlessPlay() {
        // Only saved while in full screen. The position and duration are passed as 0, so only the
        // play state, video id and speed are kept.
        if (!inFullscreen) {
            return
        }
        val view = playerView ?: return
        VideoProgressHelper.saveProgress(view, video)
        // Unlike openFullScreen, only the Resume state counts as playing.
        val isPlayingCurrent = view.playState == SuperPlayerView.PlayerState.Resume
        SeamLessPlayStore.setSeamLessPlay(
            SeamLessPlay(isPlayingCurrent, 0, 0, videoId = video?.id ?: 0L, playRate = view.playRate)
        )
    }

    private fun trackPageShow() {
        EventTracker.trackPageShow(getPageTitle())
    }

    /**
     * 打开全屏播放。
     *
     * 根据视频方向决定跳转到横屏或竖屏全屏 Activity。
     */
    private fun openFullScreen(position: Int = 0) {
        val currentVideo = video ?: return
        val view = playerView ?: return
        val activity = activity ?: return
        VideoProgressHelper.saveProgress(view, currentVideo)

        // Every state except Paused counts as playing here, including states other than Resume.
        // The saved seamless state in saveSeamlessPlay is stricter and only counts Resume.
        val isPlayingCurrent = view.playState != SuperPlayerView.PlayerState.Paused
        val curPos = view.currentTime.toInt()
        val totalDur = view.duration.toInt()
        val lastSpeed = view.playRate

        // Stores the position, total duration, album position, id and speed, so the full-screen
        // page can continue from the same point. A missing video id becomes 0.
        val seamLessPlay = SeamLessPlay(
            isPlayingCurrent, curPos, totalDur, position, currentVideo.id ?: 0L,
            playRate = lastSpeed
        )
        // Builds the list handed to the full-screen feed. The current video must appear exactly
        // once. If a copy with the same id is already in the list, it is replaced so the
        // full-screen page gets this object. Otherwise the video is put first, at index 0.
        val currentList: MutableList<ShortVideo> = getPlaylist()
        val index = currentList.indexOfFirst { it.id == currentVideo.id }
        if (index >= 0) {
            currentList[index] = currentVideo
        } else {
            currentList.add(0, currentVideo)
        }
        // Load-more is turned off before the list is handed over. This makes the full-screen feed
        // start from this fixed list, with the pager's page info attached.
        VideoFeedLoader.setLoadMore(false)
        VideoFeedLoader.setVideos(currentList, VideoPager.getPageInfo())
        val params = buildFullScreenParams(currentVideo)
        // Any video that is not landscape opens the immersive (vertical) activity. Landscape
        // videos open the full-screen activity.
        val intent = if (!VideoProgressHelper.isLandscape(currentVideo)) {
            ImmersiveVideoActivity.createIntent(activity, params, seamLessPlay)
        } else {
            FullScreenVideoActivity.buildIntent(activity, params, seamLessPlay)
        }
        activity.startActivity(intent)
        trackFullScreen(currentVideo, seamLessPlay)
    }

    /**
     * 从全屏返回后恢复详情页播放器：播放完成则显示完成状态，否则继续播放
     */
    private fun restoreFromFullScreen(play: SeamLessPlay, position: Int) {
        val currentVideo = video ?: return
        refreshPlayerCover()
        playerView?.coverView?.findViewById<TextView>(R.id.tv_video_duration)?.text =
            TimeFormatter.formatDuration(video?.duration ?: 0)
        refreshPlayerView(autoPlay = false)
        selectAlbumVideo(currentVideo)
        // A null isComplete is treated as not complete, so playback resumes.
        if (play.isComplete == true) {
            // The player gets a fresh model with only the title and URL, so completePlay shows the
            // finished state for this video.
            playerView?.setSuperPlayerModel(SuperPlayerModel().apply {
                title = video?.title
                videoURL = video?.play?.url
            })
            playerView?.completePlay()
        } else {
            video = video
            resumePlay()
        }
    }

    private fun trackPageView() {
        // Page views are only tracked for videos that have a non-empty play URL.
        if (!hasPlayUrl()) {
            return
        }
        val currentVideo = video ?: return
        // The video type label depends only on the isFission flag. Null counts as a normal video.
        val videoType = if (currentVideo.isFission == true) "裂变" else "普通"
        val map = getPageViewCommonParams()
        map["videoid"] = currentVideo.id
        map["videotitle"] = currentVideo.title
        map["videotype"] = videoType
        SensorsDataHelper.trackPageView(getPageTitle(), map)
    }

    private fun selectAlbumVideo(video: ShortVideo) {
        // A video without an id selects id 0.
        albumAdapter?.setSelectedVideoId(video.id ?: 0L)
    }

    private fun trackReplay(position: String) {
        val view = playerView ?: return
        val currentVideo = video ?: return
        buildPlayerEvent(view, currentVideo, getPageTitle(), "重新播放", 0)
            ?.apply { put("position", position) }
            ?.track()
    }

    private fun hasPlayUrl(): Boolean {
        // A missing play object, a null URL or an empty URL all give false.
        if (video?.play != null) {
            val url = video?.play!!.url
            if (!url.isNullOrEmpty()) {
                return true
            }
        }
        return false
    }

    private fun bindTopViewListener() {
        (playerView?.topOverView as? FissionVideoTopView)?.setListener(this)
    }

    private fun checkLogin() {
        LoginHelper.runAfterLogin(this) {
            onLoginSuccess()
        }
    }

    /**
     * 专辑列表不足一页时不再加载更多
     */
    private fun updateAlbumLoadMore(size: Int) {
        // 10 is the album page size. A page shorter than that means there is nothing more to load,
        // so load-more is ended instead of completed.
        if (size < 10) {
            (findCachedViewById(R.id.rv_album_list) as LoadMoreRecycleView).loadMoreEnd()
        } else {
            (findCachedViewById(R.id.rv_album_list) as LoadMoreRecycleView).loadMoreComplete()
        }
    }

    private fun trackVideoFinish() {
        EventTracker.trackVideoFinish(getPageTitle(), video)
    }

    /**
     * Returns without reporting if there is no video. After a report the invite id is cleared, so
     * the same invite is not reported again.
     */
    private fun reportInvite() {
        val currentVideo = video ?: return
        presenter.reportInvite(currentVideo, inviteId)
        inviteId = null
    }

    private fun setCommentContentHeight(height: Int) {
        // A width of -1 is MATCH_PARENT, so only the height changes.
        val params = LinearLayout.LayoutParams(-1, height)
        (findCachedViewById(R.id.comment_progress_content) as ProgressContent?)?.layoutParams = params
    }

    private fun trackVideoLike(liked: Boolean) {
        EventTracker.trackVideoLike(getPageTitle(), video, liked = liked)
    }

    private fun resetTopView() {
        (playerView?.topOverView as? FissionVideoTopView)?.reset()
    }

    private fun trackPlayerEvent(view: SuperPlayerView, video: ShortVideo, page: String, action: String, position: Int?) {
        buildPlayerEvent(view, video, page, action, position)?.track()
    }

    private fun hideTopOverView() {
        // Hiding the top overlay also turns the player controls back on.
        playerView?.hideTopOverView()
        setControllerEnabled(true)
    }

    private fun buildPlayerEvent(
        view: SuperPlayerView,
        video: ShortVideo,
        page: String,
        action: String,
        position: Int?
    ): EventBuilder? {
        return SensorsTracker.playerEvent(view, video, page, action, position)
    }

    private fun hideContentContainer() {
        contentContainer?.hide()
    }

    private fun checkCommentTarget() {
        // commentTarget starts at -1. Only a positive target triggers a comment refresh, so 0 and
        // -1 both mean there is no target.
        if (commentTarget > 0) {
            refreshComments()
        }
    }

    private fun trackPageLeave() {
        EventTracker.trackPageLeave(getPageTitle())
    }

    private fun updateAuthorView() {
        val currentVideo = video ?: return
        (findCachedViewById(R.id.video_title_second) as TextView).text = currentVideo.title
        val living = currentVideo.isLiving
        (findCachedViewById(R.id.iv_author_head) as BigVAvatar).updateAuthorAvatar(
            currentVideo.author?.avatar,
            currentVideo.author?.vipType,
            living
        ) {
            // A missing author id falls back to an empty string. The click does nothing once the
            // fragment is detached from its activity.
            val userId = currentVideo.author?.userId ?: ""
            val activity = activity ?: return@updateAuthorAvatar
            activity.startActivity(AnchorHomeActivity.buildIntent(activity, userId))
            EventTracker.trackAuthorClick(getPageTitle(), currentVideo)
        }
        (findCachedViewById(R.id.iv_author_head) as BigVAvatar).setLiving(living)
        // A missing follow flag is shown as not followed.
        updateFollowState(currentVideo.author?.isFollowed ?: false)
        (findCachedViewById(R.id.tv_author) as TextView).text = currentVideo.author?.nickname
        (findCachedViewById(R.id.tv_aithor_date) as TextView).text = formatTimeForApp(currentVideo.publishDateTime)
    }

    private fun bindVideoInfo() {
        updateCollectIcon(video)
        updateAuthorView()
        updateDiggView()
        updateLikeBackground()
        updateCommentCount()
        updateShareButtons()
    }

    /**
     * 视频解锁后恢复播放
     */
    private fun onVideoUnlocked() {
        val currentVideo = video ?: return
        val view = playerView ?: return
        // The lock flag is cleared first. needUnlock() can still report true, and in that case the
        // cover and overlay are left as they are.
        currentVideo.isLocked = false
        if (!currentVideo.needUnlock()) {
            hideTopOverView()
            refreshPlayerCover()
            // Resumes only if the player is in a resumable state.
            if (isResumable(view)) {
                view.resume()
            }
        }
        // The unlock UI is refreshed whether or not playback resumed.
        updateUnlockState()
    }
}
