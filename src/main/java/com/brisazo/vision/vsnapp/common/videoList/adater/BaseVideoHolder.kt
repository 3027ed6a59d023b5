/*
 * Binds one short-video list row to its player, cover, author, like, comment, tag and ranking
 * views. It also turns player, overlay and widget callbacks into calls on the adapter and the
 * adapter's listener. bind() is the entry point: it stores the ShortVideo, sizes the player
 * container, recreates the player controller and fills the sub-views from that model. The model is
 * also changed in place for likes, bubble text, author expansion and tracking flags. Playback
 * starts lazily: preparePlayer and autoPlay run ThrottledAction tasks that lead to startPlayback,
 * which loads the source muted and looped, and to resumePlayback, which seeks to the cached
 * position and makes this holder the play manager's current one. The adapter is held weakly, so
 * most actions do nothing once it is gone. Videos that need unlocking are paused after a threshold
 * and covered by an overlay until refreshUnlockState sees them unlocked.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import com.brisazo.vision.ktx.setDebouncedClick

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.socketprovider.event.StockEvent
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.VisionStock
import com.brisazo.data.main.AuthorList
import com.brisazo.data.square.NewTopic
import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.user.Tag
import com.brisazo.data.video.LabelTag
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.AnimatorCallbackListener
import com.brisazo.vision.ktx.clickDebounced
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.brisazo.vision.vsnapp.utils.SensorsTracker
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.common.listener.ActionCallback
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber
import com.brisazo.vision.vsnapp.common.listener.ItemVisibilityHolder
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.brisazo.vision.vsnapp.ktx.createScaleBounceSet
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import com.brisazo.vision.vsnapp.ktx.isPlaying
import com.brisazo.vision.vsnapp.ktx.isPrepared
import com.brisazo.vision.vsnapp.ktx.setLikeIconState
import com.brisazo.vision.vsnapp.ktx.updateLikeCount
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.square.detail.SquareTopicDetailActivity
import com.brisazo.vision.vsnapp.support.listener.ThrottledAction
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.tcplayer.ControlActionListener
import com.brisazo.vision.vsnapp.support.tcplayer.FissionVideoTopView
import com.brisazo.vision.vsnapp.support.tcplayer.FullScreenListener
import com.brisazo.vision.vsnapp.support.tcplayer.TCPlayerView
import com.brisazo.vision.vsnapp.support.tcplayer.TCVideoListReplayView
import com.brisazo.vision.vsnapp.support.tcplayer.TCVisionCoverView
import com.brisazo.vision.vsnapp.support.tcplayer.TrackEventListener
import com.brisazo.vision.vsnapp.support.tcplayer.tips.VisionTipsView
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.brisazo.vision.vsnapp.support.widget.LabelTagListener
import com.brisazo.vision.vsnapp.support.widget.QuoteTagLayout
import com.brisazo.vision.vsnapp.support.widget.ReportCallback
import com.brisazo.vision.vsnapp.support.widget.ShareExpandLayout
import com.brisazo.vision.vsnapp.support.widget.StockSelectListener
import com.brisazo.vision.vsnapp.support.widget.TopicOrStockTag
import com.brisazo.vision.vsnapp.support.widget.CommentMoreOptionDialog
import com.brisazo.vision.vsnapp.support.widget.VideoTitleBar
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.brisazo.vision.vsnapp.utils.PlayDurationCache
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.brisazo.vision.vsnapp.utils.VideoProgressHelper
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Abstract row holder that subclasses tune through open hooks such as isFollowEnabled,
 * canShowAuthor, isOwnerVideoCheck, canShowTopic, isFissionMode and shouldShowFollow. It is the
 * click listener for its own views and the callback target for the player, overlay, tag, stock,
 * report and author widgets.
 */
