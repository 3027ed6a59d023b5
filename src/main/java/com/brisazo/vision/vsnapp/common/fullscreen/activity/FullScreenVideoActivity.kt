/*
 * Shows one short video full screen in landscape, with a player, overlay buttons for like,
 * favorite, follow and share, an optional recommendation fragment, and a replay panel when
 * playback ends. onCreate reads the params and a SeamLessPlay snapshot from saved state or launch
 * extras, then looks up the cached video and binds it. The page then either plays at once or shows
 * a paused cover with a mock progress bar until it is tapped. User actions go to the presenter,
 * whose callbacks update the shared currentVideo object and its icons. A 30-second timer,
 * restarted whenever a video starts or the page resumes, offers a follow prompt, and leaving the
 * page stores playback state in SeamLessPlayStore.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.brisazo.data.MqttScorePush
import com.brisazo.data.follow.FollowResponse
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.AnimatorCallbackListener
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.ThreadUtils
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.ktx.setViewVisible
import com.brisazo.vision.ktx.isViewVisible
import com.brisazo.vision.ktx.setThrottledClick
import com.brisazo.vision.ktx.setClickDelayed
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.sensorsdata.EventBuilder
import com.brisazo.vision.vsnapp.LoginFinishedLiveData
import com.brisazo.vision.vsnapp.LoginFinishedObserver
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.NullableBooleanWrapper
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.common.audio.GlobalViewManager
import com.brisazo.vision.vsnapp.common.audio.GlobalViewType
import com.brisazo.vision.vsnapp.common.audio.ShowType
import com.brisazo.vision.vsnapp.common.factory.FullScreenTracker
import com.brisazo.vision.vsnapp.common.feed.VideoFeedLoader
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.common.fullscreen.fragment.FullRecommendVideoFragment
import com.brisazo.vision.vsnapp.common.fullscreen.fragment.VideoActionCallback
import com.brisazo.vision.vsnapp.common.fullscreen.params.AlbumFullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.CircleVideoFullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.ProgramFullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.presenter.FullScreenVideoPresenter
import com.brisazo.vision.vsnapp.common.fullscreen.presenter.FullScreenVideoView
import com.brisazo.vision.vsnapp.common.fullscreen.widght.ScaleHintController
import com.brisazo.vision.vsnapp.common.fullscreen.widght.ShortVideoHolder
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.eventbus.LikeVideoEvent
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.brisazo.vision.vsnapp.ktx.createScaleBounceSet
import com.brisazo.vision.vsnapp.ktx.showErrorToast
import com.brisazo.vision.vsnapp.ktx.createVideoShare
import com.brisazo.vision.vsnapp.ktx.createDefaultVideoShare
import com.brisazo.vision.vsnapp.ktx.shareToWechatMoments
import com.brisazo.vision.vsnapp.ktx.shareToWechat
import com.brisazo.vision.vsnapp.ktx.shareVideoToWechat
import com.brisazo.vision.vsnapp.ktx.shareVideoToMoments
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.support.notification.LiveStateFlags
import com.brisazo.vision.vsnapp.support.popwindow.SharePopupWindow
import com.brisazo.vision.vsnapp.support.sharesdk.ImmersiveShareFragment
import com.brisazo.vision.vsnapp.support.tcplayer.PlayerClickListener
import com.brisazo.vision.vsnapp.support.tcplayer.SeamLessPlayStore
import com.brisazo.vision.vsnapp.support.tcplayer.TCFullScreenReplayView
import com.brisazo.vision.vsnapp.support.tcplayer.TCFullscreenControllerView
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.brisazo.vision.vsnapp.support.widget.FullscreenScoreAnimator
import com.brisazo.vision.vsnapp.utils.AppGlobalMessageUtil
import com.brisazo.vision.vsnapp.utils.FinishableCountDownTimer
import com.brisazo.vision.vsnapp.utils.PlayDurationCache
import com.brisazo.vision.vsnapp.utils.VideoProgressHelper
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.controller.BaseController
import com.tencent.liteav.demo.play.cover.BaseCoverView
import com.tencent.liteav.demo.play.tips.replay.BaseReplayView
import com.belromex.appframework.FragmentHelper
import com.belromex.nativeshare.lib.ShareChannel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the presenter's view and as the listener for the player, the replay panel and the
 * recommendation fragment, so most overrides below are called by those components. Subclasses can
 * change the layout, the replay ads, the like and share visibility, and how the replay panel is
 * shown.
 */
open class FullScreenVideoActivity() : VisionBaseActivity<FullScreenVideoPresenter>(), FullScreenVideoView, PlayerClickListener, TCFullScreenReplayView.ReplayActionListener, BaseReplayView.OnReplayClickListener, VideoActionCallback {

    /**
     * Delay in milliseconds between the start of a video and the appearance of the follow prompt.
     */
    private val enticeFollowDurationMs = 30_000

    /**
     * True while the login dialog is open. onResume then leaves the player paused. The flag
     * survives recreation through KEY_DIALOG_SHOWING.
     */
    private var dialogShowing = false

    /**
     * Created on the first login dialog and then kept, so LoginFinishedLiveData gets one observer
     * per activity.
     */
    private var loginObserver: LoginFinishedObserver? = null

    /**
     * True from the start of a follow countdown until it fires or is cancelled. pausePlayer leaves
     * it set, so resumePlayer can restart the countdown.
     */
    private var followPending = false


    /**
     * Playback snapshot from the launching page or from saved state. A non-null value whose
     * started flag is false makes setupVideo show a paused cover. It is cleared once real playback
     * begins.
     */
    private var seamlessPlay: SeamLessPlay? = null

    private var playerView: SuperPlayerView? = null

    /**
     * Created in initPlayer. It stays null when no player view is found, and every tracking call
     * is then skipped.
     */
    private var statsTracker: FullScreenTracker? = null

    /**
     * Share hint controller. It is created only for non-circle videos, in setupReplayView.
     */
    private var shareWidget: ScaleHintController? = null

