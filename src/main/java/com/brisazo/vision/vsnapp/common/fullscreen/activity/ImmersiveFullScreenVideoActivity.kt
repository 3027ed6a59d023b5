/*
 * Shows one short video full screen in landscape and restores how it was playing from a
 * SeamLessPlay passed in the launch intent or saved state. onCreate reads the video and
 * SeamLessPlay in initData and sets up the window and views. bindVideo then either starts playback
 * at once or shows the cover with a static progress bar until the cover is tapped. The nested
 * PlaybackListener forwards control visibility, progress ticks, completion and controller creation
 * back to the page, and each progress tick also decides whether to show the vote view. On back
 * press the play state goes to SeamLessPlayStore, and onSaveInstanceState writes it to the bundle
 * so a recreated page can restore it.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.activity

import com.belromex.mvpframework.presenter.ActivityPresenter
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewStub
import android.view.Window
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.VoteInfo
import com.brisazo.data.video.VoteOption
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.common.audio.GlobalViewManager
import com.brisazo.vision.vsnapp.common.audio.GlobalViewType
import com.brisazo.vision.vsnapp.common.audio.ShowType
import com.brisazo.vision.vsnapp.common.feed.VideoFeedLoader
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.brisazo.vision.vsnapp.support.notification.LiveStateFlags
import com.brisazo.vision.vsnapp.support.tcplayer.TCFullscreenControllerView
import com.brisazo.vision.vsnapp.support.tcplayer.VideoPlayTracker
import com.brisazo.vision.vsnapp.support.tcplayer.SeamLessPlayStore
import com.brisazo.vision.vsnapp.support.tcplayer.PlayerClickListener
import com.brisazo.vision.vsnapp.support.widget.vote.VideoVoteContainer
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.brisazo.vision.vsnapp.utils.PlayDurationCache
import com.brisazo.vision.vsnapp.utils.VideoProgressHelper
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.tencent.liteav.demo.play.PlayMode
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.controller.BaseController
import com.tencent.liteav.demo.play.cover.BaseCoverView

import org.greenrobot.eventbus.EventBus

/**
 * 横版全屏页。
 */