@NBSInstrumented
abstract class BaseVideoHolder(view: View, videoListAdapter: BaseVideoAdapter) : RecyclerView.ViewHolder(view), TrackEventListener, ItemVisibilityHolder,
        FullScreenListener,
        ControlActionListener,
        View.OnClickListener,
        LabelTagListener,
        ReportCallback,
        StockSelectListener,
        EventSubscriber,
        ActionCallback, AuthorActionListener {
    /**
     * The root ConstraintLayout; bindCoverLayout clones its constraint set and reapplies it to
     * change the video container's aspect ratio.
     */
    private val itemContainer: ConstraintLayout =
            view.findViewById(R.id.item_container)
    private val videoContainer: ViewGroup =
            view.findViewById(R.id.video_content_layout)
    val playerView: TCPlayerView = view.findViewById(R.id.video_view)
    /**
     * Hard cast: construction throws ClassCastException if the player's cover view is not a
     * TCVisionCoverView.
     */
    private val coverView = playerView.coverView as TCVisionCoverView
    private val coverImage: ImageView? = coverView.findViewById(R.id.iv_cover)
    /**
     * The `as?` casts make these views optional. A layout without the id, or with another view
     * type, leaves the field null, and the matching bind steps are skipped through safe calls.
     */
    private val titleView: TextView? = view.findViewById<View>(R.id.video_title) as? TextView
    private val likeView: View? = view.findViewById<View>(R.id.like_icon_layout)
    private val likeIcon: IconFontView = view.findViewById(R.id.iconfont_like)
    val likeCountView: TextView = view.findViewById(R.id.like_count)
    private val fullScreenButton: View? = view.findViewById<View>(R.id.btn_full_screen)
    private val commentCountView: TextView = view.findViewById(R.id.tv_comment)
    private val actionBar: View = view.findViewById(R.id.iconfont_right)

    private val authorAvatar: BigVAvatar? = view.findViewById<View>(R.id.tv_author_avatar) as? BigVAvatar
    private val authorNameView: TextView? = view.findViewById<View>(R.id.tv_author_name) as? TextView
    private val organizationView: TextView? = view.findViewById<View>(R.id.tv_organization) as? TextView
    private val followView: TextView? = view.findViewById<View>(R.id.tv_follow) as? TextView
    private val nicknameView: TextView? = view.findViewById<View>(R.id.tv_user_nickname) as? TextView
    private val topTagView: TextView? = view.findViewById<View>(R.id.tv_top) as? TextView
    /**
     * Inflated at most once, by ensureQuoteTagLayout, on the first bind that has stocks.
     */
    private val quoteTagStub: ViewStub = view.findViewById(R.id.stock_select_container)
    private val rightActionsContainer: ViewGroup =
            view.findViewById(R.id.vg_right_actions)
    private val shareLayout: ShareExpandLayout =
            view.findViewById(R.id.share_expand_layout)
    private val publishTimeView =
            view.findViewById<TextView>(R.id.video_publish_time)
    private val vipCertificationView: TextView? = view.findViewById<View>(R.id.certificate) as? TextView
    private val moreIcon: IconFontView = view.findViewById(R.id.iconfont_more)
    private val closeView: View =
            view.findViewById(R.id.iv_close)
    private val rankingStub: ViewStub =
            view.findViewById(R.id.vs_video_ranking_view)
    private val topLabelView: View? = view.findViewById<View>(R.id.label_top)
    private val topFlagView: View? = view.findViewById<View>(R.id.tv_video_top)
    private val authorListStub: ViewStub = view.findViewById(R.id.vs_authors_list)
    private val tagView: TopicOrStockTag? = view.findViewById<View>(R.id.top_or_stock) as? TopicOrStockTag

    /**
     * Held weakly so the holder does not keep the adapter alive. getAdapter returns null once the
     * adapter is collected, and most handlers then do nothing.
     */
    private val videoListAdapter = WeakReference(videoListAdapter)
    private val appContext = view.context.applicationContext
    /**
     * Lazily created parts: each stays null until its stub is inflated, and is then reused across
     * later binds of this recycled holder.
     */
    private var quoteTagLayout: QuoteTagLayout? = null
    /**
     * The item currently bound. It is set only by bind, and most handlers return early when it is
     * null.
     */
    var video: ShortVideo? = null
        private set
    private var authorListHolder: InfoFlowAuthorListHolder? = null
    private var authorListContainer: ViewGroup? = null
    private var rankingIcon: ImageView? = null
    /**
     * Width-to-height ratios passed to ConstraintSet.setDimensionRatio and used to derive the
     * cover height. For example, a 600 px portrait width with tallRatio gives 600 / 0.8 = 750 px.
     */
    private val wideRatio = 1.7783505f
    private val tallRatio = 0.8f
    private val pauseThreshold = 30 //暂停时间阈值
    /**
     * autoPlay reaches resumePlayback only through this task's runIfReady; playTask does the same
     * for startPlayback via preparePlayer.
     */
    private val resumeTask = object : ThrottledAction() {
        override fun execute() {
            resumePlayback()
        }
    }
    private val playTask = object : ThrottledAction() {
        override fun execute() {
            startPlayback()
        }
    }

    val playerTag = "SuperVodPlayerView@" + playerView.hashCode()

    /**
     * Rebuilt by releasePlayerController. It stays null until a bind runs with both the adapter
     * and the video available.
     */
    var controller: VideoHolderPlayerListener? = null
        private set

    protected open fun isFollowEnabled() = true
    protected open fun canShowAuthor() = true
    protected open fun isOwnerVideoCheck() = false
    protected open fun canShowTopic(item: ShortVideo) = true


    /**
     * Set by autoPlay and consumed by the next onPlayStart report, which then labels the start as
     * automatic. bind clears it so a recycled holder does not carry it over.
     */
    private var autoPlayPending = false
    /**
     * Order matters in this method. hideTopOverlay first clears any lock overlay left by the
     * previous item. The video is assigned before the bind steps because most of them read it.
     * setupPlayer then replaces the previous item's controller before the player can report to it.
     */
    open fun bind(item: ShortVideo, position: Int) {
        hideTopOverlay()
        video = item
        // Back-references from the player view and the row view to this holder.
        playerView.viewHolder = this
        itemView.tag = this
        autoPlayPending = false
        playerView.setBackgroundColor(Color.BLACK)
        playerView.setItemPosition(position)
        bindCoverLayout()
        val tipsView = playerView.tipsView as? VisionTipsView
        tipsView?.setBackIconVisibility(false)
        bindTitle()
        bindComment(item)
        // The full-screen button and the whole row both open full screen through onClick; only the
        // button passes single = true.
        fullScreenButton?.setDebouncedClick(1000L, this)
        itemView.setDebouncedClick(1000L, this)

        setupPlayer()
        bindBottomInfo(item)

        onFollowButtonBind()

        bindStockTags()
        bindRightActions(item)
        bindRanking(position)
        bindClickListeners()
        // Binds the more icon and, when isShowAuthors is already true on the video, the
        // recommended authors list.
        onPrepared()
        bindTopic(item)
    }

    fun setDetailMode(isDetailView: Boolean) {

    }

    /**
     * Recreates the controller first, so the two listeners set next point at the new one. When the
     * adapter or the video is missing, the old controller, possibly null, is set again.
     */
    private fun setupPlayer() {
        releasePlayerController()
        coverView.setDebouncedClick(2000L, this)
        playerView.setListener(controller)
        playerView.setControllerListener(controller)
    }

    /**
     * Returns if the player is already resumed. Otherwise it prepares the source if needed,
     * resumes, and seeks to the position cached for this video id. It then makes this holder the
     * play manager's current one and pauses the others. The id is force-unwrapped, so a video
     * without an id throws here.
     */
    private fun resumePlayback() {
        if (playerView.isResumed) {
            return
        }
        val adapter = getAdapter() ?: return
        val videoData = video ?: return
        playerView.setItemPosition(adapterPosition)
        startPlayback()
        // startPlayback may have just set this flag to true; resuming clears it again.
        videoData.isPrepareVideo = false
        playerView.resume()
        val playedDuration = PlayDurationCache.getPlayDuration(videoData.id!!).toInt()
        controller?.setSeekPosition(playedDuration)
        adapter.getPlayManager().currentHolder = this@BaseVideoHolder
        adapter.getPlayManager().pauseOtherHolders(this@BaseVideoHolder)
    }

    /**
     * Does nothing when the player is already prepared or no video is bound. Otherwise it loads
     * the URL muted, looped, with hardware acceleration and with autoplay off, so playback waits
     * for resumePlayback. A missing duration becomes 0.
     */
    private fun startPlayback() {
        if (playerView.isPrepared()) {
            return
        }

        video?.let { videoData ->
            val playerModel = SuperPlayerModel().apply {
                duration = videoData.duration ?: 0
                title = videoData.title
                this.videoURL = videoData.play?.url
            }
            playerView.setSuperPlayerModel(playerModel)
            playerView.setLoop(true)
            playerView.setMute(true)
            playerView.setEnableHWAcceleration(true)
            playerView.setAutoPlay(false)

            // 调用该函数，当且仅当在调用setSuperPlayerModel(SuperPlayerModel)之后
            playerView.playWithMode()

            // Rebuilds the controller and rebinds the listeners after the new model is set.
            setupPlayer()
            videoData.isPrepareVideo = true
        }

    }

    //释放播放器
    fun release() {
        // Releases the player, then clears the bubble text and the overlay through reset; the
        // video field stays bound.
        playerView.release()
        reset()
    }


    /**
     * The check canAutoPlay != false also passes when the adapter is gone. So only an explicit
     * false from a live adapter, or a subclass that disables follow, hides the button. The follow
     * state comes from author.isFollowed and defaults to not followed.
     */
    fun bindFollowView() {

        val baseVideoAdapter = getAdapter()

        if (baseVideoAdapter?.canAutoPlay != false && isFollowEnabled()) {
            video?.let { videoData ->
                val isFollowed = videoData.author?.isFollowed ?: false
                AppUtil.updateFollowState(followView, isFollowed)
                followView?.setOnClickListener(this)
            }
            return
        }
        followView?.hide()
    }

    /**
     * Writes "无" into the bound video's bubbleTip, leaves detail mode and removes any unlock
     * overlay. With no video bound, the bubble step is skipped.
     */
    fun reset() {
        setBubbleText("无")
        setDetailMode(false)
        hideTopOverlay()
    }

    private fun hideCloseButton() {
        closeView.hide()
    }

    /**
     * 显示视频封面
     */
    private fun updateCoverSize(width: Int, height: Int) {
        // Shows the cover with its play button and loads the image at the given pixel size. The
        // publish time appears only when the adapter reports isShowTitle. This holder becomes the
        // cover listener.
        video?.let { videoData ->
            coverView.show()
            coverView.showPlayBtn()
            loadCoverImage(width, height)
            coverView.setBottomViewVisibility(true)
            coverView.setDuration(TimeFormatter.formatMinutesSeconds(videoData.duration ?: 0))
            if (isPublishTimeShown()) {
                coverView.setPublishTime(videoData.publishDateTime.formatTimeForApp())
            } else {
                coverView.hideTimeInfo()
            }
            coverView.setCoverListener(this)

        }

    }

    /**
     * False when the adapter is gone.
     */
    private fun isPublishTimeShown() = getAdapter()?.isShowTitle() ?: false

    /**
     * Portrait videos get a fixed width from dimens and use tallRatio. Landscape videos span the
     * screen minus both side margins and use wideRatio. For a 1080 px screen with 32 px margins,
     * the width is 1080 - 64 = 1016 and the cover height is (1016 / 1.7783505).toInt() = 571.
     */
    private fun bindCoverLayout() {
        val videoData = video ?: return
        val screenWidth = appContext.resources.displayMetrics.widthPixels
        val leftMargin = appContext.resources.getDimensionPixelSize(R.dimen.global_left_margin)
        val width: Int
        val ratio: Float
        if (!VideoProgressHelper.isLandscape(videoData)) {
            width = appContext.resources.getDimensionPixelSize(R.dimen.info_flow_vertical_video_width)
            playerView.setOpenFIBackground(false)
            ratio = tallRatio
        } else {
            width = screenWidth - leftMargin * 2
            playerView.setOpenFIBackground(false)
            ratio = wideRatio
        }
        videoContainer.layoutParams.width = width
        // The set is cloned from the live layout, so applying it changes only the dimension ratio
        // and keeps the other constraints.
        val constraintSet = ConstraintSet()
        constraintSet.clone(itemContainer)
        constraintSet.setDimensionRatio(videoContainer.id, ratio.toString())
        constraintSet.applyTo(itemContainer)
        if (VideoProgressHelper.isNearSixteenByNine(videoData)) {
            playerView.setVideoRenderModel(0)
        } else {
            playerView.setVideoRenderModel(0)
        }
        updateCoverSize(width, (width / ratio).toInt())
    }

    /**
     * Dispatches by view equality. Optional views that are null never match, and unknown views
     * fall through to the empty else. The row, the cover and the full-screen button all lead to
     * gotoFullScreen.
     */
    override fun onClick(view: View?) {
        when (view) {
            followView -> {
                onFollowClick()
            }
            authorNameView, authorAvatar -> {
                openAuthorProfile()
            }
            likeView -> {
                onLikeClick()
            }
            fullScreenButton -> {
                gotoFullScreen(single = true)
            }
            itemView -> {
                gotoFullScreen()
            }
            rightActionsContainer -> {
                onRightActionClick()
            }
            moreIcon -> {
                onExpandAuthorsClick()
            }
            closeView -> {
                onCloseClick()
            }
            coverView -> {
                gotoFullScreen()
            }
            tagView -> {
                onTagClick()
            }
            else -> {

            }
        }

    }

    protected open fun isFissionMode() = false

    protected open fun shouldShowFollow() = false

    /**
     * Records playback, then hands a SeamLessPlay snapshot to the listener's onSeamLessPlay. Any
     * state other than Paused counts as playing. Times are truncated with toInt, so 12.9 s becomes
     * 12. A missing id becomes 0.
     */
    fun gotoFullScreen(fiMode: Int = 0, single: Boolean = false) {

        video?.apply {
            VideoProgressHelper.recordPlayback(playerView, this)
            val isPlaying = playerView.playState != SuperPlayerView.PlayerState.Paused
            val progress = playerView.currentTime
            val duration = playerView.duration
            val playRate = playerView.playRate
            val play = SeamLessPlay(isPlaying, progress.toInt(), duration.toInt(), fiMode, id
                    ?: 0, playSpeed = playRate)
            getAdapter()?.getListener()?.onSeamLessPlay(this, play, playerView, single)
        }

    }

    /**
     * Clearing isTrackShown makes isItemVisible return true for this item again.
     */
    override fun onHidden() {
        video?.isTrackShown = false
    }

    /**
     * Subclasses may return their own listener. The activity is null when the row's context is not
     * an Activity.
     */
    protected open fun createController(adapter: BaseVideoAdapter, videoData: ShortVideo): VideoHolderPlayerListener {
        return VideoHolderPlayerListener(this, adapter.getPageName(), videoData, playerView, this.itemView.context as? Activity)
    }

    /**
     * Called at play begin. A video that needs unlocking gets the locked overlay without pausing;
     * any other video has the overlay removed.
     */
    private fun showTopOverlay() {
        video?.apply {
            if (this.needUnlock().not()) {
                hideTopOverlay()
                return
            }
            val topView = playerView.showTopOverView()

            (topView as? FissionVideoTopView)?.apply {
                showLockedState()
            }
        }
    }

    /**
     * Called from progress updates past pauseThreshold. It pauses a locked video and shows the
     * share-to-unlock overlay, with this holder registered as the overlay's listener.
     */
    private fun pauseAndShowOverlay() {
        video?.apply {
            if (this.needUnlock().not()) {
                hideTopOverlay()
                return
            }
            playerView.pause()
            val topView = playerView.showTopOverView()

            (topView as? FissionVideoTopView)?.apply {
                setListener(this@BaseVideoHolder)
                showShareToUnlock()
            }
        }
    }

    private fun hideTopOverlay() {
        playerView.hideTopOverView()
    }

    fun onPlayerReady(playerView: SuperPlayerView) {

    }

    override fun onReportContent(item: String) {


    }


    /**
     * Acts only when the replay view is a TCVideoListReplayView and both the adapter and the video
     * exist; this holder becomes its listener.
     */
    fun bindReplayView() {
        val baseVideoAdapter = getAdapter() ?: return
        val videoData = video ?: return
        val baseReplayView = playerView.tipsView?.replayView
        val videoReplayView = baseReplayView as? TCVideoListReplayView
        videoReplayView?.apply {
            bindVideo(videoData, baseVideoAdapter.getActivity())
            setTcReplayViewListener(this@BaseVideoHolder)
        }
    }

    override fun onTrackEvent(platform: String, shareType: String) {
        video?.apply {
            getAdapter()?.getListener()?.onShare(this, platform, shareType)
        }
    }

    fun onPlayerAttached(playerView: SuperPlayerView) {

    }

    fun onPlayBegin(playerView: SuperPlayerView) {
        setDetailMode(true)
        showTopOverlay()
    }

    /**
     * With the adapter present, binds the replay view and shows the long share popup.
     */
    fun onPlayComplete(playerView: SuperPlayerView, auto: Boolean) {
        if (getAdapter() != null) {
            bindReplayView()
            shareLayout.showLongPopWindow()
        }
    }

    /**
     * Runs on every progress tick, so both checks repeat once their thresholds are passed. The
     * half check uses integer division: a 61 s video passes it from second 30 on. From
     * pauseThreshold seconds on, a locked video is paused again on each tick, and an unlocked one
     * only has the overlay hidden.
     */
    fun onProgressUpdate(playerView: SuperPlayerView, currentTimeSecond: Int, durationSecond: Int) {
        if (currentTimeSecond >= durationSecond / 2) {
            getAdapter()?.onPlayerBind(playerView, adapterPosition)
        }
        if (currentTimeSecond >= pauseThreshold) {
            pauseAndShowOverlay()
        }
    }

    fun onPlayEnd(playerView: SuperPlayerView, endMethod: String) {
        video?.let { videoData ->
            getAdapter()?.onPlayEnd(playerView, videoData, endMethod)
        }
    }

    /**
     * A pending autoPlay replaces the reported method with "自动播放" once and clears the flag.
     */
    fun onPlayStart(playerView: SuperPlayerView, playMethod: String, playingUrlIndex: Int?) {
        video?.let { videoData ->
            if (autoPlayPending) {
                getAdapter()?.onPlayStart(playerView, videoData, "自动播放", playingUrlIndex)
                autoPlayPending = false
            } else {
                getAdapter()?.onPlayStart(playerView, videoData, playMethod, playingUrlIndex)
            }

        }
    }

    fun onPageView(pageTitle: String, playerView: SuperPlayerView, video: ShortVideo) {
        getAdapter()?.onPageView(pageTitle, playerView, video)
    }

    fun onVideoEnd(playerView: SuperPlayerView) {
        // The `?: return` inside the argument list skips the report entirely when no video is
        // bound.
        getAdapter()?.onReplayClick(playerView, video ?: return, "视频结束")
    }

    fun onBuildEvent(builder: SensorsDataHelper.EventBuilder, playerView: SuperPlayerView, videoData: ShortVideo, playRate: Float) {
        getAdapter()?.onBuildEvent(builder, playerView, videoData, playRate)
    }

    fun reportPlayProgress(currentTimeSecond: Int, totalTimeSecond: Int) {
        video?.let { videoData ->
            getAdapter()?.onPlayProgress(playerView, videoData, currentTimeSecond, totalTimeSecond)
        }
    }

    /**
     * ControlActionListener callback: puts the overlay back in its locked state, restarts from 0,
     * and reports a replay tagged "邀请弹层".
     */
    override fun onPlayStart() {
        val player: SuperPlayerView = playerView
        video?.apply {
            (player.topOverView as? FissionVideoTopView)?.apply {
                showLockedState()
            }
            playerView.seekTo(0, true)
            getAdapter()?.onReplayClick(player, this, "邀请弹层")
        }
    }

    /**
     * Forwards the picked option for the bound video to the adapter's onOptionSelected.
     */
    override fun onReportTarget(item: String) {
        video?.apply {
            getAdapter()?.onOptionSelected(this, item)
        }
    }

    /**
     * The fission overlay's back icon. This holder only ever puts the overlay in its locked or
     * invite states, which hide the back icon, so the tap never comes and there is nothing to do.
     */
    override fun onPlayResume() {
    }

    /**
     * Passes the bound video to the listener's onVideoDelete, then tracks the invite-unlock event
     * under the page name, or under an empty name without an adapter. A null event from the
     * builder is not tracked.
     */
    override fun onPlayPause() {
        video?.apply {
            getAdapter()?.getListener()?.onVideoDelete(this)
            SensorsTracker.buildInviteUnlockEvent(getAdapter()?.getPageName() ?: "", this)?.track()
        }
    }

    /**
     * The index is ignored; the call only reports the bound video as exposed.
     */
    override fun setPosition(index: Int?) {
        video?.apply {
            getAdapter()?.onVideoExposed(this)
        }
    }

    /**
     * Forwards to onRoomAuthorAction with the source label "关注后推荐播主"; onAuthorUnfollowed uses the
     * same label with onRoomAuthorShare.
     */
    override fun onAuthorFollowed(anchor: RoomAuthor) {
        getAdapter()?.getListener()?.onRoomAuthorAction(anchor, "关注后推荐播主")
    }

    override fun onAuthorUnfollowed(anchor: RoomAuthor) {
        getAdapter()?.getListener()?.onRoomAuthorShare(anchor, "关注后推荐播主")
    }

    /**
     * The ranking badge shows only while visible is true and the position is 2 or less. Before the
     * badge is inflated, this does nothing.
     */
    override fun onFullScreenChanged(visible: Boolean) {
        if (visible && adapterPosition <= 2) {
            rankingIcon?.show()
        } else {
            rankingIcon?.hide()
        }
    }

    /**
     * Sets the follow source, media and video on the author for tracking, then passes it to
     * onAuthorLike with no position.
     */
    override fun onRetry2() {
        video?.apply {
            author?.apply {
                followType = "结束按钮"
                media = "视频"
                video4Track = this@BaseVideoHolder.video
                getAdapter()?.getListener()?.onAuthorLike(this, null)
            }
        }
    }

    fun onFollowStateChanged() {
        bindFollowView()
    }

    /**
     * Dispatches by runtime type: Tag goes to onTagClick and NewTopic to onTopicClick; other
     * LabelTag types are ignored.
     */
    override fun onLabelTagSelected(item: LabelTag) {
        video?.apply {
            if (item is Tag) {
                getAdapter()?.getListener()?.onTagClick(item, this)
            } else if (item is NewTopic) {
                getAdapter()?.getListener()?.onTopicClick(item, this)
            }
        }
    }

    override fun onAuthorListLoaded(item: AuthorList) {
        getAdapter()?.onAuthorListLoaded(item)
    }

    /**
     * The `video ?: return` leaves the whole method when no video is bound, which skips navigation
     * too. Without a listener, the click is not reported, but the quote page still opens when the
     * context is an Activity.
     */
    override fun onStockChanged(stock: VisionStock) {
        getAdapter()?.getListener()?.let { listener ->
            listener.onStockClick(stock, video ?: return)
        }

        (itemView.context as? Activity)?.apply {
            VisionNavigator.instance.navigateToQuoteDetail(this, StockHelper.toParamMap(stock))
        }
    }

    /**
     * True only when a video is bound and its isTrackShown flag is false.
     */
    override fun isItemVisible(): Boolean {
        return video?.isTrackShown?.not() ?: false
    }

    protected fun getAdapter(): BaseVideoAdapter? {
        return videoListAdapter.get()
    }

    fun openFullScreen() {
        gotoFullScreen()
    }

    fun isVideoPlaying() = playerView.isPlaying()

    fun pause() {
        playerView.pause()
    }

    fun onPause() {
        playerView.onPause()
    }

    fun autoPlay() {
        autoPlayPending = true
        resumeTask.runIfReady()
    }

    /**
     * Prepares the source through playTask without resuming it.
     */
    fun preparePlayer() {
        playTask.runIfReady()
    }


    /**
     * Loads only when the video has an image URL, the layout has a cover ImageView and the adapter
     * is alive. It uses the adapter's activity as the Glide scope and center-crops to the size
     * computed in bindCoverLayout.
     */
    private fun loadCoverImage(width: Int, height: Int) {
        video?.apply {
            val coverUrl = image
            if (coverUrl != null && coverImage != null) {
                getAdapter()?.let {
                    GlideApp.with(it.getActivity())
                            .load(coverUrl)
                            .override(width, height)
                            .placeholder(R.drawable.bg_video_cover)
                            .centerCrop()
                            .into(coverImage)
                }
            }
        }
    }


    /**
     * onFollowButtonBind always pairs this with setLowerInfoVisible of the opposite value.
     */
    private fun setAuthorInfoVisible(visibility: Boolean) {
        authorAvatar?.setVisible(visibility)
        authorNameView?.setVisible(visibility)
        organizationView?.setVisible(visibility)
        publishTimeView?.setVisible(visibility)
        vipCertificationView?.setVisible(visibility)
        followView?.setVisible(visibility)
        moreIcon.setVisible(visibility)
        topLabelView?.setVisible(visibility)
    }

    /**
     * A blank certification gives "". Otherwise the certification_dot string is prepended when the
     * publish time is non-blank or the video is top; for example, no publish time on a non-top
     * video returns the certification alone.
     */
    protected open fun formatVipCertification(videoData: ShortVideo, publishTime: String): String? {
        val vipCertificationStr = videoData.vipCertification
        return if (vipCertificationStr.isNullOrBlank()) {
            ""
        } else {
            if (publishTime.isNotBlank() || videoData.isTop()) {
                "${VisionApplication.getInstance().getString(R.string.certification_dot)}$vipCertificationStr"
            } else {
                vipCertificationStr
            }
        }
    }

    protected open fun formatPublishTime(videoData: ShortVideo): String {
        return videoData.publishDateTime.formatTimeForApp()
    }

    /**
     * The publish time is formatted first because formatVipCertification needs it to choose the
     * prefix.
     */
    protected open fun bindTimeInfo() {
        video?.apply {
            topLabelView?.let {
                it.setVisible(isTopLabelShown(this))
            }
            val publishTime = formatPublishTime(this)

            if (publishTime.isNullOrBlank()) {
                publishTimeView.hide()
            } else {
                publishTimeView.text = publishTime
                publishTimeView.show()
            }

            val vipCertification = formatVipCertification(this, publishTime)
            if (vipCertification.isNullOrBlank()) {
                vipCertificationView?.hide()
            } else {
                vipCertificationView?.show()
                vipCertificationView?.text = vipCertification
            }
        }
    }

    /**
     * Plain listeners, unlike the debounced ones set on the other views.
     */
    private fun bindClickListeners() {
        moreIcon.setOnClickListener(this)
        closeView.setOnClickListener(this)
    }

    private fun bindComment(videoData: ShortVideo) {
        bindCommentCount(videoData)
    }

    private fun setLowerInfoVisible(visibility: Boolean) {
        nicknameView?.setVisible(visibility)
        topTagView?.setVisible(visibility)
        closeView.setVisible(visibility)
        topFlagView?.setVisible(visibility)
    }

    protected open fun isTopLabelShown(item: ShortVideo) = item.isTop()

    /**
     * In the lower layout, topTagView holds the formatted publish time and topFlagView marks top
     * videos.
     */
    private fun bindTopTag() {
        video?.apply {
            val publishTime = formatPublishTime(this)
            topTagView?.text = publishTime
            topFlagView?.setVisible(isTop())
        }
    }

    private fun bindNicknameView() {
        video?.apply {
            nicknameView?.text = author?.nickname
        }
    }

    /**
     * With follow enabled, it shows the upper block: avatar, name, follow button, time and
     * organization. Otherwise it shows the lower block: nickname and time. The close button that
     * setLowerInfoVisible(true) just showed is then hidden again.
     */
    protected fun onFollowButtonBind() {
        if (isFollowEnabled()) {
            setAuthorInfoVisible(true)
            setLowerInfoVisible(false)
            bindAvatar()
            bindAuthorName()
            bindFollowView()
            bindTimeInfo()
            bindOrganization()
        } else {
            setLowerInfoVisible(true)
            setAuthorInfoVisible(false)
            bindNicknameView()
            bindTopTag()
            hideCloseButton()
        }
    }

    /**
     * Live state is shown only when canShowAuthor allows it and the video is live; a missing
     * vipType becomes 0.
     */
    private fun bindAvatar() {
        video?.apply {
            val vipType = author?.vipType ?: 0
            val isLiving = canShowAuthor() && isLiving

            authorAvatar?.bind(author?.avatar, vipType, isLiving, isLiving, author?.pendantImage)
            authorAvatar?.setDebouncedClick(500L, this@BaseVideoHolder)

        }
    }

    private fun bindAuthorName() {
        video?.apply {
            authorNameView?.text = author?.nickname
            authorNameView?.setDebouncedClick(500L, this@BaseVideoHolder)
        }
    }


    /**
     * The title depends on needUnlock, so refreshUnlockState calls this again once the video is
     * unlocked.
     */
    private fun bindTitle() {
        video?.apply {
            val needUnlock = needUnlock()
            val isOriginal = isOriginal ?: false
            titleView?.text = VideoTitleBar.buildTitle(title, isOriginal, needUnlock)
        }
    }

    /**
     * Shown only for a non-blank organization name when shouldShowFollow is true, which it is not
     * unless a subclass overrides it.
     */
    private fun bindOrganization() {
        video?.apply {
            val content = author?.organizationName
            if (!content.isNullOrBlank() && shouldShowFollow()) {
                organizationView?.show()
                organizationView?.text = content
            } else {
                organizationView?.hide()
            }
        }
    }

    /**
     * Needs an Activity context. In fission mode, the event's jumpUrl picks the target: the app's
     * own scheme goes through the URL router, http and https open the web view, and anything else
     * opens nothing. The tag click is tracked in all three cases. Otherwise the topic detail
     * opens, with "" as the title fallback, and the listener is told through showVideoDetail.
     */
    protected open fun onTagClick() {
        video?.let { videoData ->
            val context = itemView.context as? Activity ?: return
            if (isFissionMode()) {
                videoData.event?.apply {
                    val jumpUrl = this.jumpUrl
                    if (jumpUrl != null) {
                        if (jumpUrl.startsWith("brisazo://")) {
                            BrisazoUrlRouter.getJumpMessage(jumpUrl)?.let { jumpMessage ->
                                if (jumpMessage.type == PageType.UN_KNOW) {
                                    // An unknown page type starts an update check, and the launch
                                    // still follows.
                                    UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                                }
                                Intent().apply {
                                    putExtra("JumpMessage", jumpMessage)
                                }.also { intent ->
                                    NotificationCenter.launch(context, VisionNavigator.instance.buildLaunchIntents(context, intent))
                                }
                            }
                        } else if (jumpUrl.startsWith("http://") || jumpUrl.startsWith("https://")) {
                            val webViewIntent = Intent(context, WebViewActivity::class.java)
                            val webViewData = WebViewData.Builder(jumpUrl).canShowH5Title(true).build()
                            webViewIntent.putExtra(WebViewActivity.webDataKey, webViewData)
                            context.startActivity(webViewIntent)
                        }
                    }
                }
                EventTracker.trackEventTagClick(getAdapter()?.getPageName() ?: "", video = videoData)
            } else {
                // 打开话题详情
                videoData.topic?.apply {
                    context.startActivity(SquareTopicDetailActivity.createIntent(context, id, title
                            ?: ""))
                    getAdapter()?.getListener()?.showVideoDetail(videoData)
                }
            }
        }
    }

    private fun onFollowClick() {
        video?.apply {
            author?.let { author ->
                getAdapter()?.getListener()?.onAuthorLike(author, adapterPosition)
            }
        }
    }

    /**
     * Sets media on the author before passing it to onRoomAuthorFollow.
     */
    private fun openAuthorProfile() {
        video?.apply {
            author?.apply {
                media = "视频"
                getAdapter()?.getListener()?.onRoomAuthorFollow(this)
            }
        }
    }

    /**
     * Only a video not yet liked shows the "点赞" bubble. The like state flips when the bounce
     * animation ends, not on tap; null counts as not liked, so it becomes true. updateLikeCount
     * returns the new count, and the current second is stored before onVideoFollow reports it.
     */
    private fun onLikeClick() {
        video?.let { videoData ->
            if (videoData.isDigged != true) {
                setBubbleText("点赞")
                shareLayout.showShortPopWindow()
            }
            val animatorSet = createScaleBounceSet(likeIcon)
            val callback = AnimatorCallbackListener()
            callback.setEndListener {
                videoData.isDigged = !(videoData.isDigged ?: false)
                videoData.diggCount = updateLikeCount(
                        videoData.isDigged ?: false,
                        likeCountView,
                        videoData.diggCount ?: 0
                )
                getAdapter()?.getListener()?.let { listener ->
                    videoData.currentTimeSecond = playerView.currentTime.toInt()
                    listener.onVideoFollow(videoData)
                }
            }
            animatorSet.addListener(callback)
            animatorSet.start()
        }
    }

    private fun bindLikeState(videoData: ShortVideo?) {
        videoData?.let {
            val isDigged = it.isDigged ?: false
            setLikeIconState(isDigged, likeIcon)
        }
    }

    private fun onCloseClick() {
        showMoreDialog()
    }

    /**
     * The icon text set by bindFollowButton is the state. Arrow down expands the recommended
     * authors and arrow up collapses them; both store isShowAuthors on the video so a rebind keeps
     * it. The more icon opens the video menu, and any other text opens the more dialog.
     */
    private fun onExpandAuthorsClick() {
        val actionText = moreIcon.text

        if (actionText == appContext.getString(R.string.icon_arrow_down)) {
            video?.isShowAuthors = true
            moreIcon.text = appContext.getString(R.string.icon_arrow_up)
            bindRecommendAuthors()
            getAdapter()?.getListener()?.onFollowChanged(true)
        } else if (actionText == appContext.getString(R.string.icon_arrow_up)) {
            video?.isShowAuthors = false
            moreIcon.text = appContext.getString(R.string.icon_arrow_down)
            bindRecommendAuthors()
            getAdapter()?.getListener()?.onFollowChanged(false)
        } else if (actionText == appContext.getString(R.string.icon_more)) {
            openMoreMenu()
        } else {
            showMoreDialog()
        }
    }

    private fun openMoreMenu() {
        video?.apply {
            getAdapter()?.getListener()?.onVideoShow(this)
        }
    }

    fun onPlayPause(playerView: SuperPlayerView, pauseMethod: String) {

        video?.let { videoData ->
            getAdapter()?.onPlayPause(playerView, videoData, pauseMethod)
        }

    }

    /**
     * Only wires the container's click with a 300 ms debounce; onRightActionClick reads the video
     * at tap time.
     */
    private fun bindRightActions(videoData: ShortVideo) {
        rightActionsContainer.setDebouncedClick(300L, this)
    }

    private fun onRightActionClick() {
        video?.let { videoData ->
            getAdapter()?.getListener()?.let { listener ->
                videoData.currentTimeSecond = playerView.currentTime.toInt()
                listener.onShare(videoData)
            }
        }

    }

    private fun bindBottomInfo(videoData: ShortVideo) {
        bindLike()
        likeView?.setDebouncedClick(500L, this)
    }

    /**
     * When isOwnerVideoCheck is on and an anchor user views their own video, the more icon appears
     * and the method stops. Otherwise an arrow shows only for a followed author with follow
     * enabled and recommended authors, pointing up when isShowAuthors is set.
     */
    private fun bindFollowButton() {
        video?.apply {
            val isFollowed = author?.isFollowed ?: false
            if (isOwnerVideoCheck()) {
                val user = UserHelper.getUser()
                if (user.isAnchorUser() && authorUid == UserHelper.getUser().userId) {
                    moreIcon.show()
                    moreIcon.text = appContext.getString(R.string.icon_more)
                    return
                }
            }

            if (isFollowed && isFollowEnabled() && hasRecommendAuthors()) {
                if (isShowAuthors) {
                    moreIcon.show()
                    moreIcon.text = appContext.getString(R.string.icon_arrow_up)
                } else {
                    moreIcon.show()
                    moreIcon.text = appContext.getString(R.string.icon_arrow_down)
                }
            } else {
                moreIcon.hide()
            }
        }
    }

    /**
     * Unlike bindRecommendAuthors, this rebinds the list data and resets its position on every
     * call where the list should show.
     */
    override fun onPrepared() {
        video?.let { videoData ->
            bindFollowButton()
            val authors = videoData.recommendAuthors
            if (authors != null && videoData.isShowAuthors) {
                ensureAuthorListHolder()
                authorListContainer?.show()
                authorListHolder?.bind(authors, this)
                authorListHolder?.setPosition(null)
                return
            }
            authorListContainer?.hide()
        }
    }

    /**
     * Binds data only on the first inflation; later expands just show the container with whatever
     * it already holds.
     */
    private fun bindRecommendAuthors() {
        video?.let { videoData ->
            val authors = videoData.recommendAuthors
            if (authors != null && videoData.isShowAuthors) {
                if (authorListContainer != null) {
                    authorListContainer?.show()
                } else {
                    ensureAuthorListHolder()
                    authorListContainer?.show()
                    authorListHolder?.bind(authors, this)
                }
            } else {
                authorListContainer?.hide()
            }
        }
    }

    /**
     * A ViewStub can be inflated only once, so the null check keeps a second inflate from
     * throwing.
     */
    private fun ensureAuthorListHolder() {
        if (authorListContainer != null) {
            return
        }
        val appContext = VisionApplication.getInstance().applicationContext
        authorListContainer = authorListStub.inflate() as ViewGroup
        authorListContainer?.setBackgroundColor(appContext.resources.getColor(R.color.window_background))
        authorListHolder = InfoFlowAuthorListHolder(authorListContainer!!)
    }

    /**
     * Without an adapter, or when isPlayerAllowed is false, the badge is left as it is. Positions
     * above 2 hide it, and positions 0 to 2 show the matching badge.
     */
    private fun bindRanking(position: Int) {
        val adapter = getAdapter()
        if (adapter == null || !adapter.isPlayerAllowed()) {
            return
        }
        if (position > 2) {
            rankingIcon?.hide()
            return
        }
        bindRankingIcon(position)
    }

    private fun bindRankingIcon(position: Int) {
        ensureRankingIcon()
        rankingIcon?.show()
        rankingIcon?.setImageResource(rankingIconRes(position))
    }

    private fun ensureRankingIcon() {
        if (rankingIcon != null) {
            return
        }
        rankingIcon = rankingStub.inflate() as? ImageView
    }

    /**
     * Maps 0 and 1 to their own badges; any other position gets the third.
     */
    fun rankingIconRes(position: Int): Int {
        return when (position) {
            0 -> R.drawable.icon_video_ranking_1
            1 -> R.drawable.icon_video_ranking_2
            else -> R.drawable.icon_video_ranking_3
        }
    }

    /**
     * Fission mode requires event to be non-null and throws otherwise. In normal mode the tag
     * shows only for a topic with a non-blank title.
     */
    private fun bindTopic(videoData: ShortVideo) {
        if (!canShowTopic(videoData)) {
            tagView?.hide()
            return
        }

        if (isFissionMode()) {
            tagView?.show()
            tagView?.setTodayTagEventData(videoData.event!!)
            tagView?.setDebouncedClick(500L, this)
            return
        }

        if (videoData.topic?.title.isNullOrBlank()) {
            tagView?.hide()
        } else {
            tagView?.show()
            tagView?.setDebouncedClick(500L, this)
            tagView?.setTopicTag(videoData.topic!!)
        }
    }

    /**
     * 0 shows the comment label instead of a number, and null clears the text.
     */
    private fun bindCommentCount(videoData: ShortVideo) {
        val value = videoData.commentCount
        when (value) {
            0 -> commentCountView.setText(R.string.comment)
            null -> commentCountView.text = null
            else -> commentCountView.text = value.formatTenThousands()
        }
    }

    /**
     * A zero count shows the like label and a null count clears the text; the color depends on
     * whether isDigged is true.
     */
    private fun bindLikeCount(videoData: ShortVideo?) {
        videoData?.apply {
            val text: String? = when {
                diggCount == 0 -> appContext.getString(R.string.like)
                else -> diggCount?.formatTenThousands()
            }
            likeCountView.text = text
            val color = if (isDigged == true) {
                R.color.video_list_has_like_count
            } else {
                R.color.video_list_no_like_count
            }
            likeCountView.setTextColor(appContext.resources.getColor(color))
        }
    }

    private fun ensureQuoteTagLayout() {
        if (quoteTagLayout != null) {
            return
        }
        val view = quoteTagStub.inflate()
        quoteTagLayout = view as? QuoteTagLayout

    }

    /**
     * Without an adapter, nothing changes. The quote layout is inflated only when titles are shown
     * and stocks exist; otherwise an existing layout is hidden.
     */
    private fun bindStockTags() {
        val adapter = getAdapter() ?: return
        if (!adapter.showTitle || video?.stocks.isNullOrEmpty()) {
            quoteTagLayout?.hide()
            return
        }
        val stocks = video?.stocks
        ensureQuoteTagLayout()
        quoteTagLayout?.bindStocks(stocks, this)
    }

    /**
     * EventBus handler for quote updates. It updates the quote layout only while the Activity is
     * alive, the event carries a stock and the adapter shows titles. A context that is not an
     * Activity also leads to unregistering.
     */
    @Subscribe
    fun onNewStock(event: StockEvent) {
        val activity = itemView.context as? Activity
        if (activity != null && !activity.isDestroyed) {
            val stock = event.stock
            if (stock != null) {
                val adapter = getAdapter()
                if (adapter != null) {
                    if (!adapter.showTitle) {
                        return
                    }
                    quoteTagLayout?.updateStock(stock)
                }
            }
            return
        }
        // the page is gone, stop receiving quote updates
        EventBus.getDefault().unregister(this)
    }

    /**
     * With no video bound, this does nothing.
     */
    private fun setBubbleText(content: String) {
        video?.apply {
            bubbleTip = content
        }
    }

    /**
     * Needs an Activity context and a bound video; this holder is set as the dialog's listener.
     */
    private fun showMoreDialog() {
        val activity = itemView.context as? Activity ?: return
        video?.apply {
            val dialog = CommentMoreOptionDialog(activity, null)
            dialog.listener = this@BaseVideoHolder
            dialog.setData(this)
            dialog.show()
        }
    }

    /**
     * Only tip source 20 sets the bubble and shows the long share popup; other values are ignored.
     */
    fun onPlayTip(from: Int) {
        if (from == 20) {
            setBubbleText("播放结束前")
            shareLayout.showLongPopWindow()
        }
    }

    /**
     * Unregisters the old controller's lifecycle before replacing it; with the adapter or the
     * video missing, the old controller stays.
     */
    private fun releasePlayerController() {
        val adapter = getAdapter() ?: return
        val videoData = video ?: return
        controller?.unregisterLifecycle()
        controller = createController(adapter, videoData)
    }

    /**
     * Acts only when this holder's player is the current one; once the video no longer needs
     * unlocking, removes the overlay, rebuilds the title without the lock, and resumes if not
     * playing.
     */
    fun refreshUnlockState() {
        video?.let { videoData ->
            val player = getAdapter()?.getPlayManager()?.currentHolder?.playerView
                    ?: return
            if (player != playerView) {
                return
            }
            if (videoData.needUnlock().not()) {
                hideTopOverlay()
                bindTitle()
                if (!playerView.isPlaying()) {
                    playerView.resume()
                }
            }
        }
    }

    /**
     * Refreshes the count text and color, then the icon state, from the bound video.
     */
    fun bindLike() {
        bindLikeCount(video)
        bindLikeState(video)
    }
}