    /**
     * Set in attachController. Any controller that is not a TCFullscreenControllerView leaves this
     * null.
     */
    private var controllerView: TCFullscreenControllerView? = null

    override fun createPresenter(): FullScreenVideoPresenter {
        return FullScreenVideoPresenter(this)
    }

    /**
     * Presenter callback for replay ads. A null list is ignored, so the replay view keeps whatever
     * ad info it had.
     */
    override fun showBanners(banners: List<NLiveBanner>?) {
        if (banners != null) {
            findViewById<TCFullScreenReplayView>(R.id.video_replay_view).setAdInfo(banners.toMutableList())
        }
    }

    /**
     * Created on the first like tip and reused after that.
     */
    private var likeTipPopup: SharePopupWindow? = null

    /**
     * Time in milliseconds that the follow prompt stays visible before replayTimer hides it.
     */
    private val followCountdownMs = 5_000

    /**
     * Circle videos never request banners and give the replay view null ad info. Other videos ask
     * the presenter, and the answer arrives in showBanners.
     */
    protected open fun initReplayAds() {
        if (!isCircleVideo) {
            presenter.loadBanners()
        } else {
            findViewById<TCFullScreenReplayView>(R.id.video_replay_view).setAdInfo(null)
        }
    }

    /**
     * Fires after enticeFollowDurationMs. It is replaced each time startFollowCountdown runs.
     */
    private var followTimer: FinishableCountDownTimer? = null

    /**
     * Hides the follow prompt followCountdownMs after it appears. A click on the prompt cancels
     * it.
     */
    private var replayTimer: FinishableCountDownTimer? = null


    /**
     * Play reason for the next video. onNextVideo sets it, and setupPlayerListener hands it to the
     * new listener and clears it, so it applies to one video only.
     */
    private var pendingPlayReason: String? = null

    private val isCircleVideo: Boolean get() = params is CircleVideoFullScreenParams

    /**
     * Both branches set both the glyph and the color, so the favorite icon never keeps a stale
     * color from the other state.
     */
    private fun updateCollectIcon(favorited: Boolean) {

        if (favorited) {
            findViewById<IconFontView>(R.id.icon_collect).text = "\ue624"
            findViewById<IconFontView>(R.id.icon_collect).setTextColor(ContextCompat.getColor(this, R.color.app_collection_icon_selected))

        } else {
            findViewById<IconFontView>(R.id.icon_collect).text = "\ue623"
            findViewById<IconFontView>(R.id.icon_collect).setTextColor(ContextCompat.getColor(this, R.color.fullscreen_collection_icon_unselected))
        }
    }

    /**
     * Read only from the launch intent. onCreate uses it to set the player's wifiStyle.
     */
    private var fromProgram = false

    /**
     * The bound video. Presenter callbacks, click handlers and share code read and change this
     * same object, so a flag changed in one place shows up in the others.
     */
    private var currentVideo: ShortVideo? = null

    private var recommendFragment: FullRecommendVideoFragment? = null

    /**
     * Rebuilt for every video that is played, in setupPlayerListener.
     */
    private var playerListener: FullScreenPlayerListener? = null

    /**
     * onCreate finishes the page when this is null, so code that runs after that check relies on
     * it being set.
     */
    private var params: FullScreenParams? = null

    /**
     * Inflated from a ViewStub on the first score push.
     */
    private var scoreAnimator: FullscreenScoreAnimator? = null

    /**
     * Presenter result for the current video. A null result is dropped.
     */
    override fun showVideoInfo(data: ShortVideo?) {
        if (data == null) return
        currentVideo?.let { currentData ->
            // 忽略不属于当前视频的数据
            if (data.id != currentData.id) return@showVideoInfo

            // Copies the server's follow, like and favorite state into the shared video object and
            // refreshes each icon. A missing author or follow flag counts as not followed.
            currentData.author?.isFollowed = data.author?.isFollowed ?: false
            updateFollowState(currentData.author?.isFollowed ?: false)
            currentData.isDigged = data.isDigged
            currentData.diggCount = data.diggCount
            updateLikeIcon(currentData)
            currentData.isFavorited = data.isFavorited
            updateCollectIcon(currentData.isFavorited ?: false)
            // The replay panel shows the same state, so it is rebound only while visible. A hidden
            // panel is bound again in showReplayView.
            if (findViewById<TCFullScreenReplayView>(R.id.video_replay_view).isViewVisible()) {
                findViewById<TCFullScreenReplayView>(R.id.video_replay_view).bindVideo(currentVideo)
            }
            invokePendingAction()
        }
    }

    private val isAlbumType: Boolean get() = params?.fullscreenType == "fullscreen_type_album"

    /**
     * Presenter answer to followAuthor. The response carries no follow state, so the new state is
     * the inverse of the local flag: false becomes true and shows the success toast. The posted
     * event also reaches onFollowAuthorSuccess on this page.
     */
    override fun showFollowState(followResponse: FollowResponse?) {
        if (followResponse != null) {
            currentVideo?.let { currentData ->
                currentData.author?.let { author ->
                    val isFollowed = !author.isFollowed
                    val followedMsg = if (isFollowed) R.string.anchor_success_followed else R.string.anchor_cancel_followed
                    AppToast.showToastRes(followedMsg)
                    author.isFollowed = isFollowed
                    EventBus.getDefault().post(FollowAuthorEvent(isFollowed, followResponse.followId ?: ""))
                    updateFollowState(currentVideo!!.author?.isFollowed ?: false)

                    statsTracker?.reportFollowClick(author.isFollowed)
                    controllerView?.show()
                    // The recommendation fragment is updated on the main thread with the same
                    // follow id and state.
                    ThreadUtils.runOnMain {
                        recommendFragmentPlayRef?.updateFollowState(followResponse.followId ?: "", isFollowed)
                    }
                }
            }
        }
    }

    private val isProgramType: Boolean get() = params?.fullscreenType == "fullscreen_type_program"

