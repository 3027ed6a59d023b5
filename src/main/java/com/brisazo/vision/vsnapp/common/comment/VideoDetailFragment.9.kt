package com.brisazo.vision.vsnapp.common.comment

import android.os.Bundle
import android.os.Handler
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.UnlockUserData
import com.brisazo.data.user.NewComment
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.limit
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.common.adapter.AvatarUserAdapter
import com.brisazo.vision.vsnapp.common.audio.ShowType
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentActionListener
import com.brisazo.vision.vsnapp.common.comment.adapter.RecommendVideoAdapter
import com.brisazo.vision.vsnapp.common.comment.adapter.VideoDetailStockAdapter
import com.brisazo.vision.vsnapp.common.comment.presenter.VideoDetailPresenter
import com.brisazo.vision.vsnapp.common.comment.video.VideoCommentView
import com.brisazo.vision.vsnapp.common.feed.VideoFeedLoader
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams
import com.brisazo.vision.vsnapp.common.listener.SimpleCallback
import com.brisazo.vision.vsnapp.eventbus.VideoIdEvent
import com.brisazo.vision.vsnapp.live.ShareHintAnimator
import com.brisazo.vision.vsnapp.support.helper.openAnchorHome
import com.brisazo.vision.vsnapp.support.tcplayer.ControlActionListener
import com.brisazo.vision.vsnapp.support.tcplayer.SeamLessPlayStore
import com.brisazo.vision.vsnapp.support.tcplayer.TrackEventListener
import com.brisazo.vision.vsnapp.support.tcplayer.VideoPlayTracker
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView
import com.brisazo.vision.vsnapp.support.widget.MultiPictureDialog
import com.brisazo.vision.vsnapp.support.widget.ShareBubbleAnimatorView
import com.brisazo.vision.vsnapp.utils.AppGlobalMessageUtil
import com.brisazo.vision.vsnapp.utils.VideoProgressHelper
import com.brisazo.vision.vsnapp.videodetail.newcomment.GoodCommentAdapter
import com.tencent.liteav.demo.play.PlayMode
import com.tencent.liteav.demo.play.SuperPlayerView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

