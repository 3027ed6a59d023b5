/*
 * Runs a landscape full-screen short-video page. It reads a start video and an optional
 * seamless-play state, plays the selected video in a SuperPlayerView, and lists neighbouring
 * videos in a horizontal FullscreenAdapter that slides in from the right. Selecting a video
 * rebinds the title, author, like, favourite, follow and share controls, then restarts playback
 * and the follow-prompt timers. Like, favourite and follow changes update the shared ShortVideo
 * objects, go to the presenter, and are announced on EventBus. The video list and play state are
 * kept in FullscreenVideoModel across recreation, and subclasses supply the presenter, paging
 * through onVideoSwitch, and extra saved state.
 */
package com.brisazo.vision.vsnapp.hFullscreen.activity

import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.widget.AppToast
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewStub
import android.view.Window
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.TextView
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.bumptech.glide.request.RequestOptions
import com.brisazo.data.follow.FollowResponse
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.isVisible
import com.brisazo.vision.ktx.onClickDelayed
import com.brisazo.vision.ktx.runDelayed
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.vsnapp.ImageLoader
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.common.comment.widght.CommentPopup
import com.brisazo.vision.vsnapp.events.FollowAuthorEvent
import com.brisazo.vision.vsnapp.events.LikeEvent
import com.brisazo.vision.vsnapp.hFullscreen.adapter.FullscreenAdapter
import com.brisazo.vision.vsnapp.hFullscreen.widght.FavoriteEvent
import com.brisazo.vision.vsnapp.hFullscreen.widght.FullscreenWidget
import com.brisazo.vision.vsnapp.immersive.ImmersiveView
import com.brisazo.vision.vsnapp.immersive.data.SeamLessPlay
import com.brisazo.vision.vsnapp.immersive.model.FullscreenVideoModel
import com.brisazo.vision.vsnapp.immersive.presenter.BaseImmersivePresenter
import com.brisazo.vision.vsnapp.me.LoginChecker
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.preferences.CountdownTimer
import com.brisazo.vision.vsnapp.preferences.FollowTracker
import com.brisazo.vision.vsnapp.preferences.PageTracker
import com.brisazo.vision.vsnapp.preferences.PlayPosition
import com.brisazo.vision.vsnapp.preferences.TrackingHelper
import com.brisazo.vision.vsnapp.preferences.VideoFilter
import com.brisazo.vision.vsnapp.support.OrientationDetector
import com.brisazo.vision.vsnapp.support.sharesdk.ShareDialog
import com.brisazo.vision.vsnapp.support.sharesdk.ShareListener
import com.brisazo.vision.vsnapp.support.tcplayer.PlayStateStore
import com.brisazo.vision.vsnapp.support.tcplayer.PlaybackController
import com.brisazo.vision.vsnapp.support.tcplayer.TCFullScreenReplayView
import com.brisazo.vision.vsnapp.support.tcplayer.TCFullscreenControllerView
import com.brisazo.vision.vsnapp.support.widget.CornerTransform
import com.brisazo.vision.vsnapp.utils.ShareHelper
import com.brisazo.vision.vsnapp.utils.TimeFormatter
import com.brisazo.vision.vsnapp.utils.ViewHelper
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.cover.BaseCoverView
import com.tencent.liteav.demo.play.tips.replay.BaseReplayView
import com.belromex.logutil.LogUtil
import kotlinx.android.synthetic.main.activity_h_fullscreen_video.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import q.rorbin.badgeview.DisplayUtil
import java.lang.ref.WeakReference