    /**
     * Mock control bar, inflated once from a ViewStub and shown only under the paused seamless
     * cover. The three fields below point into it.
     */
    private var controlBarView: View? = null
    private var miniSeekBar: SeekBar? = null
    private var miniPositionText: TextView? = null
    private var miniDurationText: TextView? = null
    /**
     * Thin bottom progress bar. It is assigned only in initPlayer when the player view exists, and
     * updateProgress and setControlsVisible read it.
     */
    private lateinit var videoProgress: AppCompatSeekBar
    private var coverView: BaseCoverView? = null

    /**
     * Every presenter error shows the same generic toast, whatever its code or message.
     */
    override fun showError(code: Int, message: String?) {
        showErrorToast()
    }

    /**
     * Runs for every bound video. The replay panel is hidden and the previous playback released
     * first, so a new video never starts behind the old one or behind the panel.
     */
    private fun setupVideo(data: ShortVideo) {
        findViewById<TCFullScreenReplayView>(R.id.video_replay_view).hideView()

        playerView?.release()
        // A null snapshot counts as started, so normal binds and next-video binds play at once.
        // Only a snapshot with started false takes the paused branch.
        if (seamlessPlay?.started ?: true) {
            playVideo(data)
            seamlessPlay = null
        } else {
            // A ViewStub can be inflated only once, so the bar is inflated when first needed and
            // reused afterwards.
            if (controlBarView == null) {
                controlBarView = findViewById<ViewStub>(R.id.vs_control_bar).inflate()
                miniSeekBar = controlBarView?.findViewById(R.id.immersive_mock_seekbar)
                miniPositionText = controlBarView?.findViewById(R.id.alivc_info_small_position)
                miniDurationText = controlBarView?.findViewById(R.id.alivc_info_small_duration)
            }

            // For example, a snapshot with position 45 and duration 300 puts the mock bar at 45 of
            // 300, with both times formatted. Missing values become 0.
            val position: Int = seamlessPlay?.position ?: 0
            val duration: Int = seamlessPlay?.duration ?: 0
            controlBarView?.showView()
            // Taps on the bar, on the mock seekbar and on the cover all go to the cover's click
            // handler, which starts real playback.
            controlBarView?.setOnClickListener { coverView?.performClick() }
            miniSeekBar?.max = duration
            miniSeekBar?.progress = position
            miniSeekBar?.setOnClickListener { coverView?.performClick() }
            miniPositionText?.text = TimeFormatter.formatElapsedTime(position)
            miniDurationText?.text = TimeFormatter.formatElapsedTime(duration)
            // The real progress bar is hidden so that only the mock bar shows while paused.
            videoProgress.hideView()
            coverView?.showPlayBtn()
            coverView?.setBackground(data.image)
            // A tap plays the video, clears the snapshot so later binds play directly, and starts
            // the follow countdown.
            coverView?.setOnClickListener {
                playVideo(data)
                setSeamlessPlay(null)
                startFollowCountdown()
            }
        }
        currentVideo = data

        // Every played video restarts the follow prompt timers from zero; the paused cover waits for a tap.
        if (seamlessPlay == null) startFollowCountdown() else cancelTimers()
    }

    /**
     * Does nothing when there is no player view. The listener is attached before the model is set,
     * so the first player events reach the listener for this video.
     */
    private fun playVideo(data: ShortVideo) {
        playerView?.let {
            setupPlayerListener(data, it)
            controlBarView?.hideView()
            it.setListener(playerListener)
            it.setControllerListener(playerListener)
            val playerModel = SuperPlayerModel()
            playerModel.videoURL = data.play?.url
            playerModel.title = data.title
            it.setSuperPlayerModel(playerModel)
            // Seeks to the cached play position for this video id. The id must not be null.
            val pos = PlayDurationCache.getPlayDuration(data.id!!)
            playerListener?.setSeekPosition(pos.toInt())
            it.playWithMode()
        }
    }

    /**
     * The old listener is unregistered from the lifecycle before it is replaced, so only the
     * current video's listener receives lifecycle events.
     */
    private fun setupPlayerListener(data: ShortVideo, playerView: SuperPlayerView) {
        playerListener?.unregisterLifecycle()
        playerListener = FullScreenPlayerListener(this, titleText, data, playerView)
        playerListener?.setPendingPlayMethod(pendingPlayReason)
        pendingPlayReason = null

        // Album pages pass the album id to the listener. A null detail or id leaves it unset.
        if (params is AlbumFullScreenParams) {
            val albumFullScreenParams = params as AlbumFullScreenParams
            albumFullScreenParams.getAlbumDetailInfo()?.id?.toInt()?.let { albumId ->
                playerListener?.setAlbumId(albumId.toString())
            }
        }
    }

    /**
     * cancelTimers runs first, so only one countdown exists at a time. When followTimer fires, the
     * prompt is shown only if the author is not followed. replayTimer then hides it after
     * followCountdownMs. For example, a countdown started at 0 s shows the prompt at 30 s and
     * hides it at 35 s unless it is clicked.
     */
    private fun startFollowCountdown() {
        cancelTimers()
        followPending = true
        followTimer = FinishableCountDownTimer(enticeFollowDurationMs.toLong()) {
            followPending = false
            currentVideo?.let { data ->
                if (data.author?.isFollowed == true) return@let
                findViewById<Group>(R.id.group_entice_follow).showView()
                findViewById<BigVAvatar>(R.id.avatar_entice_follow).bindUrl(data.author?.avatar, data.author?.vipType, false)
                // Clicking the prompt stops the hide timer, hides the prompt and sends a follow
                // request with this entrance label.
                val listener = { view: View ->
                    replayTimer?.cancel()
                    hideFollowGroup()
                    reportPlayEnd("全屏按钮")
                }
                // The avatar and the icon share one handler. Each of them accepts a click only 500
                // ms after the previous one.
                findViewById<BigVAvatar>(R.id.avatar_entice_follow).setThrottledClick(500L, listener)
                findViewById<IconFontView>(R.id.tv_icon_entice_follow).setThrottledClick(500L, listener)
                replayTimer = FinishableCountDownTimer(followCountdownMs.toLong()) {
                    hideFollowGroup()
                }
                replayTimer!!.start()
            }
        }
        followTimer!!.start()
    }