@NBSInstrumented
open class ImmersiveFullScreenVideoActivity : VisionBaseActivity<ActivityPresenter<*>>(),
    PlayerClickListener,
    VideoVoteContainer.VideoVoteClickListener {

    private var playerView: SuperPlayerView? = null
    private var controlBar: View? = null
    private var mockSeekBar: SeekBar? = null
    private var positionText: TextView? = null
    private var durationText: TextView? = null
    /**
     * The thin bottom progress bar, filled by updateProgress; setControlsVisible shows it only
     * while the player controls are hidden.
     */
    private lateinit var videoProgress: AppCompatSeekBar
    private var controllerView: TCFullscreenControllerView? = null
    private var coverView: BaseCoverView? = null
    /**
     * Restore data for the current bind. Once playback starts it is set to null, and bindVideo
     * treats null as already started.
     */
    private var seamLessPlay: SeamLessPlay? = null
    private var playerListener: PlaybackListener? = null
    private var shortVideo: ShortVideo? = null
    /**
     * Handed to each new PlaybackListener in createPlayerListener and then cleared, so it applies
     * to one listener only.
     */
    private var pendingPageTitle: String? = null
    /**
     * While true, onResume leaves the player paused; the flag survives recreation through the
     * bundle.
     */
    private var isDialogShowing: Boolean = false

    protected open fun getLayoutId(): Int = R.layout.activity_immersive_fullscreen_video

    protected fun setSeamLessPlay(seamLessPlay: SeamLessPlay?) {
        this.seamLessPlay = seamLessPlay
    }

    override fun getTitleText(): String {
        return "横版全屏页"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        initData(savedInstanceState)
        // shortVideo is filled here by initData, which reads it from the launch
        // intent or from the saved state; with neither present the page finishes without inflating
        // any layout.
        val content = shortVideo
        if (content != null) {
            // Uses the orientation carried in SeamLessPlay and falls back to landscape when there
            // is none.
            requestedOrientation = seamLessPlay?.requestedOrientation ?: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            setContentView(getLayoutId())
            // Registration happens only on the path that shows a video; onDestroy unregisters it.
            EventBus.getDefault().register(this)
            StatusBarHelper.setImmersiveMode(this)
            bindBackButton()
            initPlayerViews()
            showVideoInfo(content)
        } else {
            finish()
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun bindBackButton() {
        findViewById<IconFontView>(R.id.icon_back).setOnClickListener {
            handleBack()
        }
    }

    /**
     * Must run before anything reads shortVideo or seamLessPlay, because onCreate decides whether
     * to finish from the value set here.
     */
    private fun initData(savedInstanceState: Bundle?) {
        // The saved bundle takes priority over the intent's extras, so a recreated page keeps
        // its saved position, play state and dialog flag instead of the launch values.
        val seam = savedInstanceState ?: intent.extras
        shortVideo = seam?.getParcelable("key_video_data")
        seamLessPlay = seam?.getParcelable("key_seamless_play")
        isDialogShowing = seam?.getBoolean("key_dialog_showing", false) ?: false
    }

    override fun onPause() {
        super.onPause()
        // The flag is true only between onResume and onPause, so it marks this page as the visible
        // landscape player.
        LiveStateFlags.isCurrentLandscapePlay = false
        pausePlayer()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        LiveStateFlags.isCurrentLandscapePlay = true

        // 有弹窗时不恢复播放
        if (isDialogShowing) {
            NBSAppInstrumentation.activityResumeEndIns()
        } else {
            resumePlayer()
            NBSAppInstrumentation.activityResumeEndIns()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        playerView?.run {
            wifiStyle = false
            releasePlayer()
            VideoFeedLoader.resetState()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A missing player gives null, which is not Paused, so the state counts as playing; any
        // state other than Paused does too.
        val playing = playerView?.playState != SuperPlayerView.PlayerState.Paused
        // toInt truncates the value, so 12.7 is saved as 12 and 60.3 as 60.
        val currentTime = playerView?.currentTime?.toInt() ?: 0
        val duration = playerView?.duration?.toInt() ?: 0
        // requestedOrientation and isComplete are left at the SeamLessPlay defaults here.
        val data = SeamLessPlay(
            started = playing,
            position = currentTime,
            duration = duration,
            videoId = shortVideo?.id ?: 0L,
            playSpeed = playerView?.playRate ?: 1.0f
        )
        outState.putParcelable("key_seamless_play", data)
        outState.putParcelable("key_video_data", shortVideo)
        outState.putBoolean("key_dialog_showing", isDialogShowing)
    }

    private fun initPlayerViews() {
        playerView = findViewById(R.id.super_player_view)
        playerView?.let { view ->
            view.setPlayRate(seamLessPlay?.playSpeed ?: 1.0F)
            coverView = view.coverView
            coverView?.setCanShowPlayBtn(false)
            videoProgress = findViewById(R.id.video_progress)
            findViewById<VideoVoteContainer>(R.id.video_vote_container).onVideoVoteClickListener = this
        }
    }

    /**
     * 显示标题并绑定视频
     */
    private fun showVideoInfo(content: ShortVideo) {
        val title = findViewById<TextView>(R.id.tv_title)
        title.text = content.title

        bindVideo(content)
    }

    /**
     * 已开始播放则直接播放，否则显示封面和模拟进度条，点击封面后再播放
     */
    private fun bindVideo(content: ShortVideo) {
        // Stops any earlier playback before the new content is bound.
        playerView?.release()
        // Plays at once when seamLessPlay is null or its started flag is true. Only an explicit
        // false shows the paused cover.
        if (seamLessPlay?.started != false) {
            playVideo(content)
            seamLessPlay = null
        } else {
            // The ViewStub can be inflated only once, so later binds reuse the inflated bar and
            // its child views.
            if (controlBar == null) {
                controlBar = findViewById<ViewStub>(R.id.vs_control_bar).inflate()
                controlBar?.run {
                    mockSeekBar = findViewById(R.id.immersive_mock_seekbar)
                    positionText = findViewById(R.id.alivc_info_small_position)
                    durationText = findViewById(R.id.alivc_info_small_duration)
                }
            }

            // Example: a saved position of 30 and duration of 120 give a mock bar at 30 of 120,
            // with both values shown through TimeFormatter.
            val position = seamLessPlay?.position ?: 0
            val duration = seamLessPlay?.duration ?: 0
            controlBar?.show()
            // Taps on the mock bar are passed to the cover, so a tap anywhere on the bar starts
            // playback the same way a tap on the cover does.
            controlBar?.setOnClickListener {
                coverView?.performClick()
            }
            mockSeekBar?.run {
                max = duration
            }
            mockSeekBar?.progress = position
            mockSeekBar?.setOnClickListener {
                coverView?.performClick()
            }
            positionText?.text = TimeFormatter.formatElapsedTime(position)
            durationText?.text = TimeFormatter.formatElapsedTime(duration)

            // The real progress bar stays hidden while the static bar stands in for it.
            videoProgress.hide()
            coverView?.showPlayBtn()
            coverView?.setBackground(content.image)
            coverView?.setOnClickListener {
                playVideo(content)
                // Clears the restore data so that a later bindVideo plays directly and does not
                // show the cover again.
                setSeamLessPlay(null)
            }
        }
        shortVideo = content
    }

    /**
     * 创建播放监听并开始播放
     */
    private fun playVideo(content: ShortVideo) {
        playerView?.run {
            setLoop(true)
            // The listener is created before setListener and setControllerListener so that both
            // receive the new instance.
            createPlayerListener(content, this)
            // Hides the static bar that bindVideo may have shown for the paused case.
            controlBar?.hide()
            setListener(playerListener)

            // 设置 controller view 的监听
            setControllerListener(playerListener)
            val superPlayerModel = SuperPlayerModel()
            superPlayerModel.videoURL = content.play?.url
            superPlayerModel.title = content.title
            setSuperPlayerModel(superPlayerModel)
            // Starts from the position cached for this video id; playerListener applies it through
            // setSeekPosition before playWithMode begins playback.
            val playDuration = PlayDurationCache.getPlayDuration(content.id!!)
            playerListener?.setSeekPosition(playDuration.toInt())
            playWithMode()
        }
    }

    /**
     * 替换播放监听器
     */
    private fun createPlayerListener(content: ShortVideo, view: SuperPlayerView) {
        // 先注销旧的监听器
        playerListener?.unregisterLifecycle()

        // 创建新的监听器
        playerListener = PlaybackListener(this, getTitleText(), content, view)

        // The previous listener is unregistered first, so that two listeners never report for the
        // same player.
        playerListener?.setPendingPlayMethod(pendingPageTitle)
        pendingPageTitle = null
    }

    /**
     * 暂停播放器
     */
    private fun pausePlayer() {
        playerView?.onPause()
    }

    /**
     * 恢复播放器
     */
    private fun resumePlayer() {
        playerView?.onResume()
    }

    /**
     * 释放播放器
     */
    private fun releasePlayer() {
        controlBar = null
        playerView?.release()
        coverView?.setOnClickListener(null)

        controllerView?.run {
            visionControllerListener = null
        }

        controllerView?.clearListener()
    }

    /**
     * Open so that subclasses can change the end-of-play behaviour. By default it hides the replay
     * layout and the vote view.
     */
    open fun onPlayCompletion(playerView: SuperPlayerView) {
        showReplayTip(playerView)
        clearVotes()
    }

    /**
     * 隐藏投票视图
     */
    private fun clearVotes() {
        findViewById<VideoVoteContainer>(R.id.video_vote_container).hide()
    }

    /**
     * 播放器 PlayerListener
     */
    class PlaybackListener(
        activity: ImmersiveFullScreenVideoActivity,
        pageTitle: String,
        data: ShortVideo,
        playerView: SuperPlayerView
    ) : VideoPlayTracker<ImmersiveFullScreenVideoActivity>(
        activity,
        pageTitle,
        data,
        playerView,
        activity
    ) {
        override fun onControlVisibilityChanged(visible: Boolean) {
            // Keeps the title bar and thin progress bar in step with the player's own control
            // layer.
            owner?.setControlsVisible(visible)
        }

        override fun onProgressTick(playerView: SuperPlayerView, current: Int, duration: Int) {
            super.onProgressTick(playerView, current, duration)
            // super runs first so the tracker can record the tick before the page updates its bar
            // and checks for a vote.
            owner?.updateProgress(playerView, current, duration)
        }

        override fun onPlayBegin(playerView: SuperPlayerView, isCache: Boolean) {
            super.onPlayBegin(playerView, isCache)
        }

        override fun onPlay(playerView: SuperPlayerView) {
            super.onPlay(playerView)
            owner?.onPlaying()
        }

        override fun onCompletion(playerView: SuperPlayerView, isCache: Boolean) {
            super.onCompletion(playerView, isCache)
            // 视频播放完成
            owner?.onPlayCompletion(playerView)
        }

        override fun onChangePlayMode(playMode: PlayMode) {
            // Leaving full screen for WINDOW mode closes this page through handleBack instead of
            // shrinking the player in place.
            if (playMode == PlayMode.WINDOW) {
                owner?.handleBack()
            }
        }

        override fun onControlViewCreated(playerView: SuperPlayerView, controllerView: BaseController) {
            super.onControlViewCreated(playerView, controllerView)
            owner?.bindControllerView(playerView, controllerView)
        }

        override fun onShowNetChangeTipView(playerView: SuperPlayerView) {
            super.onShowNetChangeTipView(playerView)
        }

        /**
         * Gives the page a chance to add fields to tracking events. With no owner it returns null.
         */
        override fun decorateBuilder(builder: SensorsDataHelper.EventBuilder): SensorsDataHelper.EventBuilder? {
            return owner?.attachTrackBuilder(builder)
        }
    }

    fun attachTrackBuilder(builder: SensorsDataHelper.EventBuilder?): SensorsDataHelper.EventBuilder? {
        return builder
    }

    fun onPlaying() {
    }

    fun bindControllerView(playerView: SuperPlayerView, controllerView: BaseController) {
        // The safe cast leaves controllerView null for other controller types, and the setup calls
        // below are then skipped.
        this.controllerView = controllerView as? TCFullscreenControllerView
        this.controllerView?.setLandscape(true)
        this.controllerView?.setVisionControllerListener(this)
        this.controllerView?.setHideSpeed(true)//隐藏掉倍速
    }

    /**
     * The title bar follows the controls, and the thin bar takes the opposite state, so only one
     * progress display is visible at a time.
     */
    fun setControlsVisible(visible: Boolean) {
        findViewById<ConstraintLayout>(R.id.title_bar).setVisible(visible)
        videoProgress.setVisible(!visible)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

    override fun onSingleClick() {
    }

    override fun onDoubleClick() {
    }

    override fun onLongPress() {
    }

    override fun onShow() {
        EventTracker.trackVoteShown(getTitleText(), shortVideo)
    }

    override fun onOptionVoted(voteInfo: VoteInfo, voteOption: VoteOption) {
        EventBus.getDefault().post(voteInfo)

        EventTracker.trackVoteClick(getTitleText(), shortVideo)
    }

    override fun onSwipe() {
    }

    fun updateProgress(playerView: SuperPlayerView, current: Int, duration: Int) {
        videoProgress.max = duration
        // The secondary progress shows the buffered amount behind the played position.
        videoProgress.secondaryProgress = playerView.bufferDurationTime.toInt()
        videoProgress.progress = current

        // The vote check runs on every progress tick, so its timing depends on the tick values.
        showVoteIfDue(current)
    }

    /**
     * 显示投票弹窗
     */
    private fun showVoteIfDue(progress: Int) {
        shortVideo?.voteInfo?.let {
            // Votes that are disabled, for example after onClose marks them closed, stop here on
            // every tick.
            if (it.disableShowVote()) return

            // A missing popupTime becomes -1, so the vote never shows. With popupTime 15, ticks
            // 14, 15 and 16 show it at 15; a seek from 10 to 20 skips 15, and no vote is shown.
            val popupTime = it.popupTime ?: -1
            if (popupTime >= 0 && popupTime == progress) {
                findViewById<VideoVoteContainer>(R.id.video_vote_container).showVote(it)
            }
        }
    }

    /**
     * 视频播放完成，隐藏重播布局
     */
    protected open fun showReplayTip(playerView: SuperPlayerView) {
        // Open so that subclasses can show their own end-of-play tip. Here the replay layout is
        // only hidden.
        playerView.tipsView?.replayLayout?.hide()
    }

    override fun onClose() {
        shortVideo?.voteInfo?.run {
            // Marking the vote closed makes disableShowVote stop later popups for this video.
            isClosed = true
        }

        EventTracker.trackVoteDialogClose(getTitleText(), shortVideo)
    }

    override fun interceptBackPressed(): Boolean {
        // The state is saved before the base class handles back, while the player still reports
        // its current state.
        saveSeamlessState()
        return super.interceptBackPressed()
    }

    /**
     * 保存播放状态到全局
     */
    private fun saveSeamlessState() {
        // Does nothing when no player view was found.
        playerView?.run {
            // 记录播放进度
            VideoProgressHelper.recordPlayback(this, shortVideo)

            //是否正在播放
            val started = playState == SuperPlayerView.PlayerState.Resume

            //视频是否 完成
            val completed = playState == SuperPlayerView.PlayerState.Completed

            // Only Resume counts as started and only Completed counts as complete. Position,
            // duration and orientation are written as 0 here, while onSaveInstanceState keeps the
            // real values.
            val data =
                SeamLessPlay(
                    started,
                    position = 0,
                    duration = 0,
                    requestedOrientation = 0,
                    videoId = shortVideo?.id ?: 0,
                    isComplete = completed,
                    playSpeed = this.getPlayRate()
                )
            // Written to a shared store rather than returned through an activity result.
            SeamLessPlayStore.seamLessPlay = data
        }
    }

    override fun bindManager(globalViewHelper: GlobalViewManager) {
        super.bindManager(globalViewHelper)
        // Keeps the global audio view off while this page is shown.
        globalViewHelper.setShowType(GlobalViewType.AUDIO, ShowType.NONE)
    }

    override fun getIntegralBallView(): ShowType = ShowType.HIDE

    companion object {
        /**
         * Uses the same keys that initData reads, so createIntent and initData must be changed
         * together.
         */
        private fun putVideoExtras(data: ShortVideo, seamLessPlay: SeamLessPlay, intent: Intent) {
            val extras = Bundle()
            extras.putParcelable("key_video_data", data)
            extras.putParcelable("key_seamless_play", seamLessPlay)
            intent.putExtras(extras)
        }

        /**
         * Both the video and the SeamLessPlay are required, so every launch carries restore data.
         */
        fun createIntent(context: Context, video: ShortVideo, seamlessPlay: SeamLessPlay): Intent {
            val intent = Intent(context, ImmersiveFullScreenVideoActivity::class.java)
            putVideoExtras(video, seamlessPlay, intent)
            return intent
        }
    }
}