@NBSInstrumented
class VideoDetailFragment : VisionBaseFragment<VideoDetailPresenter>(), VideoCommentView, TrackEventListener,
        SimpleCallback, ControlActionListener,
        CommentActionListener {

    companion object {

        const val KEY_VIDEO = "KEY_VIDEO"
        const val KEY_FULLSCREEN_ARGUMENT = "key_fullscreen_argument"
        private const val KEY_COMMENT_BOOLEAN = "KEY_COMMENT_BOOLEAN"
        private const val KEY_COMMENT_TARGET = "key_comment_target"
        private const val KEY_INVITE_ID = "key_invite_id"


        fun obtain(fragmentManager: FragmentManager, video: ShortVideo, fullScreenArgument: FullScreenParams?,
                   isScrollToComment: Boolean, commentTarget: Int, inviteId: String?): VideoDetailFragment {
            val fragment = fragmentManager.findFragmentByTag("tag_video_comment") as? VideoDetailFragment
                    ?: VideoDetailFragment()
            val arguments = Bundle()
            arguments.putParcelable(KEY_VIDEO, video)
            arguments.putParcelable(KEY_FULLSCREEN_ARGUMENT, fullScreenArgument)
            arguments.putBoolean(KEY_COMMENT_BOOLEAN, isScrollToComment)
            arguments.putInt(KEY_COMMENT_TARGET, commentTarget)
            arguments.putString("key_invite_id", inviteId)
            fragment.arguments = arguments
            return fragment
        }
    }

    private lateinit var stockAdapter: VideoDetailStockAdapter

    private var contentContainer: ViewGroup? = null
    private var titleView: TextView? = null
    private var avatarAdapter: AvatarUserAdapter? = null

    private var pictureUrls: ArrayList<String>? = null

    private var video: ShortVideo? = null
    private var playerView: SuperPlayerView? = null

    private var shareBubbleView: ShareBubbleAnimatorView? = null

    private var fullScreenParams: FullScreenParams? = null

    private var argsPair: StringPair? = null

    private var adClicked = false

    private var recommendAdapter: RecommendVideoAdapter? = null

    private var goodCommentAdapter: GoodCommentAdapter<Any>? = null

    private var loaded = false

    private var liveController: ShareHintAnimator? = null

    private var viewCache: SparseArray<View>? = null

    private var commentEnabled: Boolean = false

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(VideoDetailFragment::class.java.name, "com.brisazo.vision.vsnapp.common.comment.VideoDetailFragment")
        super.onResume()
        // The seamless-play handoff is read once and cleared at once, so a later resume never
        // replays a stale handoff even if this method returns early.
        val seamLessPlay = SeamLessPlayStore.seamLessPlay
        SeamLessPlayStore.seamLessPlay = null

        // Coming back from an ad click only resumes the player; the handoff read above is dropped,
        // not applied.
        if (adClicked) {
            adClicked = false
            playerView?.onResume()
            NBSFragmentSession.fragmentSessionResumeEnd(VideoDetailFragment::class.java.name, "com.brisazo.vision.vsnapp.common.comment.VideoDetailFragment")
            return
        }
        val vid = seamLessPlay?.videoId
        if (seamLessPlay != null && vid != null) {
            // Same video as the one handed back: continue from the handed-over state rather than
            // reloading.
            if (vid == video?.id) {
                if (seamLessPlay.isComplete == true) {
                    playerView?.completePlay()
                } else {
                    playerView?.setPlayRate(seamLessPlay.playSpeed)
                    seekPlayerTo(vid)
                    if (seamLessPlay.started) {
                        playerView?.resume()
                    } else {
                        playerView?.setActivityResumed()
                    }
                }
            } else {
                // A different video came back. It is only adopted when it can be found in the
                // album list (comment mode) or in the feed cache (album fullscreen type);
                // otherwise the current player is released and only the cover is shown.
                if (commentEnabled || getFullScreenType() == "fullscreen_type_album") {
                    val albumCache = if (commentEnabled) getAlbumCache()
                    else VideoFeedLoader.cache.getVideos()
                    // Cleared before the lookup, so the album cache is only consulted once per
                    // handoff.
                    commentEnabled = false
                    if (albumCache != null && albumCache.isNotEmpty()) {
                        val index = albumCache.indexOfFirst { vid == it.id }
                        // A video id missing from the list ends resume here: caches are not
                        // cleared and neither tracking nor comment restore runs.
                        if (index >= 0) {
                            video = albumCache[index]
                            restorePlayback(seamLessPlay, index)
                            setAlbumData(albumCache)
                        } else {
                            NBSFragmentSession.fragmentSessionResumeEnd(VideoDetailFragment::class.java.name, "com.brisazo.vision.vsnapp.common.comment.VideoDetailFragment")
                            return
                        }
                    } else {
                        playerView?.onResume()
                    }
                } else {
                    // Progress reporting is re-enabled before the release, so the next report is
                    // not skipped.
                    VideoProgressHelper.setSkipNextReport(false)
                    releasePlayer()
                    loadCoverImage()
                }
            }
            // Reached after every handled handoff except the not-found case above.
            clearCaches()
        } else {
            playerView?.onResume()
        }
        trackVideoPlay()
        VideoPager.CommentManager.restore()
        NBSFragmentSession.fragmentSessionResumeEnd(VideoDetailFragment::class.java.name, "com.brisazo.vision.vsnapp.common.comment.VideoDetailFragment")
    }

    /**
     * Only the video and fullscreen params are saved; the scroll flag, comment target and invite
     * id live only in the arguments.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_VIDEO, video)
        outState.putParcelable(KEY_FULLSCREEN_ARGUMENT, fullScreenParams)
        VideoPager.CommentManager.save()
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(VideoDetailFragment::class.java.name, "com.brisazo.vision.vsnapp.common.comment.VideoDetailFragment")
        super.onStart()
        liveController?.resume()
        NBSFragmentSession.fragmentStartEnd(VideoDetailFragment::class.java.name, "com.brisazo.vision.vsnapp.common.comment.VideoDetailFragment")
    }

    override fun onStop() {
        super.onStop()
        liveController?.pause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnlockVideo(event: VideoIdEvent) {
        val targetId = event.videoId
        // Events for other videos, or arriving before a video is set, are ignored; unlock only
        // runs for a matching video that still needs it.
        val myId = video?.id ?: return
        if (targetId == myId && video?.needUnlock() == true) {
            unlockAndResume()
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // 0 is passed when no video is set yet.
        val id = video?.id ?: 0L
        presenter.setAlbumId(id)

        // These casts throw if the view is not created yet or an id is missing from the layout,
        // since findCachedView can return null.
        val wechat = findCachedView(R.id.tv_wechat) as TextView
        val tip1 = findCachedView(R.id.wechat_icon) as IconFontView
        val friend = findCachedView(R.id.tv_friend) as TextView
        val tip2 = findCachedView(R.id.we_friend_icon) as IconFontView
        liveController = ShareHintAnimator(wechat, tip1, friend, tip2)
        hideLoading()
        // Views are only built when a play URL exists, but comments and labels load either way.
        if (hasPlayUrl()) {
            initAllViews()
        }
        loadComments()

        liveController?.restart()

        presenter?.loadLabels()

        AppGlobalMessageUtil.scorePush.run {
            // Cleared before observing so a value posted earlier is not delivered to this view.
            value = null

            observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    // Each push is consumed by clearing it first, so it is handled at most once.
                    AppGlobalMessageUtil.scorePush.value = null
                    handleScorePush(it)
                }
            })
        }

    }

    fun showPictureDialog(urls: List<String>, index: Int) {
        activity?.let {
            MultiPictureDialog(it).run {
                setDismissCallback {
                    onZoomAction("缩小")
                }
                showImageUrls(urls, index)
            }
        }
    }

    /**
     * True for every index except the last; for size 5, indices 0..3 pass and 4 fails. Negative
     * indices and size 0 always fail.
     */
    private fun hasNextIndex(index: Int, size: Int) = index in 0 until size - 1

    /**
     * Lookups are cached by id. A null result from findViewById is cached too and returned on
     * later calls until clearViewCache runs.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = SparseArray()
        }
        val view = viewCache!![id]
        // Returns null when the fragment has no view and caches nothing in that case.
        return view ?: (getView() ?: return null).findViewById<View>(id).also { viewCache!!.put(id, it) }
    }

    private class FragmentHandler(fragment: VideoDetailFragment) : Handler() {
        init {
            WeakReference(fragment)
        }
    }

    /**
     * Forwards player callbacks to the fragment through getTarget(), which may return null once
     * the fragment is gone, so every forward is null-safe.
     */
    class VideoPlayListener(fragment: VideoDetailFragment, pageTitle: String, data: ShortVideo,
                            playerView: SuperPlayerView)
        : VideoPlayTracker<VideoDetailFragment>(fragment, pageTitle, data, playerView, fragment.activity) {

        override fun onProgress(playerView: SuperPlayerView, current: Int, total: Int) {
            super.onProgress(playerView, current, total)
            getTarget()?.onPlayProgress(playerView, current, total)
        }

        override fun onPlayEvent(event: Int) {
            super.onPlayEvent(event)
            getTarget()?.handlePlayEvent(event)
        }

        /**
         * The base onStartPlay is not called; the fragment alone handles the start.
         */
        override fun onStartPlay(playerView: SuperPlayerView, data: ShortVideo, pageTitle: String,
                                 newPlayMethod: String, index: Int?) {
            getTarget()?.forwardPrepare(playerView, data, pageTitle, newPlayMethod, index)
        }

        override fun onAfterRelease(playerView: SuperPlayerView) {
            super.onAfterRelease(playerView)
            // Listeners on the control view are dropped after release so they do not outlive the
            // player.
            playerView.controlView?.clearListener()
        }

        override fun onBeforeRelease(playerView: SuperPlayerView) {
            super.onBeforeRelease(playerView)
        }

        /**
         * Only entering fullscreen updates the layout; other mode changes are ignored.
         */
        override fun onChangePlayMode(playMode: PlayMode) {
            if (playMode == PlayMode.FULLSCREEN) {
                getTarget()?.updateFullScreenLayout()
            }
        }

        override fun onCompletion(playerView: SuperPlayerView, isPlayEnd: Boolean) {
            super.onCompletion(playerView, isPlayEnd)
            // Every completion asks the fragment to move on to the next album video.
            getTarget()?.playNextAlbumVideo()
        }

        override fun onPlay(playerView: SuperPlayerView) {
            super.onPlay(playerView)
            getTarget()?.onPlay(playerView)
        }

        override fun onReplay(playerView: SuperPlayerView, isPlayEnd: Boolean) {
            super.onReplay(playerView, isPlayEnd)
            getTarget()?.forwardStatus("视频结束")
        }

        override fun onResume(playerView: SuperPlayerView, isResumed: Boolean, isVisible: Boolean) {
            super.onResume(playerView, isResumed, isVisible)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, VideoDetailFragment::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun getPageTitle(): String {
        return "视频详情页"
    }

    override fun showImageList(data: ArrayList<String>) {
        pictureUrls = data
    }

    override fun onAvatarClick(comment: NewComment) {
        openAnchorHome(activity, comment.user?.userId)
    }

    override fun onCommentMentionClick(comment: NewComment, optionResult: String) {
        openCommentOption(comment, optionResult)
    }

    override fun onPlayEnd() {
        trackLoginPrompt("视频内")
        requireLoginThenRefresh()
    }

    override fun onRetry() {
        trackCollect()
    }

    /**
     * With an empty list the header and list are still made visible and the adapter keeps its old
     * items.
     */
    override fun showMoreComments(data: List<NewComment>) {
        if (data.isNullOrEmpty()) {
            val tv = findCachedView(R.id.video_detail_good_comment_tv) as TextView
            tv.setVisible()
            val rv = findCachedView(R.id.video_detail_good_comment_recycler) as FixedRecyclerView
            rv.setVisible()
        } else {
            goodCommentAdapter?.replaceData(data)
            val tv = findCachedView(R.id.video_detail_good_comment_tv) as TextView
            tv.show()
            val rv = findCachedView(R.id.video_detail_good_comment_recycler) as FixedRecyclerView
            rv.show()
            val tv2 = findCachedView(R.id.video_detail_good_comment_tv) as TextView
            // The title shows the count appended, e.g. five comments give "精彩评论5".
            tv2.text = "精彩评论" + data.size
        }
    }

    override fun onSubCommentsLoaded(comment: NewComment, list: List<NewComment>) {
        super<CommentActionListener>.onSubCommentsLoaded(comment, list)
    }

    override fun showVideoHeader(data: ShortVideoData?) {
        showEmpty()
        // Nothing beyond showEmpty happens when the header data or its list is null or empty.
        data?.list?.takeIf { it.isNotEmpty() }?.let {
            // The recommend list comes from the presenter, not from data; an unset list clears the
            // adapter.
            val videos = presenter.commentVideoList ?: emptyList()
            recommendAdapter?.setVideos(videos)

            val height = computeCommentHeight()
            // The header height is always computed, but only used to scroll once loaded is true.
            if (loaded) {
                scrollCommentTo(height)
            }
            scrollToCommentIfNeeded()
        }
    }

    override fun showUnlockState(unlockUserData: UnlockUserData?) {
        val ctx = context ?: return
        val targetUsers = unlockUserData?.targetUsers
        val total = unlockUserData?.total ?: 0
        // No users or a zero total both fall back to unlockContainer, so the count is never shown
        // as 0.
        if (targetUsers.isNullOrEmpty() || total == 0) {
            unlockContainer()
            return
        }
        contentContainer?.show()
        initUnlockedUsersView()
        // At most five avatars are shown while the title shows the full total.
        avatarAdapter?.loadData(targetUsers.limit(5))
        titleView?.text = ctx.resources.getString(R.string.unlock_users_count, total)
    }

    override fun onCommentLikeClick(comment: NewComment) {
    }

    override fun onCommentReport(comment: NewComment) {
        super<CommentActionListener>.onCommentReport(comment)
    }

    override fun onCommentItemClick(comment: NewComment, commentType: Int) {
    }

    override fun onCommentDetailOpen(comment: NewComment) {
    }

    override fun onLoadMore() {
    }

    override fun onTrackEvent(platform: String, shareType: String) {
        submitComment(platform, shareType)
    }

    /**
     * This page always hides the floating ball.
     */
    override fun getBallAction(): ShowType = ShowType.HIDE

    override fun onLikeChanged() {
    }

    /**
     * Must run when the view is destroyed, or cached views from the old view tree would be
     * returned.
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }

    class StringPair(val first: String?, val second: String?)
}