    /**
     * Fully resets the follow prompt state. It runs before each new countdown and when the replay
     * panel appears.
     */
    private fun cancelTimers() {
        followPending = false
        followTimer?.cancel()
        followTimer = null
        replayTimer?.cancel()
        replayTimer = null
    }

    /**
     * The cleanup inside let runs only when a player view was found. The EventBus unregistration
     * runs in every case.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        playerView?.let {
            it.wifiStyle = false
            cancelTimers()
            releasePlayer()
            // Resets the shared feed loader state when this page is destroyed.
            VideoFeedLoader.resetState()
            shareWidget?.hide()
            scoreAnimator = null
        }
    }

    /**
     * Drops the mock bar reference and detaches the listeners from the cover and the controller,
     * so they stop calling back into this activity.
     */
    private fun releasePlayer() {
        controlBarView = null
        playerView?.release()
        coverView?.setOnClickListener(null)
        // 清理控制器监听器
        controllerView?.setVisionControllerListener(null)
        controllerView?.clearListener()
    }

    protected fun getCurrentVideo(): ShortVideo? = currentVideo

    /**
     * A null value makes the next setupVideo play directly instead of showing the paused cover.
     */
    protected fun setSeamlessPlay(play: SeamLessPlay?) {
        seamlessPlay = play
    }

    override fun onPause() {
        super.onPause()
        // The landscape flag is cleared while the page is in the background. pausePlayer cancels
        // followTimer but keeps followPending.
        LiveStateFlags.isCurrentLandscapePlay = false
        pausePlayer()
    }

    override fun onResume() {
        super.onResume()
        LiveStateFlags.isCurrentLandscapePlay = true
        // Playback is not resumed while the login dialog is open. The login observer resumes it
        // after login finishes.
        if (dialogShowing) {
            return
        }
        resumePlayer()
    }

    private fun resumePlayer() {
        playerView?.onResume()
        statsTracker?.reportPageParams()
        // The countdown restarts from zero. For example, a page paused 20 s into the 30 s wait
        // waits the full 30 s again after resume.
        if (followPending) startFollowCountdown()
    }

    private fun pausePlayer() {
        playerView?.onPause()
        // Only followTimer is cancelled. replayTimer keeps running, so a prompt that is already
        // visible still hides on time.
        followTimer?.cancel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Any state other than Paused is saved as playing, including completed or loading states.
        val isPlaying = playerView?.playState != SuperPlayerView.PlayerState.Paused
        val position = playerView?.currentTime?.toInt() ?: 0
        val duration = playerView?.duration?.toInt() ?: 0
        // Updating startVideoId makes loadVideo reopen the video shown now after recreation, not
        // the first one launched.
        currentVideo?.let { params?.startVideoId = it.id ?: 0L }
        val seamlessPlay = SeamLessPlay(isPlaying, position = position, duration = duration, videoId = currentVideo?.id ?: 0L,
            playSpeed = playerView?.playRate ?: 1.0f)
        outState.putParcelable(KEY_SEAMLESS_PLAY, seamlessPlay)
        outState.putParcelable(KEY_DATA_PARAMS, params)
        outState.putBoolean(KEY_DIALOG_SHOWING, dialogShowing)
    }

    /**
     * Read-only access to the recommendation fragment, which may be null when recommendations are
     * off.
     */
    val recommendFragmentPlayRef: FullRecommendVideoFragment? get() = recommendFragment

    /**
     * Subclasses may supply another layout. It must contain the view ids looked up here, because
     * most lookups are used without a null check.
     */
    protected open fun getLayoutId(): Int {
        return R.layout.activity_fullscreen_video
    }

    private fun initData(savedInstanceState: Bundle?) {
        // The saved state takes priority over the intent extras, so a recreated activity reads the
        // params written in onSaveInstanceState. The program flag is only in the launch intent.
        val extras = savedInstanceState ?: intent.extras
        params = extras?.getParcelable<FullScreenParams>(KEY_DATA_PARAMS)
        seamlessPlay = extras?.getParcelable<SeamLessPlay>(KEY_SEAMLESS_PLAY)
        fromProgram = intent.extras?.getBoolean(KEY_IS_FROM_PROGRAM) ?: false
        // The login dialog flag is restored so that onResume keeps the player paused after
        // recreation. It defaults to false.
        dialogShowing = extras?.getBoolean(KEY_DIALOG_SHOWING, false) ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android requires requestWindowFeature before the content view is set, so this runs
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        initData(savedInstanceState)
        // initData runs right after super.onCreate, so params is only known after it. With no params
        // the page cannot pick a video or a tracker, so it finishes before any view is inflated.
        if (params == null) {
            finish()
            return
        }
        // Uses the orientation from the snapshot, otherwise landscape.
        requestedOrientation = seamlessPlay?.requestedOrientation ?: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(getLayoutId())

        // Registration happens only after the params check, so a page that finishes early never
        // subscribes.
        EventBus.getDefault().register(this)

        StatusBarHelper.setImmersiveMode(this)

        // Order matters. initPlayer creates the tracker and assigns videoProgress before loadVideo
        // binds and plays the first video. The recommendation fragment, replay ads and replay view
        // come after the first bind.
        bindClickListeners()
        initPlayer()

        findViewById<SuperPlayerView>(R.id.super_player_view)?.wifiStyle = fromProgram

        loadVideo()
        initRecommendFragment()
        initReplayAds()
        setupReplayView()

        // Any stale push is cleared before observing, so only pushes that arrive while this page
        // is open are animated. The observer also clears each push it consumes.
        AppGlobalMessageUtil.scorePush.value = null

        AppGlobalMessageUtil.scorePush.observe(this, Observer { pushData ->
            if (pushData != null) {
                AppGlobalMessageUtil.scorePush.value = null
                showScoreAnimation(pushData)
            }
        })
    }