abstract class BaseFullscreenVideoActivity<P : BaseImmersivePresenter<*>> : VisionBaseActivity<P>(),
    FullscreenAdapter.Listener,
    ImmersiveView,
    OrientationDetector.Listener,
    TCFullScreenReplayView.ReplayListener, PlaybackController,
    BaseReplayView.OnReplayClickListener {

    /**
     * Callers fill a launching Intent here; the keys written are the same ones readSavedState
     * reads back.
     */
    companion object StartArgs {

        fun putExtras(
            intent: Intent,
            startVideo: ShortVideo,
            seamLessPlay: SeamLessPlay,
            index: Int = 0
        ) {
            // Only the start video and seamless state are stored; the index argument is not
            // written to the intent.
            intent.putExtra("key_start_video", startVideo)
            intent.putExtra("key_seamless_play", seamLessPlay)
        }
    }

    override fun onCodeMessage(error: Int, msg: String?) {
    }


    /**
     * This is the video now bound to the controls. prepareVideo assigns it after starting or
     * deferring playback, so it trails the adapter's selection for the length of one bind.
     */
    protected var currentVideo: ShortVideo? = null
    lateinit var videoAdapter: FullscreenAdapter
    /**
     * When non-null, the first prepared video starts playback or shows a cover from this state.
     * After that playback begins, the field is set to null, so later videos play at once.
     */
    protected var seamLessPlay: SeamLessPlay? = null
    private var superPlayerView: SuperPlayerView? = null
    /**
     * This is the extra horizontal pixel offset added to the screen width when parking the
     * slide-in list off-screen. It is 0 until loadInitialVideos sets it from cached videos.
     */
    var screenOffset = 0
        private set
    private var controlBar: View? = null
    private var mockSeekBar: SeekBar? = null
    private var positionText: TextView? = null
    private var durationText: TextView? = null
    private lateinit var videoProgress: AppCompatSeekBar
    private var controllerView: TCFullscreenControllerView? = null
    private var coverView: BaseCoverView? = null
    private lateinit var orientationDetector: OrientationDetector
    private var playerListener: PlayerListener? = null
    /**
     * This is a playback reason handed to the next PlayerListener only; createPlayerListener
     * consumes it and resets it to null.
     */
    private var pendingPlayReason: String? = null
    /**
     * This fixed page label is passed to every analytics, tracking and PlayerListener call in this
     * class.
     */
    private val pageName: String
        get() = "横版全屏页"

    /**
     * The popup is created on first use and then reused for every later like.
     */
    private var commentPopup: CommentPopup? = null

    /**
     * The dialog is held weakly so that isLoginDialogShowing can ask about it without keeping a
     * dismissed fragment alive.
     */
    private var loginDialogRef: WeakReference<LoginDialogFragment>? = null

    /**
     * Subclasses load more videos here. switchVideo passes the adapter's last video as the first
     * argument and its own argument as the second.
     */
    abstract fun onVideoSwitch(oldVideo: ShortVideo, newVideo: ShortVideo)

    /**
     * The no-title window feature is requested before super.onCreate and before setContentView,
     * because window features cannot be changed once content exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        LogUtil.log("FullscreenVideo", "===onCreate")
        // 禁用标题
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // If no start video has been read by the time super.onCreate returns, the page finishes
        // without registering on EventBus or inflating a layout.
        if (currentVideo == null) {
            finish()
            return
        }

        EventBus.getDefault().register(this)

        // This marks the start video's bubble state with a fixed value; showCommentPopup later
        // sets a different one when the user likes a video.
        currentVideo!!.bubbleTip = "无"
        // The orientation carried over in the seamless state wins; landscape is the default.
        requestedOrientation = seamLessPlay?.requestedOrientation ?: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // 全屏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        PageTracker.DisplayUtils.setFullScreen(this)
        setContentView(R.layout.activity_h_fullscreen_video)

        // The detector is created here but only enabled in resumePlayback, so orientation changes
        // are ignored until the page resumes.
        orientationDetector = OrientationDetector(this).apply {
            setListener(this@BaseFullscreenVideoActivity)
        }

        setupClickListeners()
        initPlayer()

        loadInitialVideos()

        // The slide-in list is only opened by the drag handle and paged by its load-more listener,
        // so pull-to-refresh is turned off.
        horizon_refresh.setEnablePullToRefresh(false)
    }

    /**
     * Follow changes made on other pages or items refresh the icon only when they concern the
     * author of the video now playing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAuthorSuccess(event: FollowAuthorEvent) {
        if (event.userId == currentVideo?.author?.userId) {
            currentVideo?.author?.isFollowed = event.followed
            updateFollowIcon(event.followed)
        }
    }


    /**
     * All these listeners rely on the views from setContentView and on videoAdapter, so this must
     * run after the layout is set and before anything can fire.
     */
    private fun setupClickListeners() {
        icon_back.setOnClickListener { close() }
        // Dragging the handle to its limit opens the list. The list moves from its parked spot
        // (screen width plus screenOffset, -282) to (0, 0), matching what resetHideLayout set, and
        // the handle is hidden.
        full_video_drag_layout.setMoveMaxListener {
            horizon_refresh.visibility = View.VISIBLE
            hideController()
            full_video_hide_rv_layout.visibility = View.VISIBLE
            full_video_drag_layout.visibility = View.GONE
            horizon_refresh.animateTranslation(
                resources.displayMetrics.widthPixels * 1f + screenOffset,
                0f,
                -282f,
                0f
            )
        }

        // A tap on the handle does the same slide-in as a full drag, and also reports the tap
        // together with the current playback time.
        full_video_drag_layout.setOnclick {
            horizon_refresh.visibility = View.VISIBLE
            hideController()
            full_video_hide_rv_layout.visibility = View.VISIBLE
            full_video_drag_layout.visibility = View.GONE
            horizon_refresh.animateTranslation(
                resources.displayMetrics.widthPixels * 1f + screenOffset,
                0f,
                -282f,
                0f
            )

            reportRecommendClick(currentVideo!!, superPlayerView)
        }

        // Tapping the dim area behind the open list slides it back out along the reverse path.
        full_video_hide_rv_layout.setOnClickListener {
            hideController()
            slideOutEnticeFollow()
        }
        // Reaching the end of the list asks the subclass for more videos, unless a load is already
        // running.
        full_video_recycler.loadMoreListener = {
            if (!videoAdapter.isLoadingMore) {
                switchVideo(videoAdapter.lastVideo)
            }
        }
        // This click does not toggle the like itself; updateDiggState does that when onLikeClicked
        // arrives. Before that, if the video is not yet liked, the controller stays up for 6000 ms
        // and the comment popup shows for the same 6000 ms.
        icon_like.setOnClickListener {
            var item = videoAdapter.selectedVideo
            if (item?.isDigged == false) {
                controllerView?.setDelayHideTime(6000)
                controllerView?.show()
                showCommentPopup(icon_share)
            }
            controllerView?.show()
            presenter.onVideoSelected(videoAdapter.selectedVideo)
        }

        // Guests get the login dialog instead of a favourite toggle, and nothing is queued to run
        // after login.
        icon_collect.setOnClickListener {
            if (UserHelper.isLoginUser()) {
                toggleFavorite(videoAdapter.selectedVideo)
            } else {
                showLoginDialog()
            }
        }

        ll_follow_container.onClickDelayed(500) {
            followAuthor()
        }

    }


    /**
     * Playback pauses and the screen turns to portrait while the dialog shows. The dismiss
     * callback turns back to landscape, resumes playback and drops the reference, so onResume can
     * skip resuming while the dialog is still up.
     */
    private fun showLoginDialog() {
        pausePlayback()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        LoginDialogFragment.show(supportFragmentManager)
            ?.apply {
                setOnDismiss(fun() {
                    this@BaseFullscreenVideoActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    resumePlayback()
                    loginDialogRef?.clear()
                    loginDialogRef = null
                })
                loginDialogRef = WeakReference(this)
            }
    }

    /**
     * This is false when no dialog was shown, when it has been collected, or when its Dialog is
     * not showing.
     */
    private fun isLoginDialogShowing(): Boolean {
        val isShowing = loginDialogRef?.get()?.dialog?.isShowing ?: false
        LogUtil.log("FullscreenVideo", "===isShowingLoginDialog, isShowing: $isShowing")
        return isShowing
    }

    override fun onLikeClicked() {
        updateDiggState(videoAdapter.selectedVideo)
    }

    override fun onLikeReset() {
        updateLikeIcon(false)
    }

    /**
     * toggleFavorite has already flipped isFavorited, so the icon, toast and FavoriteEvent here
     * all describe the new state.
     */
    override fun onCollectClicked() {
        (videoAdapter.selectedVideo)?.let {
            controllerView?.show()
            updateCollectIcon(it.isFavorited ?: false)
            // The analytics flag is the opposite of the new favourite state.
            reportShareClick(if (it.isFavorited == true) "否" else "是")
            AppToast.showToast(if (it.isFavorited == true) "收藏成功" else "取消收藏")
            EventBus.getDefault().post(FavoriteEvent(it))
        }
    }

    override fun onCollectReset() {
        updateCollectIcon(false)
    }

    // Presenter
    override fun onVideoListLoaded(result: ShortVideoData?) {
        // The raw page size, not the filtered size, decides whether paging ends. For example, with
        // pageSize 10, a page of 10 items of which 4 pass the filter keeps paging; if the adapter
        // then holds under 10 items, the next page is requested using the last raw item.
        val list = result?.list ?: emptyList()
        val filteredList = list.filter { VideoFilter.Predicate.accept(it) }
        videoAdapter.appendVideos(filteredList)

        if (list.size < presenter.pageSize) {
            videoAdapter.finishLoadMore()
        } else if (videoAdapter.items.size < 10) {
            // This chains page requests until the adapter holds at least 10 videos or a short page
            // arrives.
            switchVideo(list[list.size - 1])
        }
    }

    /**
     * Fresh data is copied into the current video only when the ids match. Any action deferred
     * until after login runs once here and is then cleared.
     */
    override fun onVideoUpdated(video: ShortVideo?) {
        if (video == null) return
        val current = currentVideo ?: return
        if (video.id != current.id) return
        current.author?.isFollowed = video.author?.isFollowed ?: false
        updateFollowIcon(current.author?.isFollowed ?: false)
        current.isDigged = video.isDigged
        current.diggCount = video.diggCount
        updateLikeFromVideo(current)
        current.isFavorited = video.isFavorited
        updateCollectIcon(current.isFavorited ?: false)
        if (video_replay_view.isVisible) {
            video_replay_view.setVideo(currentVideo)
        }
        pendingAction?.invoke()
        pendingAction = null
    }

    /**
     * The new follow state is the inverse of the stored one, and an unknown (null) state counts as
     * not followed. So false or null becomes true, and true becomes false.
     */
    override fun onFollowResult(result: FollowResponse?) {
        val resp = result ?: return
        val anchor = currentVideo?.author ?: return
        val followed = anchor.isFollowed?.not() ?: true
        AppToast.showToast(
            if (followed) R.string.anchor_success_followed
            else R.string.anchor_cancel_followed
        )
        anchor.isFollowed = followed
        EventBus.getDefault().post(FollowAuthorEvent(followed, resp.followId ?: ""))
        updateFollowIcon(currentVideo!!.author?.isFollowed ?: false)
        reportFullscreenClick(anchor.isFollowed == true)
        controllerView?.show()
        // The adapter update runs through runDelayed rather than inline.
        runDelayed {
            videoAdapter.updateFollow(resp.followId ?: "", followed)
        }
    }

    override fun onLoadEmpty() {
    }

    override fun onVideoListRefreshed(data: ShortVideoData?) {
    }

    /**
     * The reply action opens the share dialog for the adapter's selected video at the time of the
     * tap, not at the time the popup opened.
     */
    private fun showCommentPopup(anchorView: IconFontView) {
        currentVideo?.bubbleTip = "点赞"
        if (commentPopup == null) {
            commentPopup = CommentPopup(this)
        }
        commentPopup?.apply {
            setOnReply(fun() {
                videoAdapter.selectedVideo?.run {
                    showShareDialog(this)
                }
            })
            show(anchorView, 6000L)
        }
    }

    private fun dismissCommentPopup() {
        commentPopup?.dismiss()
    }

    /**
     * When diggCount is null it counts as 0, so a like gives 1 and an un-like gives -1. The
     * LikeEvent carries the new state and count, with 0 and an empty user id standing in for
     * missing values.
     */
    private fun updateDiggState(video: ShortVideo?) {
        video?.let {
            // Only the change to liked plays the bounce animation; both branches toggle the flag
            // the same way.
            if (it.isDigged == false) {
                toggleDigg(video)
                ViewHelper.bounce(icon_like).start()
            } else {
                toggleDigg(video)
            }
            // toggleDigg has run in both branches, so isDigged holds the new state here: a newly
            // liked video gains 1 and an un-liked one drops by 1.
            it.diggCount = (it.diggCount ?: 0) + if (it.isDigged != true) -1 else 1
            EventBus.getDefault().post(
                LikeEvent(
                    it.id ?: 0L,
                    it.author?.userId ?: "",
                    it.isDigged ?: false,
                    it.diggCount ?: 0
                )
            )
        }
    }


    private fun toggleDigg(video: ShortVideo) {
        // An unknown state counts as not liked, so null becomes true.
        video.isDigged = when (video.isDigged) {
            null -> true
            else -> !video.isDigged!!
        }
        reportLikeClick()

        updateLikeIcon(video.isDigged ?: false)
    }

    /**
     * The two states differ only in icon-font glyph and colour: yellow when liked, white when not.
     */
    private fun updateLikeIcon(liked: Boolean) {
        val icon: String
        val color: Int
        if (liked) {
            color = R.color.common_yellow
            icon = "\ue6ff"
        } else {
            icon = "\ue702"
            color = R.color.white
        }
        icon_like.setTextColor(ContextCompat.getColor(icon_like.context, color))
        icon_like.text = icon
    }

    /**
     * null and false both become true and true becomes false; the presenter is told after the flag
     * changes.
     */
    private fun toggleFavorite(video: ShortVideo?) {
        video?.let {
            video.isFavorited = (video.isFavorited == null) || video.isFavorited == false
            presenter.onVideoAction(video)
        }
    }

    private fun hideController() {
        controllerView?.hide()
    }

    /**
     * The argument reaches onVideoSwitch as its second parameter, after the adapter's last video.
     */
    protected open fun switchVideo(oldVideo: ShortVideo) {
        onVideoSwitch(videoAdapter.lastVideo, oldVideo)
    }

    /**
     * This runs before loadInitialVideos, so the first resetHideLayout here uses a screenOffset of
     * 0. bindVideo parks the list again once the real offset is known.
     */
    private fun initPlayer() {
        superPlayerView = super_player_view
        superPlayerView?.run {
            // If the player's control view is not a TCFullscreenControllerView, controllerView
            // stays null and every controller call in this class does nothing.
            controllerView = controlView as? TCFullscreenControllerView
            controllerView?.setIconVisible(false)
            this@BaseFullscreenVideoActivity.coverView = coverView
            this@BaseFullscreenVideoActivity.coverView?.setCanShowPlayBtn(false)
            videoProgress = video_progress
            // Each selection in the adapter also loads that video's cover into the drag-handle
            // preview.
            videoAdapter = full_video_recycler.let {
                FullscreenAdapter(it).also {
                    it.setListener(this@BaseFullscreenVideoActivity)
                    it.setOnVideoSelected { bindDragPreview(it) }
                }
            }
            full_video_recycler.run {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                this.adapter = videoAdapter
            }
            resetHideLayout()
            // The replay view is put in the same state that hideReplayView sets.
            setVisible(video_replay_view)
        }
    }

    override fun onOrientationChanged(orientation: Int) {
        if (!OrientationDetector.isAutoRotateOn(this)) {
            return
        }
        // Only auto-rotate users can leave by turning the device: reported values 1 and 9 close
        // the page, and every other value is ignored.
        if (orientation == 1 || orientation == 9) {
            close()
        }
    }

    override fun onOrientationReset() {
        resetHideLayout()
    }

    private fun bindDragPreview(item: ShortVideo) {
        loadDragImage(item)
    }

    /**
     * Subclasses may change the threshold; by default a start list with fewer than 10 videos
     * requests another page straight away.
     */
    protected open fun shouldLoadMore(initVideos: List<ShortVideo>): Boolean {
        return initVideos.size < 10
    }

    /**
     * The cover is centre-cropped with 6 dp rounded corners.
     */
    private fun loadDragImage(item: ShortVideo) {
        val options = RequestOptions().centerCrop()
            .transform(CornerTransform(DisplayUtil.dp2px(getContext(), 6f)))
        ImageLoader.with(this)
            .load(item.image)
            .apply(options)
            .into(full_video_drag_img)
    }

    /**
     * Nothing happens when the model holds no cached list. Subclasses get the unfiltered list,
     * while the adapter gets only videos that pass VideoFilter.
     */
    private fun loadInitialVideos() {
        FullscreenVideoModel.cachedVideos()?.let {
            setSharedVideos(it)

            val list = it.filter { VideoFilter.Predicate.accept(it) }
            presenter.setPosition(FullscreenVideoModel.cachedPosition())
            videoAdapter.videos = list
            // The start video is found in the filtered list by id, and the adapter is told to
            // select it.
            val currentIndex = list.indexOfFirst { it.id == currentVideo?.id }
            videoAdapter.selectItem(currentIndex, videoAdapter.items[currentIndex].id)
            // The next page is requested with the last unfiltered video, even when the filter
            // removed that video.
            if (shouldLoadMore(list)) {
                switchVideo(it[it.size - 1])
            }
            screenOffset = PageTracker.DisplayUtils.getScreenOffset(this, true)
        }
    }

    protected open fun setSharedVideos(sharedVideos: List<ShortVideo>) {

    }

    /**
     * The current video is fetched again by id (0 when the id is missing); the answer comes back
     * through onVideoUpdated.
     */
    override fun loadData() {
        presenter.loadVideoDetail(currentVideo!!.id ?: 0L)
    }

    /**
     * This parks the list at the same offset (screen width plus screenOffset, -282) that the
     * slide-in starts from and the slide-out ends at, and hides it together with its dim
     * background.
     */
    private fun resetHideLayout() {
        horizon_refresh.translationX = resources.displayMetrics.widthPixels * 1f + screenOffset
        horizon_refresh.translationY = -282f
        full_video_hide_rv_layout.visibility = View.GONE
        horizon_refresh.visibility = View.GONE
    }

    /**
     * Only the background is hidden; the list stays in whatever visibility state the slide-in left
     * it, at its parked offset.
     */
    private fun slideOutEnticeFollow() {
        full_video_hide_rv_layout.visibility = View.GONE

        horizon_refresh.animateTranslation(
            0f,
            resources.displayMetrics.widthPixels * 1f + screenOffset,
            0f,
            -282f
        )
    }

    /**
     * Both axes animate together for 450 ms; the AnimatorSet is already started when it is
     * returned.
     */
    private fun View.animateTranslation(
        fromX: Float,
        toX: Float,
        fromY: Float,
        toY: Float
    ): AnimatorSet {
        val translationX = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, fromX, toX).apply {
            duration = 450L
        }
        val translationY = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, fromY, toY).apply {
            duration = 450L
        }
        return AnimatorSet().apply {
            play(translationX).with(translationY)
            start()
        }
    }

    override fun onFollowTap() {
        followAuthor()
    }

    override fun getContext(): Context {
        return this
    }

    /**
     * Pausing also turns off orientation detection, so rotating while paused or behind the login
     * dialog cannot close the page.
     */
    override fun onPause() {
        super.onPause()
        pausePlayback()
    }

    private fun pausePlayback() {
        superPlayerView?.onPause()
        orientationDetector.disable()
    }

    override fun onResume() {
        super.onResume()
        // While the login dialog is open, its dismiss callback resumes playback instead of
        // onResume.
        if (isLoginDialogShowing()) return
        resumePlayback()
    }

    /**
     * Every resume restores the model, logs a page view and turns orientation detection back on.
     */
    private fun resumePlayback() {
        superPlayerView?.onResume()
        FullscreenVideoModel.restore()
        AnalyticsTracker.trackPageView(pageName)
        orientationDetector.enable()
    }

    /**
     * prepareVideo comes last because it sets currentVideo and starts the timers after the new
     * video's controls are bound. Hiding the follow prompt and parking the list first clears
     * leftovers from the previous video.
     */
    private fun bindVideo(item: ShortVideo) {
        hideEnticeFollowGroup()
        resetHideLayout()
        tv_title.text = item.title
        bindAuthorAvatar(item)
        updateFollowIcon(item.author?.isFollowed ?: false)
        updateLikeFromVideo(item)
        updateCollectIcon(item.isFavorited ?: false)
        bindShareButton(item)
        prepareVideo(item)
    }

    private fun bindAuthorAvatar(item: ShortVideo) {
        item.author?.apply {
            tv_author_avatar.setBigVAvatar(avatar, vipLevel ?: 0, false)
        }
    }


    /**
     * Reselecting the video that is already bound does nothing; the comparison uses ShortVideo
     * equality.
     */
    final override fun onVideoSelected(item: ShortVideo) {

        if (currentVideo != item)
            playNewVideo(item)
    }

    /**
     * Subclasses may add to the switch but should keep bindVideo, which starts playback.
     */
    protected open fun playNewVideo(item: ShortVideo) {
        bindVideo(item)
        reportRecommendShow(item, superPlayerView)
    }

    /**
     * The previous playback is released first. Without seamless state the video plays at once;
     * with a started state it also plays at once and the state is dropped; otherwise a paused
     * cover is shown.
     */
    private fun prepareVideo(video: ShortVideo) {
        setVisible(video_replay_view)
        superPlayerView?.release()
        seamLessPlay?.apply {
            if (this.started) {
                startPlayback(video)
                seamLessPlay = null
            } else {
                // A ViewStub can be inflated only once, so the control bar and its child views are
                // looked up on the first deferred start and then reused.
                if (controlBar == null) {
                    controlBar = findViewById<ViewStub>(R.id.vs_control_bar).inflate()
                    mockSeekBar = controlBar?.findViewById(R.id.immersive_mock_seekbar)
                    positionText = controlBar?.findViewById(R.id.alivc_info_small_position)
                    durationText = controlBar?.findViewById(R.id.alivc_info_small_duration)
                }
                controlBar?.showView()
                controlBar?.setOnClickListener {
                    coverView?.performClick()
                }
                // The mock seek bar and time labels show the saved position and duration. Taps on
                // it, or on the bar, are forwarded to the cover, so they start playback the same
                // way the cover does.
                mockSeekBar?.max = this.duration
                mockSeekBar?.progress = this.position
                mockSeekBar?.setOnClickListener {
                    coverView?.performClick()
                }

                positionText?.text = TimeFormatter.formatTime(this.position)
                durationText?.text = TimeFormatter.formatTime(this.duration)

                setVisible(videoProgress)
                coverView?.showPlayBtn()
                coverView?.setBackground(video.image)
                // Playback starts only when the cover is tapped, and the seamless state is cleared
                // then.
                coverView?.setOnClickListener {
                    startPlayback(video)
                    seamLessPlay = null
                }
            }
        } ?: startPlayback(video)

        // currentVideo changes here even when playback waits for the cover tap.
        currentVideo = video
        // 开始计时
        startTimers()
    }

    //region 计时器计时
    private var enticeFollowTimer: CountdownTimer? = null
    private var followHintTimer: CountdownTimer? = null
    /**
     * After the first video is prepared, the follow prompt appears after 30 000 ms and, once
     * shown, hides after 5000 ms.
     */
    private val enticeDelayMs = 30000
    private val followHintDelayMs = 5000
    /**
     * Existing timers are cancelled first, so only one pair runs for the current video. The prompt
     * is skipped when the author is already followed at the moment it fires.
     */
    private fun startTimers() {
        cancelTimers()
        enticeFollowTimer = CountdownTimer(enticeDelayMs.toLong()) {
            val video = currentVideo ?: return@CountdownTimer
            if (video.author?.isFollowed == true) {
                return@CountdownTimer
            }
            group_entice_follow.showView()
            avatar_entice_follow.setBigVAvatar(
                video.author?.avatar,
                video.author?.vipLevel,
                false
            )
            // Tapping either the avatar or the icon stops the auto-hide timer, hides the prompt
            // and starts a follow.
            val btnFollowClick = { _: View ->
                followHintTimer?.cancel()
                hideEnticeFollowGroup()
                followAuthor()
            }
            avatar_entice_follow.onClickDelayed(500, btnFollowClick)
            tv_icon_entice_follow.onClickDelayed(500, btnFollowClick)

            CountdownTimer(followHintDelayMs.toLong()) {
                hideEnticeFollowGroup()
            }.apply {
                start()
                followHintTimer = this
            }
        }
        enticeFollowTimer?.start()
    }

    /**
     * Cancelling and clearing both timers makes repeated calls harmless; onDestroy and
     * showReplayView rely on this.
     */
    private fun cancelTimers() {
        enticeFollowTimer?.cancel()
        enticeFollowTimer = null
        followHintTimer?.cancel()
        followHintTimer = null
    }

    private fun hideEnticeFollowGroup() {
        setVisible(group_entice_follow)
    }

    /**
     * A logged-in user follows at once. A guest gets a deferred follow, run by onVideoUpdated
     * after login, that checks the follow state again so a follow state that is already true is
     * not toggled back.
     */
    private fun followAuthor() {
        if (UserHelper.isLoginUser()) {
            currentVideo?.author.let {
                presenter.follow(it)
            }
        } else {
            pendingAction = {
                if (currentVideo?.author?.isFollowed != true) {
                    presenter.follow(currentVideo?.author)
                }
            }
            showLoginDialog()
        }
    }

    /**
     * Each start builds a new PlayerListener and attaches it to both the controller and the
     * player, then seeks to the position PlayPosition stored for this id before playing.
     */
    private fun startPlayback(video: ShortVideo) {
        superPlayerView?.run {
            createPlayerListener(video, this)
            controllerView?.setVisionControllerListener(this@BaseFullscreenVideoActivity)
            controllerView?.setControllerListener(playerListener)
            controlBar?.let { setVisible(it) }
            setListener(playerListener)
            setSuperPlayerModel(SuperPlayerModel().also {
                it.videoURL = video.play?.url
                it.title = video.title
            })
            val position = PlayPosition.lookup(video.id!!)
            playerListener?.seekTo(position.toInt())
            playWithMode()
        }
    }

    private fun createPlayerListener(video: ShortVideo, player: SuperPlayerView) {
        playerListener?.release()
        playerListener = PlayerListener(this, pageName, video, player)
        // The pending reason goes to this listener only; clearing it keeps it from carrying over
        // to later videos.
        playerListener?.setReplayReason(pendingPlayReason)
        pendingPlayReason = null
    }

    private fun updateLikeFromVideo(video: ShortVideo) {
        updateLikeIcon(video.isDigged ?: false)
    }

    private fun updateFollowIcon(isFollowed: Boolean) {
        iv_follow.setImageResource(
            if (isFollowed) R.drawable.icon_followed_white
            else R.drawable.icon_following_white
        )
        // The container's selected state mirrors the follow state, along with the icon.
        ll_follow_container.isSelected = isFollowed
    }


    /**
     * The two states differ only in icon-font glyph and colour: yellow when favourited, white when
     * not.
     */
    private fun updateCollectIcon(isFavorited: Boolean) {
        if (isFavorited) {
            icon_collect.text = "\ue624"
            icon_collect.setTextColor(
                ContextCompat.getColor(this, R.color.common_yellow)
            )
        } else {
            icon_collect.text = "\ue623"
            icon_collect.setTextColor(
                ContextCompat.getColor(this, R.color.white)
            )
        }
    }

    /**
     * The listener captures this item, so the share button shares the video bound last.
     */
    private fun bindShareButton(item: ShortVideo) {
        icon_share.setOnClickListener { showShareDialog(item) }
    }

    private fun showShareDialog(item: ShortVideo) {
        reportShareStart()
        hideController()
        ShareDialog.show(
            supportFragmentManager,
            ShareHelper.buildShareData(
                item,
                VisionApplication.instance
            ),
            object : ShareListener {
                // The current playback time is stamped on the current video before the share
                // channel is tracked.
                override fun onItemSelected(name: String) {
                    currentVideo?.apply {
                        currentTimeSecond = superPlayerView?.currentTime?.toInt() ?: 0
                    }
                    shareFinished(name, "分享弹窗")
                }

                override fun onSuccess(result: HashMap<String, Any>?) {
                    AppToast.showToast("分享成功")
                }

                override fun onError(result: HashMap<String, out Any>) {
                }

                override fun onCancel(result: HashMap<String, out Any>) {
                }
            }
        )
    }

    final override fun restoreState(savedInstanceState: Bundle?) {
        // We start with [key_start_video] and [key_seamless_play] in the bundle. It could be a intent or
        // saved state bundle
        readSavedState(savedInstanceState ?: intent.extras)
    }

    /**
     * Subclasses that override this should still read the two keys shared with putExtras and
     * onSaveInstanceState.
     */
    protected open fun readSavedState(savedInstanceState: Bundle?) {
        currentVideo = savedInstanceState?.getParcelable("key_start_video")
        seamLessPlay = savedInstanceState?.getParcelable("key_seamless_play")
    }

    /**
     * This records whether the player was not paused, its position and its duration. The adapter's
     * selection is preferred over currentVideo, and the list and presenter position go to
     * FullscreenVideoModel, where loadInitialVideos reads them back.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Save play state bundle to resume playback
        val playing = superPlayerView?.playState != SuperPlayerView.PlayerState.Paused
        val position = superPlayerView?.currentTime?.toInt() ?: 0
        val duration = superPlayerView?.duration?.toInt() ?: 0
        val currentVideo = videoAdapter.selectedVideo ?: this@BaseFullscreenVideoActivity.currentVideo
        outState?.putParcelable(
            "key_seamless_play",
            SeamLessPlay(playing, position, duration)
        )
        outState?.putParcelable("key_start_video", currentVideo)
        FullscreenVideoModel.save(videoAdapter.items, presenter.position)
    }

    /**
     * Play state is stored before the base class handles the back press.
     */
    override fun handleBackPressed(): Boolean {
        saveAndReport()
        return super.handleBackPressed()
    }

    /**
     * Nothing is stored when there is no player. The stored state marks whether the player was
     * resuming or completed, with zero times and the current video's id.
     */
    private fun saveAndReport() {
        val player = superPlayerView ?: return
        VideoFilter.Predicate.recordPlayback(player, currentVideo)
        val play = SeamLessPlay(
            superPlayerView?.playState == SuperPlayerView.PlayerState.Resume,
            0,
            0,
            0,
            currentVideo?.id,
            superPlayerView?.playState == SuperPlayerView.PlayerState.Completed
        )
        PlayStateStore.save(play)
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * The cached list survives recreation and is cleared only when the page is really finishing.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelTimers()
        if (isFinishing) FullscreenVideoModel.clear()
        releasePlayer()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Listeners are detached from the cover and controller, and the player is released.
     */
    private fun releasePlayer() {
        controlBar = null
        superPlayerView?.release()
        coverView?.setOnClickListener(null)
        controllerView?.setVisionControllerListener(null)
        controllerView?.clearListener()
    }

    /**
     * The progress bar takes its range from the duration given, buffered time as secondary
     * progress and the current time as progress, all in the caller's units.
     */
    fun onProgressUpdate(playerView: SuperPlayerView, current: Int, duration: Int) {
        videoProgress.apply {
            max = duration
            secondaryProgress = playerView.getBufferDurationTime().toInt()
            progress = current
        }
    }

    fun setControlsVisible(visible: Boolean) {
        // The thin progress bar shows only while the title bar and drag handle are hidden, and the
        // reverse.
        setVisible(videoProgress, !visible)
        setVisible(full_video_drag_layout, visible)
        setVisible(title_bar, visible)
    }

    /**
     * Nothing is sent without a player. Fields that are null are reported as the text "null",
     * because Kotlin's toString on null gives that.
     */
    private fun reportRecommendClick(item: ShortVideo, superPlayerView: SuperPlayerView?) {
        superPlayerView?.run {
            val extras = HashMap<String, String>()
            extras["traceid"] = item.traceId.toString()
            extras["videoid"] = item.id.toString()
            extras["videotitle"] = item.title.toString()
            extras["videocurrenttime"] = TimeFormatter.formatTimeShort(currentTime.toInt())
            trackEvent("点击推荐视频入口", extras)
        }
    }

    /**
     * The same fields are sent without the playback time, under a different event name.
     */
    private fun reportRecommendShow(item: ShortVideo, videoView: SuperPlayerView?) {
        val extras = HashMap<String, String>()
        extras["traceid"] = item.traceId.toString()
        extras["videoid"] = item.id.toString()
        extras["videotitle"] = item.title.toString()
        trackEvent("点击推荐视频", extras)
    }

    /**
     * Only the current time is used; it is formatted short, and 0 is used when there is no player.
     */
    private fun formatPosition(): String {
        val playing = superPlayerView?.playState != SuperPlayerView.PlayerState.Paused
        val position = superPlayerView?.currentTime?.toInt()
        val duration = superPlayerView?.duration?.toInt()
        val play = SeamLessPlay(playing, position ?: 0, duration ?: 0)
        return TimeFormatter.formatTimeShort(play.position)
    }

    /**
     * The new follow state goes out as the enter flag, together with the time stamped on the
     * video.
     */
    private fun reportFullscreenClick(isEnter: Boolean) {
        currentVideo?.apply {
            currentTimeSecond = superPlayerView?.currentTime?.toInt() ?: 0
            FollowTracker.trackFollow(
                pageName,
                author,
                isEnter,
                "全屏按钮",
                traceId,
                this
            )
        }
    }

    /**
     * The like is tracked with the time stamped on the video.
     */
    private fun reportLikeClick() {
        currentVideo?.apply {
            currentTimeSecond = superPlayerView?.currentTime?.toInt() ?: 0
            TrackingHelper.Tracker.trackLike(this, pageName)
        }
    }

    private fun reportShareStart() {
        FullscreenWidget.reportStart(
            pageName, currentVideo, formatPosition()
        )
    }

    private fun reportShareClick(liked: String) {
        FullscreenWidget.report(
            pageName, currentVideo, liked, formatPosition()
        )
    }

    private fun trackEvent(eventId: String, extras: HashMap<String, String>) {
        AnalyticsTracker.track(
            pageName, eventId, extras
        )
    }

    /**
     * On completion the comment popup is dismissed and this page's replay view is shown,
     * recommending the next video unless the last one is playing. The timers stop so the follow
     * prompt cannot appear over it.
     */
    fun showReplayView(playerView: SuperPlayerView) {
        dismissCommentPopup()
        playerView.tipsView?.replayLayout?.let { setVisible(it) }
        video_replay_view.showView()
        video_replay_view
            .setTitleLines(1)
        video_replay_view
            .setVideo(currentVideo)
        video_replay_view
            .setListener(this)
        video_replay_view
            .setMyReplayListener(this)
        video_replay_view
            .showRecommend(if (!videoAdapter.isLast) videoAdapter.nextVideo else null)
        cancelTimers()
    }

    /**
     * Replay goes through the player's own tips view.
     */
    override fun onReplay() {
        superPlayerView?.tipsView?.replay()
    }

    /**
     * Shares from the replay view stamp the full duration as the time. Only the two WeChat
     * platforms share and track here; any other platform is ignored.
     */
    override fun onShareFinished(platform: String) {
        videoAdapter.selectedVideo?.run {
            currentVideo?.apply {
                currentTimeSecond = superPlayerView?.duration?.toInt() ?: 0
            }
            when (platform) {
                Wechat.NAME -> {
                    ShareHelper.shareToWechat(this, this@BaseFullscreenVideoActivity)
                    shareFinished(platform, "播放结束")
                }
                WechatMoments.NAME -> {
                    ShareHelper.shareToMoments(this, this@BaseFullscreenVideoActivity)
                    shareFinished(platform, "播放结束")
                }
            }
        }
    }

    /**
     * Any platform other than the two WeChat ones is tracked under the third channel label.
     */
    fun shareFinished(platform: String, shareType: String) {
        val channel = when (platform) {
            Wechat.NAME -> "微信聊天"
            WechatMoments.NAME -> "朋友圈"
            else -> "保存视频"
        }
        TrackingHelper.Tracker.trackShare(pageName, shareType, channel, currentVideo)
    }

    override fun onVideoCompleted() {
        superPlayerView?.run {
            // Moves to the next item only after a real completion and only when a next item
            // exists.
            if (this.isComplete && !videoAdapter.isLast) {
                // The reason is set before the selection changes, so the listener created for the
                // next video picks it up. For example, with 5 items and currentIndex 3, item 4 is
                // selected.
                pendingPlayReason = "自动播放"
                videoAdapter.selectItem(
                    videoAdapter.currentIndex + 1,
                    videoAdapter.items[videoAdapter.currentIndex + 1].id
                )
            }
        }
    }

    override fun onSaveVideo() {
        videoAdapter.selectedVideo?.apply {
            TrackingHelper.Tracker.trackDownload(pageName, this)
        }
    }

    /**
     * The author's home opens with an empty user id when the id is missing.
     */
    override fun openAuthorHome() {
        currentVideo?.author?.apply {
            startActivity(AnchorHomeActivity.AnchorHomeCompanion.open(this@BaseFullscreenVideoActivity, this.userId ?: ""))
        }
    }

    override fun onCloseClicked() {
        close()
    }

    /**
     * This is the same call initPlayer and prepareVideo make on the replay view.
     */
    fun hideReplayView() {
        setVisible(video_replay_view)
    }


}