    private fun hideFollowGroup() {
        findViewById<Group>(R.id.group_entice_follow).hideView()
    }

    /**
     * Reloads the current video's info through the presenter, with id 0 when the video has no id.
     * currentVideo must be set by then.
     */
    override fun onPageKeyEntered() {
        presenter.loadVideo(currentVideo!!.id ?: 0L)
    }

    private fun loadVideo() {
        // The video comes only from the feed loader cache, keyed by startVideoId, or -1 when there
        // is none. If it is not cached the page finishes, so later code can treat currentVideo as
        // set.
        currentVideo = VideoFeedLoader.findCachedVideo(params?.startVideoId ?: -1L)
        if (currentVideo == null) {
            finish()
            return
        }
        bindVideo(currentVideo!!)
    }

    /**
     * Used by the first load and by onVideoShared. It hides the previous video's prompt, refreshes
     * the views, starts playback through setupVideo, and tells the tracker last so it reports
     * against the new video.
     */
    private fun bindVideo(data: ShortVideo) {
        hideFollowGroup()
        findViewById<TextView>(R.id.tv_title).text = data.title
        bindAuthor(data)
        updateFollowState(data.author?.isFollowed ?: false)
        updateLikeIcon(data)
        updateCollectIcon(data.isFavorited ?: false)
        bindShareClick(data)
        setupVideo(data)
        statsTracker?.setVideo(data)
        statsTracker?.reportRecommendVideoClick()
    }

    private fun updateLikeIcon(data: ShortVideo) {
        updateLikeState(data.isDigged ?: false)
    }

    private fun updateFollowState(isFollowed: Boolean) {
        // Updates both the follow icon and the container's selected state, which keeps their
        // appearance in step.
        findViewById<ImageView>(R.id.iv_follow).setImageResource(
            if (isFollowed) R.drawable.icon_followed_white else R.drawable.icon_following_white
        )
        findViewById<LinearLayout>(R.id.ll_follow_container).isSelected = isFollowed
    }

    private fun bindAuthor(data: ShortVideo) {
        data.author?.let {
            findViewById<BigVAvatar>(R.id.tv_author_avatar).bindUrl(it.avatar, it.vipType, false)
        }
    }

    private fun bindShareClick(data: ShortVideo) {
        findViewById<IconFontView>(R.id.icon_share).setOnClickListener { shareVideo(data) }
    }

    private fun initPlayer() {
        // videoProgress is assigned only inside this block.
        playerView = findViewById<SuperPlayerView>(R.id.super_player_view)?.also { playerView ->
            statsTracker = FullScreenTracker(playerView, titleText, params!!)
            // Program videos loop. Other videos end and reach onVideoEnded.
            playerView.setLoop(isProgramType)
            // Keeps the play speed from the snapshot, or uses 1.0.
            playerView.setPlayRate(seamlessPlay?.playSpeed ?: 1.0f)
            coverView = playerView.getCoverView()
            // The cover's own play button is disabled here. setupVideo shows it only for a paused
            // snapshot.
            coverView?.setCanShowPlayBtn(false)
            videoProgress = findViewById<AppCompatSeekBar>(R.id.video_progress)
            findViewById<TCFullScreenReplayView>(R.id.video_replay_view).hideView()
            updateCollectVisibility()
            updateLikeShareVisibility()
        }
    }

    private fun updateCollectVisibility() {
        params?.let {
            // The collect icon is hidden for an album whose detail requires payment. Any other
            // params always show it.
            val show = it !is AlbumFullScreenParams || it.getAlbumDetailInfo().shouldPay != true
            findViewById<IconFontView>(R.id.icon_collect).setViewVisible(show)
        }
    }

    protected open fun updateLikeShareVisibility() {
        // Circle videos hide both the like and the share icons.
        findViewById<IconFontView>(R.id.icon_like).setViewVisible(!isCircleVideo)
        findViewById<IconFontView>(R.id.icon_share).setViewVisible(!isCircleVideo)
    }

    private fun bindClickListeners() {
        findViewById<IconFontView>(R.id.icon_back).setOnClickListener { handleBack() }
        findViewById<IconFontView>(R.id.icon_like).setOnClickListener {
            getCurrentVideo()?.let { data ->
                if (data.isDigged == false) {
                    controllerView?.setDelayHideTime(6000L)
                    controllerView?.show()
                    showLikeTip(findViewById<IconFontView>(R.id.icon_share))
                }
                controllerView?.show()
                presenter.handleVideoClick(data)
            }
        }
        findViewById<IconFontView>(R.id.icon_collect).setOnClickListener {
            getCurrentVideo()?.let { data ->
                if (UserHelper.isLoginUser2()) {
                    toggleFavorite(data)
                } else {
                    showLoginDialog()
                }
            }
        }
        // The follow button goes through reportPlayEnd with its own entrance label.
        findViewById<LinearLayout>(R.id.ll_follow_container).setThrottledClick(500L) { reportPlayEnd("全屏按钮") }
        // Applies the same share rules as shareVideo, then shares straight to WeChat without the
        // share panel.
        findViewById<IconFontView>(R.id.icon_dynamic_share).setClickDelayed {
            if (!canShareVideo()) {
                AppToast.showToastRes(R.string.can_not_share)
                return@setClickDelayed
            }
            statsTracker?.reportDynamicGuide()
            getCurrentVideo()?.let { shareVideoToWechat(it, this) }
        }
    }

    private fun updateLikeState(isDigged: Boolean) {
        val text: String
        val color: Int
        if (isDigged) {
            // Both the glyph text and the color come from resources, so the like icon always
            // matches the given state.
            text = getContext().getString(R.string.icon_liked)
            color = R.color.app_collection_icon_selected
        } else {
            text = getContext().getString(R.string.icon_unliked)
            color = R.color.fullscreen_like_icon_unselected
        }
        val likeIcon = findViewById<IconFontView>(R.id.icon_like)
        likeIcon.setTextColor(ContextCompat.getColor(likeIcon.context, color))
        likeIcon.text = text
    }

    private fun showLoginDialog() {
        // Marks the dialog as showing, pauses the player and switches to portrait. The observer
        // below reverses this after login.
        dialogShowing = true
        pausePlayer()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        LoginDialogFragment.showLoginFragment(supportFragmentManager)

        // A single observer is added on the first call. It resets the orientation and resumes
        // playback when login finishes.
        if (loginObserver == null) {
            loginObserver = object : LoginFinishedObserver() {
                override fun onLoginFinished(loginMessage: NullableBooleanWrapper) {
                    dialogShowing = false
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

                    resumePlayer()
                }
            }
            LoginFinishedLiveData.getInstance().observe(this, loginObserver!!)
        }
    }

    private fun toggleFavorite(data: ShortVideo) {
        // Flips the local flag before calling the presenter. A null flag counts as false, so the
        // first toggle sets it to true.
        data.isFavorited = !(data.isFavorited ?: false)
        presenter.playVideo(data)
    }

    /**
     * Refreshes the favorite icon from the shared video, reports, shows a toast chosen by the
     * flag, and posts the updated video in a ShortVideoHolder.
     */
    override fun onPlayStart() {
        currentVideo?.let { data ->
            controllerView?.show()
            updateCollectIcon(data.isFavorited ?: false)
            statsTracker?.reportFavoriteClick()
            AppToast.showToast(if (data.isFavorited == true) "收藏成功" else "取消收藏")
            EventBus.getDefault().post(ShortVideoHolder(data))
        }
    }

    private fun initRecommendFragment() {
        if (!shouldShowRecommend) {
            return
        }
        // After recreation, the fragment found by tag is reused instead of adding a second one. A
        // new fragment is put on the back stack. The listener is set in both cases.
        recommendFragment = supportFragmentManager.findFragmentByTag("FullRecommendVideoFragment") as? FullRecommendVideoFragment
        if (recommendFragment == null) {
            recommendFragment = FullRecommendVideoFragment.newInstance(params)
            FragmentHelper.replaceInContainerWithTagAndBackStack(supportFragmentManager, recommendFragment!!, "FullRecommendVideoFragment", true)
        }
        recommendFragment?.setListener(this)
    }

    fun onNextVideo2() {
        updateLikeState(false)
    }

    override fun onSelected() {
        handleBack()
    }

    /**
     * Program pages never show recommendations. Other pages follow secondaryFlag, and missing
     * params count as false.
     */
    private val shouldShowRecommend: Boolean get() = params?.let { if (it.fullscreenType == "fullscreen_type_program") false else it.secondaryFlag } ?: false

    override fun onPlayEnd() {
        updateCollectIcon(false)
    }

    /**
     * A video chosen through the callback rebinds the whole page to it.
     */
    override fun onVideoShared(data: ShortVideo) {
        bindVideo(data)
    }

    override fun onVideoChanged(item: ShortVideo) {
        statsTracker?.reportRecommendEntryClick(item)
    }

    override fun onCommentSent() {
        controllerView?.hide()
    }

    override fun onNextVideo() {
        // Acts only when the player reports completion. The reason is stored so the next video's
        // listener receives it.
        if (playerView?.isComplete() == true) {
            pendingPlayReason = "自动播放"
            recommendFragment?.playNextVideo()
        }
    }

    /**
     * Uses the same share check as shareVideo. The popup's click shares whichever video is current
     * at the time of the click.
     */
    private fun showLikeTip(target: IconFontView) {
        if (!canShareVideo()) return
        currentVideo?.bubbleTip = "点赞"
        if (likeTipPopup == null) likeTipPopup = SharePopupWindow(this)
        likeTipPopup?.clickAction = { this@FullScreenVideoActivity.getCurrentVideo()?.let { shareVideo(it) } }
        likeTipPopup?.showRightTopPlain(target, 6000L)
    }

    /**
     * Title passed to the tracker, the player listener and share calls.
     */
    override fun getTitleText(): String = if (params is ProgramFullScreenParams) "品牌节目全屏播放页" else "横版全屏页"

    fun showPause() {
        updateCollectIcon(false)

    }

    override fun onSingleClick() {
        recommendFragment?.resetDragLayout()
    }

    override fun onDoubleClick() {
    }

    override fun onLongPress() {
    }

    override fun onSwipe() {
    }

    override fun onAvatarClick() {
        // Opens the author's home page, with an empty id when the author has none.
        currentVideo?.author?.let { startActivity(AnchorHomeActivity.buildIntent(this, it.userId ?: "")) }
    }

    /**
     * Called when a video finishes. The share hint and like tip are closed before the replay panel
     * opens.
     */
    open fun onVideoEnded(playerView: SuperPlayerView) {
        shareWidget?.hide()
        dismissTip()
        showReplayView(playerView)
    }

    protected open fun showReplayView(playerView: SuperPlayerView) {
        // The player's built-in replay layout is hidden so only this panel shows. The panel's
        // listeners are set again each time it opens.
        playerView.getTipsView()?.replayLayout?.hideView()
        findViewById<TCFullScreenReplayView>(R.id.video_replay_view).showView()
        findViewById<TCFullScreenReplayView>(R.id.video_replay_view).setTitleLines(1)
        findViewById<TCFullScreenReplayView>(R.id.video_replay_view).bindVideo(currentVideo)
        findViewById<TCFullScreenReplayView>(R.id.video_replay_view).listener = this
        findViewById<TCFullScreenReplayView>(R.id.video_replay_view).myReplayListener = this
        // The next video comes from the recommendation fragment and is null when there is none.
        val nextVideo = recommendFragment?.getSelectedVideo()
        findViewById<TCFullScreenReplayView>(R.id.video_replay_view).showNextVideo(nextVideo)
        // Timers are cancelled so the follow prompt cannot appear over the replay panel.
        cancelTimers()
        findViewById<TCFullScreenReplayView>(R.id.video_replay_view).trackBannerExposure()
    }

    /**
     * Hides the replay panel and schedules the share hint to hide again.
     */
    fun hideReplayView() {
        findViewById<TCFullScreenReplayView>(R.id.video_replay_view).hideView()
        shareWidget?.scheduleHide()
    }

    private fun dismissTip() {
        likeTipPopup?.dismiss()
    }

    /**
     * Circle videos can never be shared. Non-album params always can. Albums can only when
     * hasShareIcon is true, so a null value blocks sharing.
     */
    private fun canShareVideo(): Boolean = !isCircleVideo && isShareIconEnabled()

    private fun isShareIconEnabled(): Boolean {
        val params = params
        if (params !is AlbumFullScreenParams) {
            return true
        }
        return params.getAlbumDetailInfo().hasShareIcon == true
    }

    /**
     * Checks the rules, reports, hides the controller through onCommentSent, builds the share
     * object, and stores the current second on the video before the panel opens.
     */
    private fun shareVideo(data: ShortVideo) {
        if (!canShareVideo()) {
            AppToast.showToastRes(R.string.can_not_share)
            return
        }
        statsTracker?.reportShareClick()
        onCommentSent()
        val context = VisionApplication.getInstance()
        val shareObj = createShareObj(data, context)
        data.currentTimeSecond = playerView?.currentTime?.toInt() ?: 0
        val extras = statsTracker?.appendFullScreenParams(
            HashMap<String, Any?>().apply {
                put("fromablum", if (isAlbumType) "是" else "否")
            }
        )
        ImmersiveShareFragment.show(supportFragmentManager, shareObj, data, titleText,
                extras?.let { map -> HashMap<String, Any>().apply { map.forEach { (k, v) -> if (v != null) put(k, v) } } })
    }

    private fun createShareObj(data: ShortVideo, context: Context): Share {
        // Album shares are built from the album detail. Everything else uses the default video
        // share.
        return if (params is AlbumFullScreenParams) createVideoShare(data, (params as AlbumFullScreenParams).getAlbumDetailInfo(), context) else createDefaultVideoShare(data, VisionApplication.getInstance())
    }

    override fun onPanelDismiss() {
        statsTracker?.sendVideoEvent()
    }

    /**
     * Comes from the replay panel, so the stored share time is the full duration. Only WeChat and
     * Moments are handled; any other channel does nothing.
     */
    override fun onShare(shareChannel: ShareChannel) {
        if (!canShareVideo()) {
            AppToast.showToastRes(R.string.can_not_share)
            return
        }
        currentVideo?.let { data ->
            data.currentTimeSecond = playerView?.duration?.toInt() ?: 0
            when (shareChannel) {
                ShareChannel.Wechat -> {
                    shareToWechatByParams(data, this)
                    statsTracker?.shareVideo(shareChannel.getLabel(), "播放结束")
                }
                ShareChannel.WechatMoments -> {
                    shareToMomentsByParams(data, this)
                    statsTracker?.shareVideo(shareChannel.getLabel(), "播放结束")
                }
                else -> {}
            }
        }
    }

    private fun shareToMomentsByParams(data: ShortVideo, context: Context) {
        // Album params use the album-based helper. Other params share the plain video. Null params
        // do nothing.
        params?.let {
            if (it is AlbumFullScreenParams) {
                shareToWechatMoments(data, it.getAlbumDetailInfo(), context)
            } else {
                shareVideoToMoments(data, this)
            }
        }
    }

    private fun shareToWechatByParams(data: ShortVideo, context: Context) {
        // Same split as the Moments case, for WeChat chats.
        params?.let {
            if (it is AlbumFullScreenParams) {
                shareToWechat(data, it.getAlbumDetailInfo(), context)
            } else {
                shareVideoToWechat(data, this)
            }
        }
    }

    private fun setupReplayView() {
        // Only non-circle videos get the share button on the replay panel and a share hint
        // controller.
        if (!isCircleVideo) {
            findViewById<TCFullScreenReplayView>(R.id.video_replay_view).setShareVisible(true)
            shareWidget = ScaleHintController(this).apply {
                setViews(findViewById<IconFontView>(R.id.icon_dynamic_share), findViewById<ConstraintLayout>(R.id.title_bar), findViewById<TCFullScreenReplayView>(R.id.video_replay_view))
                scheduleHide()
            }
        } else {
            findViewById<TCFullScreenReplayView>(R.id.video_replay_view).setShareVisible(false)
        }
    }

    override fun bindManager(globalViewHelper: GlobalViewManager) {
        super.bindManager(globalViewHelper)
        // The global audio view is not shown on this page.
        globalViewHelper.setShowType(GlobalViewType.AUDIO, ShowType.NONE)
    }

    override fun getIntegralBallView(): ShowType {
        return ShowType.HIDE
    }

    /**
     * Playback state is recorded before super runs, so the page below can read SeamLessPlayStore.
     * The recommendation fragment saves its cache as well.
     */
    override fun interceptBackPressed(): Boolean {
        recordSeamlessPlay()
        recommendFragment?.saveVideoCache()
        return super.interceptBackPressed()
    }

    open fun getContext(): Context {
        return this
    }

    /**
     * For example, duration 120, playDuration 30 and a buffer of 60 put the thumb at a quarter and
     * the buffer at half. The units are whatever the caller passes.
     */
    fun updateProgress(playerView: SuperPlayerView, playDuration: Int, duration: Int) {
        videoProgress.max = duration
        videoProgress.secondaryProgress =
            playerView.bufferDurationTime.toInt()
        videoProgress.progress = playDuration
    }

    fun setControlsVisible(visible: Boolean) {
        // The thin bar shows only when the controls are hidden, and the fragment's drag layout is
        // enabled only with them. Showing the controls also hides a visible share hint.
        videoProgress.setViewVisible(!visible)
        recommendFragment?.setDragLayoutEnabled(visible)
        findViewById<ConstraintLayout>(R.id.title_bar).setViewVisible(visible)
        if (visible) {
            val shareIcon = findViewById<IconFontView>(R.id.icon_dynamic_share)
            if (shareIcon.isViewVisible()) {
                shareWidget?.hide()
            }
        }
    }

    fun attachController(playerView: SuperPlayerView, controller: BaseController) {
        controllerView = controller as? TCFullscreenControllerView
        // Auto-hide is turned off, so the controller hides through this page's own calls and
        // delays.
        controllerView?.setAutoHide(false)
        controllerView?.setVisionControllerListener(this)
    }

    override fun onReplay() {
        // Delegates to the player's tips view.
        playerView?.getTipsView()?.replay()
    }

    private fun recordSeamlessPlay() {
        // Progress is saved through VideoProgressHelper. The snapshot marks started only in the
        // Resume state, flags completion, keeps the speed, and leaves its numeric fields at zero.
        playerView?.let {
            VideoProgressHelper.recordPlayback(it, currentVideo)
            val isResume = this.playerView?.playState == SuperPlayerView.PlayerState.Resume
            val isCompleted = this.playerView?.playState == SuperPlayerView.PlayerState.Completed
            SeamLessPlayStore.seamLessPlay = SeamLessPlay(isResume, 0, 0, 0, currentVideo?.id ?: 0L, isCompleted, playSpeed = it.playRate)
        }
    }

    /**
     * Returns null when there is no tracker.
     */
    fun withSensorsData(eventBuilder: EventBuilder?): EventBuilder? {
        return statsTracker?.addFullScreenMethod(eventBuilder)
    }

    /**
     * Follow click from the replay panel, sent with its own entrance label.
     */
    override fun onFollowClick() {
        reportPlayEnd("结束按钮(播完点击)")
    }

    private fun reportPlayEnd(entrance: String) {
        // The entrance is stored before the request, so the tracker has it when showFollowState
        // reports the click. A null author is passed through unchanged.
        statsTracker?.extraTag = entrance
        presenter.followAuthor(currentVideo?.author)
    }

    override fun onPrevVideo() {
        currentVideo?.let { toggleLike(it) }
    }

    private fun toggleLike(data: ShortVideo) {
        // 点赞状态在动画结束后才切换，计数与事件按切换后的状态计算
        val diggedAfterToggle = data.isDigged != true
        if (data.isDigged == false) {
            val set = createScaleBounceSet(findViewById<IconFontView>(R.id.icon_like))
            set.addListener(AnimatorCallbackListener().apply {
                setEndListener { this@FullScreenVideoActivity.toggleDigg(data) }
            })
            set.start()
        } else {
            toggleDigg(data)
        }
        data.diggCount = (data.diggCount ?: 0) + if (diggedAfterToggle) 1 else -1
        EventBus.getDefault().post(LikeVideoEvent(data.id ?: 0, data.author?.userId ?: "", diggedAfterToggle, data.diggCount ?: 0))
    }

    private fun toggleDigg(data: ShortVideo) {
        // A null flag counts as false, so toggling it sets true. The icon is updated from the new
        // value.
        data.isDigged = !(data.isDigged ?: false)
        statsTracker?.reportPlaybackProgress()
        updateLikeState(data.isDigged ?: false)
    }

    /**
     * Runs on the main thread when any follow change is posted, including the events posted in
     * showFollowState. It applies only when the author's user id matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAuthorSuccess(followEvent: FollowAuthorEvent) {
        if (followEvent.userId == currentVideo?.author?.userId) {
            currentVideo?.author?.isFollowed = followEvent.followed
            updateFollowState(followEvent.followed)
        }
    }

    private fun showScoreAnimation(scorePush: MqttScorePush) {
        // The animator is inflated lazily, then the push is handed to it and its display is
        // tracked.
        initScoreAnimator()
        scoreAnimator?.setScorePush(scorePush)
        TrackHelper.trackNativeAppClick(titleText, "积分动画显示在屏幕")
    }

    private fun initScoreAnimator() {
        // A ViewStub can be inflated only once, so the animator is inflated on the first call and
        // reused after that.
        if (scoreAnimator != null) {
            return
        }
        scoreAnimator = findViewById<ViewStub>(R.id.fullscreen_score_animator_view).inflate() as FullscreenScoreAnimator
    }

    companion object {
        /**
         * Builds a launch intent for this class. Subclasses need their own intent with the same
         * extras.
         */
        fun createIntent(
            context: Context,
            params: FullScreenParams,
            seamlessPlay: SeamLessPlay,
            isFromProgram: Boolean? = false
        ): Intent {
            return Intent(context, FullScreenVideoActivity::class.java).apply {
                putIntentExtras(params, seamlessPlay, isFromProgram, this)
            }
        }

        fun putIntentExtras(
            params: FullScreenParams,
            seamlessPlay: SeamLessPlay,
            isFromProgram: Boolean?,
            intent: Intent
        ) {
            intent.putExtras(Bundle().apply {
                putParcelable(KEY_DATA_PARAMS, params)
                putParcelable(KEY_SEAMLESS_PLAY, seamlessPlay)
                // A null isFromProgram leaves the key out, and initData then reads false.
                isFromProgram?.let { putBoolean(KEY_IS_FROM_PROGRAM, it) }
            })
        }

        /**
         * Only the params key is public. The other keys are private to this class.
         */
        const val KEY_DATA_PARAMS = "key_data_params"
        private const val KEY_SEAMLESS_PLAY = "key_seamless_play"
        private const val KEY_IS_FROM_PROGRAM = "key_is_from_program"
        private const val KEY_DIALOG_SHOWING = "key_dialog_showing"
    }
}
