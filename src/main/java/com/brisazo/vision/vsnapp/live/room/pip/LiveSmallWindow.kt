/*
 * Shows a floating, draggable mini player for a live room or its replay, and lets the user close
 * it or tap it to go back to the full room. showAnchor is the entry point: it stores the anchor,
 * creates or re-shows the window, sizes the window and video from the anchor's orientation and
 * source size, starts a 30-second reporting timer and then starts playback. onViewCreated binds
 * the views, the listeners and the player, and sets isViewReady, which decides between create()
 * and show(). State shared with other screens lives in SmallWindowManager: isLive picks the tape
 * fields over the live fields, seamLessPlay carries position, speed and ids across screens, and
 * isSmallWindowShowing tracks whether the window is up. closeWindow either hides the window or
 * removes it, and onDismissing releases the player and clears isViewReady so the next showAnchor
 * creates the window again.
 */
package com.brisazo.vision.vsnapp.live.room.pip

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.vsnapp.support.widget.FrameAnimationView
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.onClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.updateMargins
import com.brisazo.vision.ktx.visible
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.ErrorHandlingObserver
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.common.fullscreen.data.LiveSeamLessPlay
import com.brisazo.vision.vsnapp.live.room.LivePlayBackActivity
import com.brisazo.vision.vsnapp.live.room.LiveRoomActivity
import com.brisazo.vision.vsnapp.live.room.exit.LinkMicMode
import com.brisazo.vision.vsnapp.live.room.exit.LinkMicModeHolder
import com.brisazo.vision.vsnapp.live.room.exit.SmallWindowManager
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.brisazo.vision.vsnapp.support.widget.IntegralButton
import com.brisazo.vision.vsnapp.support.widget.WatchIntegralType
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.listener.DefaultPlayerListener
import com.tencent.rtmp.TXLiveConstants
import com.belromex.appframework.AppLifecycleObserver
import com.belromex.logutil.LogUtil
import com.belromex.pipwindow.BasePipWindow
import com.belromex.pipwindow.PipWindowManager
import com.belromex.pipwindow.PipWindowTouchListener

import io.reactivex.disposables.Disposable
import io.reactivex.Flowable

import java.util.concurrent.TimeUnit

/**
 * @desc 小窗
 */
class LiveSmallWindow : BasePipWindow() {

    private val logTag = "LiveSmallWindow"

    private val app = VisionApplication.getInstance()
    /**
     * Landscape and portrait are the same 16:9 box turned 90 degrees. They are converted to pixels
     * once, from the application context, when the object is built.
     */
    private val landscapeWidth = DensityUtils.dp2px(app, 200f) //横屏宽度200
    private val landscapeHeight = DensityUtils.dp2px(app, 200f * 9 / 16f) //横屏高度112.5
    private val portraitWidth = DensityUtils.dp2px(app, 112.5f) //竖屏宽度112.5
    private val portraitHeight = DensityUtils.dp2px(app, 112.5f * 16 / 9f) //竖屏高度200
    private val avatarTopLandscape = DensityUtils.dp2px(app, 15f) //land 头像顶部margin
    private val avatarTopPortrait = DensityUtils.dp2px(app, 44f) //portrait 头像顶部margin
    private val animTopLandscape = DensityUtils.dp2px(app, 8f) //land 直播中动画顶部margin
    private val animTopPortrait = DensityUtils.dp2px(app, 15f) //portrait 直播中动画顶部margin

    /**
     * Set true only in onViewCreated and false only in onDismissing. showAnchor uses it to choose
     * create() or show(), and closeWindow only hides or removes the window while it is true.
     */
    private var isViewReady = false

    private var container: ConstraintLayout? = null

    /**
     * The same instance is handed to SmallWindowManager.bindPlayerView, and it is released in
     * onDismissing.
     */
    private var playerView: SuperPlayerView? = null

    //*****	小窗  数据变更时需要更新
    private var anchor: NLiveAnchor? = null

    private var closeIcon: IconFontView? = null

    //音频直播 大V头像部分
    private var audioContainer: ConstraintLayout? = null
    private var avatar: BigVAvatar? = null

    //音频直播 直播中 部分 动画
    private var animationView: FrameAnimationView? = null

    //网络提示
    private var networkTipContainer: ConstraintLayout? = null

    //定时上报
    private var timerDisposable: Disposable? = null

    //监听
    private var playerListener: DefaultPlayerListener? = null

    /**
     * Built in onInit without being added to the layout. It is bound to the anchor when playback
     * starts fresh and only given a page title on every stop path.
     */
    private var integralButton: IntegralButton? = null

    /**
     * Pins the window to the bottom-right, with a 9 dp offset on each axis.
     */
    override fun onInit() {
        super.onInit()
        layoutParams.gravity = Gravity.RIGHT or Gravity.BOTTOM
        layoutParams.x = DensityUtils.dp2px(context, 9F)
        layoutParams.y = DensityUtils.dp2px(context, 9F)
        ensureIntegralButton()
    }

    /**
     * 显示小窗口
     * @param anchor
     */
    fun showAnchor(anchor: NLiveAnchor?) {
        try {
            // Stored before any layout work, because resizeWindow, refreshAvatarAndTags, the
            // tracking helpers and the integral calls read this field rather than the parameter.
            this.anchor = anchor
            if (!isViewReady) {
                create()
            } else {
                show()
            }
            this.applyAnchorLayout(anchor)
            SmallWindowManager.isSmallWindowShowing = true
            // Any earlier timer is disposed first, so repeated showAnchor calls keep a single
            // reporting stream. The first tick comes 30 s after this call, not at once.
            this.timerDisposable?.dispose()
            this.timerDisposable = Flowable.interval(30L, 30L, TimeUnit.SECONDS).subscribeWith(object : ErrorHandlingObserver<Long>() {
                override fun onData(t: Long?) {
                    trackAutoClick()
                }
            })
            this.playAnchor(anchor)
        } catch (e: Throwable) {
            LogUtil.error("showOfPip error: " + e.message, true)
            closeWindow()
        }
    }

    override fun createView(inflater: LayoutInflater): View {
        // Inflated with no parent, so the root layout params written in the XML are not applied.
        return inflater.inflate(R.layout.activity_live_small_window, null)
    }

    override fun onViewCreated(view: View?) {
        super.onViewCreated(view)
        // bindViews runs before isViewReady is set, so the show() path of showAnchor only ever
        // sees bound views.
        this.bindViews(view)
        this.isViewReady = true
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindListeners() {
        val touchListener = PipWindowTouchListener(this)
        container?.setOnTouchListener(touchListener)

        // The user accepting mobile data here hides the tip and hands the choice to the player's
        // own net-change handler, which continues playback.
        networkTipContainer?.onClick {
            networkTipContainer?.gone()
            playerView?.tipsView?.netChangeView?.onNetChangeClickListener?.onContinuePlay()
        }

        //退出
        closeIcon?.onClick {
            trackCloseClick()
            closeWindow(true)
        }

        //恢复原播放 进入直播间
        container?.onClick {
            // A tape id is carried only in live mode. It is null whenever the anchor or its tape
            // is missing.
            val id = if (isLiveMode() && anchor != null) anchor?.tape?.id else null
            //存储播放记录
            saveSeamLessPlay()
            trackClick()

            // Audio-only playback with a tape id opens LivePlayBackActivity and clears activities
            // above it. Everything else reopens LiveRoomActivity with takeOver, and its tape id
            // may be null. NEW_TASK is required because the start comes from the application
            // context, not an activity.
            if (id != null && SmallWindowManager.isAudioOnly) {
                val app = VisionApplication.getInstance()

                val intent = LivePlayBackActivity.createIntent(context, anchor, tapeId = id.toString())
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                app.startActivity(intent)
            } else {
                val app = VisionApplication.getInstance()
                val intent = LiveRoomActivity.createIntent(context, anchor, tapeId = id?.toString(), takeOver = true)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                app.startActivity(intent)
            }
        }

        // Only built here. initPlayerView attaches it, so bindListeners must run before
        // initPlayerView, as bindViews does.
        playerListener = object : DefaultPlayerListener() {

            override fun onShowNetChangeTipView(playerView: SuperPlayerView) {
                playerView.tipsView.setNetChangeMessage("将使用流量数据进行播放")
                networkTipContainer?.visible()
            }

            // Integral binding happens only on a fresh start, not on a resume after a pause.
            override fun onPlayBegin(playerView: SuperPlayerView, isResume: Boolean) {
                super.onPlayBegin(playerView, isResume)
                if (!isResume) {
                    bindIntegral()
                }
            }

            override fun onStartLoading() {
                super.onStartLoading()
                unbindIntegral()
            }

            override fun onError(superPlayerView: SuperPlayerView, errorCode: Int) {
                super.onError(superPlayerView, errorCode)
                LogUtil.debug(logTag, "播放出错  onError = $errorCode")
                // Only these two codes remove the window for good. Any other error leaves it up,
                // and only the integral state is updated.
                if (errorCode == 2006 || errorCode == -2301) {
                    closeWindow(true)
                }
                unbindIntegral()
            }

            override fun onCompletion(view: SuperPlayerView, isComplete: Boolean) {
                super.onCompletion(view, isComplete)
                LogUtil.debug(logTag, "播放完成 onCompletion")
                // Reaching the end of playback always removes the window for good.
                closeWindow(true)
                unbindIntegral()
            }

            override fun onPause(superPlayerView: SuperPlayerView, isByUser: Boolean, isAuto: Boolean) {
                super.onPause(superPlayerView, isByUser, isAuto)

                unbindIntegral()
            }

            override fun onBeforeRelease(playerView: SuperPlayerView) {
                super.onBeforeRelease(playerView)
                unbindIntegral()
            }

        }
    }

    private fun ensureIntegralButton() {
        // Creates the button only when none exists, so repeated onInit calls keep one instance.
        if (integralButton == null) {
            integralButton = IntegralButton(context).apply {
                setIntegralType(WatchIntegralType.LIVE)
            }
        }
    }

    private fun initPlayerView() {
        // The small window shows neither the cover nor the controls. The listener set here must
        // already exist, or null is passed.
        playerView?.run {
            coverView.gone()
            controlView?.setVisible(false)

            setListener(this@LiveSmallWindow.playerListener)
            LogUtil.debug(logTag, "initPlayerView")
        }
    }

    private fun bindViews(view: View?) {
        container = view?.findViewById(R.id.cl_small_window)
        playerView = view?.findViewById(R.id.small_player_view)
        closeIcon = view?.findViewById(R.id.small_window_close)
        audioContainer = view?.findViewById(R.id.cl_audio_container)
        avatar = view?.findViewById(R.id.baw_big_v_avatar)
        animationView = view?.findViewById(R.id.fav_audio_animation)
        networkTipContainer = view?.findViewById(R.id.cl_network_tip_container)

        this.bindListeners()
        this.initPlayerView()
        playerView?.setEnableCache(false)

        // Registered only after the listeners and player settings are in place.
        SmallWindowManager.bindPlayerView(playerView)
    }

    private fun clearSeamLessPlay() {
        SmallWindowManager.seamLessPlay = null
    }

    private fun restorePlaybackState(playerView: SuperPlayerView) {
        // Acts only in live mode and only when a saved record exists. The record is applied only
        // when both its room id and its tape id match the anchor as strings. For example, a saved
        // room 42 with tape 7 against anchor 42 with tape 7 restores the saved speed and seeks to
        // the saved position. A record that does not match is still cleared, so any record is used
        // at most once.
        if (isLiveMode()) {
            if (SmallWindowManager.seamLessPlay != null) {
                val roomId = SmallWindowManager.seamLessPlay?.roomId ?: ""
                val saveTapeId = SmallWindowManager.seamLessPlay?.tapeId ?: ""
                val speed = SmallWindowManager.seamLessPlay?.playSpeed ?: 1.0f
                val pos = SmallWindowManager.seamLessPlay?.position ?: 0

                if (roomId == anchor?.id.toString() && saveTapeId == anchor?.tape?.id?.toString()) {
                    playerView.controlView?.playController?.changeSpeed(speed)
                    playerView.seekTo(pos)
                }

                clearSeamLessPlay()
            }
        }
    }

    //直播状态
    private fun livePlayStatus(): String {
        // The not-living check comes first. An anchor that is neither not-living nor living, or a
        // null anchor, falls through to the replay labels. The paid flag then splits each label.
        return when {
            anchor?.isNoLiving() == true -> "未直播"
            anchor?.isLiving() == true -> when (anchor?.isPaidLive) {
                true -> "付费直播"
                else -> "直播"
            }
            else -> when (anchor?.isPaidLive) {
                true -> "付费回放"
                else -> "回放"
            }
        }
    }

    //播放状态
    private fun playMode(): String {
        // Reported as "showtype" by the 30-second tracking event.
        return if (AppLifecycleObserver.isInBackground()) "后台播放" else "前台播放"
    }

    private fun isLandscape(): Boolean {
        // In live mode the tape orientation is read, otherwise the live orientation. A null anchor
        // or a null flag counts as portrait.
        return if (isLiveMode())
            anchor?.isTapeLand() ?: false
        else
            anchor?.isLiveLand() ?: false
    }

    private fun isLiveMode() = SmallWindowManager.isLive

    //播放视频
    private fun playAnchor(anchor: NLiveAnchor?) {
        // With no anchor nothing plays and the window is only hidden.
        if (anchor == null) {
            this.closeWindow()
            return
        }
        anchor.run {
            // 付费直播，以及没有付费，关闭回放
            if (isPaidLive == true && userHasPaid != true) {
                this@LiveSmallWindow.closeWindow()
                return
            }
        }

        val superPlayerModel = SuperPlayerModel()
        // Outside live mode, audio link-mic mode plays the audio URL and other modes play
        // getPlayUrl(). Live mode plays the tape's video URL. A missing URL becomes an empty
        // string instead of stopping.
        val url = when {
            !isLiveMode() && LinkMicModeHolder.mode == LinkMicMode.AUDIO -> anchor.audioPlayUrl ?: ""
            !isLiveMode() -> anchor.getPlayUrl()
            else -> anchor.tape?.videoUrl ?: ""
        }

        superPlayerModel.videoURL = url

        playerView?.run {
            superPlayerModel.title = anchor.title

            setSuperPlayerModel(superPlayerModel)
            setMuteWhenLossFocus(false)
            setAudioFocusPauseFlag(false)
            coverView.setCanShowPlayBtn(false)
            playWithMode()
            // Saved speed and position are applied only after playWithMode, so the seek targets
            // the stream that was just started.
            this@LiveSmallWindow.restorePlaybackState(this)
        }

        LogUtil.debug(logTag, "playLive---->")
    }

    /**
     * 存储播放记录
     */
    private fun saveSeamLessPlay() {
        // A player that has not advanced yet but still has a seek pending saves that pending
        // position. This way, a window closed right after a restore keeps the restored position
        // instead of 0.
        var current = playerView?.currentTime ?: 0L
        //当前进度为0时使用待seek的位置
        if (current == 0L && playerView?.needSeekToPosition == true) {
            current = playerView?.mSeekPos ?: 0L
        }
        val roomId = anchor?.id?.toString()
        val tapeId = anchor?.tape?.id?.toString()
        val speed = playerView?.playRate ?: 0f
        // The Long position is narrowed to Int here. The speed is 0 when there is no player.
        SmallWindowManager.seamLessPlay = LiveSeamLessPlay(current.toInt(), roomId, tapeId, speed)
    }

    /**
     * 设置横屏模式
     * @param playerView
     */
    private fun applyLandscapeLayout(context: Context, playerView: SuperPlayerView?, anchor: NLiveAnchor?) {
        // Returns quietly when there is no player or no cloud_video_view container inside it.
        if (playerView == null) {
            return
        }
        val mVideoContainer = playerView.findViewById<FrameLayout?>(R.id.cloud_video_view) ?: return

        val lp = mVideoContainer.layoutParams as FrameLayout.LayoutParams
        mVideoContainer.setBackgroundColor(Color.BLACK)
        playerView.setVideoRenderModel(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN)
        playerView.setBackgroundColor(ContextCompat.getColor(VisionApplication.getInstance(), R.color.color_live_bg))
        lp.width = landscapeWidth
        // Uses the live size by default and the tape size in live mode, the same switch the rest
        // of the class uses.
        var baseSize = anchor?.getLiveSize() ?: intArrayOf(0, 0)
        if (isLiveMode()) {
            baseSize = anchor?.getTapeSize() ?: intArrayOf(0, 0)
        }
        // Height follows the source aspect at a fixed width. A 1280x720 source at a 600 px width
        // gives 720/1280*600 + 0.5, which is 338 px. With no known size it falls back to integer
        // 16:9, so 600*9/16 gives 337.
        if (baseSize[0] > 0 && baseSize[1] > 0) {
            lp.height = (baseSize[1].toFloat() / baseSize[0] * landscapeWidth + 0.5).toInt()
        } else {
            lp.height = landscapeWidth * 9 / 16
        }
        lp.setMargins(0, 0, 0, 0)
        mVideoContainer.layoutParams = lp
    }

    private fun refreshAvatarAndTags() {

        // The network tip is hidden on every layout refresh, so a tip from the previous anchor
        // does not carry over.
        networkTipContainer?.gone()

        //切换布局 直播和回放的时候 进行本地和回放的切换  显示和隐藏不同的布局
        if (!isLiveMode() && LinkMicModeHolder.isAudioMode()) {

            if (anchor?.isLiveLand() == true) {
                kotlin.run {
                    avatar?.updateMargins(0, avatarTopLandscape, 0, 0)
                    animationView?.updateMargins(0, animTopLandscape, 0, 0)
                }
            } else {
                kotlin.run {
                    avatar?.updateMargins(0, avatarTopPortrait, 0, 0)
                    animationView?.updateMargins(0, animTopPortrait, 0, 0)
                }
            }

            avatar?.bindUrl(anchor?.user?.avatar, anchor?.user?.vipType, false)
            //音频直播显示大V头像和直播动画素材
            audioContainer?.visible()
            animationView?.visible()
        } else {
            //视频的 直播、回放都不显示头像
            audioContainer?.gone()
            //视频的 直播不显示动画素材
            animationView?.gone()
        }
    }

    /**
     * 调整小窗口大小
     */
    private fun resizeWindow() {
        // Only ConstraintLayout params are resized. The box is chosen by isLandscape, which reads
        // the same orientation flags as applyVideoLayout, so the window box and the video layout
        // agree.
        val pLp = playerView?.layoutParams
        val cLp: ConstraintLayout.LayoutParams? = pLp as? ConstraintLayout.LayoutParams
        if (isLandscape()) {
            cLp?.width = landscapeWidth
            cLp?.height = landscapeHeight
        } else {
            cLp?.width = portraitWidth
            cLp?.height = portraitHeight
        }
        playerView?.layoutParams = cLp
    }

    /**
     * 小窗设置竖屏样式
     * @param playerView
     */
    private fun applyPortraitLayout(context: Context, playerView: SuperPlayerView?, anchor: NLiveAnchor?) {
        if (playerView == null) {
            return
        }

        val mVideoContainer = playerView.findViewById<FrameLayout>(R.id.cloud_video_view) ?: return

        val lp = mVideoContainer.layoutParams as FrameLayout.LayoutParams
        playerView.setBackgroundColor(Color.TRANSPARENT)

        // Origin sizes are read here, unlike the landscape path, which uses the live or tape size.
        var size = anchor?.getOriginSize() ?: intArrayOf(0, 0)
        if (isLiveMode()) {
            size = anchor?.getTapeOriginSize() ?: intArrayOf(0, 0)
        }

        lp.setMargins(0, 0, 0, 0)

        // With a known size, the container takes the size from calculateThumbnailSize for the
        // portrait box, sits top-centred and renders by resolution. Without one, it fills the
        // whole portrait box with full-fill rendering.
        if (size[0] > 0 && size[1] > 0) {

            val ret = AppUtil.calculateThumbnailSize(
                    portraitWidth,
                    portraitHeight,
                    size[0],
                    size[1]
            )
            lp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP

            lp.width = ret[0]
            lp.height = ret[1]

            mVideoContainer.parent.let {
                (it as? View)?.setBackgroundColor(context.resources.getColor(R.color.color_live_bg))
            }

            mVideoContainer.layoutParams = lp

            playerView.setVideoRenderModel(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION)
        } else {
            playerView.setVideoRenderModel(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN)
            lp.width = portraitWidth
            lp.height = portraitHeight

            mVideoContainer.parent.let {
                (it as? View)?.setBackgroundColor(context.resources.getColor(R.color.color_live_bg))
            }
            mVideoContainer.layoutParams = lp
        }
    }

    /**
     * Picks landscape or portrait with the same live-mode and orientation rules as isLandscape. A
     * null anchor gets the portrait layout.
     */
    private fun applyVideoLayout(context: Context, playerView: SuperPlayerView?, anchor: NLiveAnchor?) {
        if (isLiveMode()) {
            if (anchor?.isTapeLand() == true) {
                applyLandscapeLayout(context, playerView, anchor)
            } else {
                applyPortraitLayout(context, playerView, anchor)
            }
        } else {
            if (anchor?.isLiveLand() == true) {
                applyLandscapeLayout(context, playerView, anchor)
            } else {
                applyPortraitLayout(context, playerView, anchor)
            }
        }
    }

    private fun applyAnchorLayout(anchor: NLiveAnchor?) {
        // The window box is set first, then the video container inside it, then the audio overlays
        // on top.
        this.resizeWindow()
        this.applyVideoLayout(app, playerView, anchor)
        this.refreshAvatarAndTags()
    }

    private fun bindIntegral() {
        val id = anchor?.id?.toString()
        val ownerUserId = anchor?.user?.userId
        // Skipped when the anchor has no id. The owner user id is passed as the source even when
        // it is null.
        if (id.isNullOrBlank()) return
        integralButton?.bindVideo(videoId = id, source = ownerUserId)
    }

    private fun unbindIntegral() {
        // Only updates the page title, using the anchor id or an empty string.
        integralButton?.setPageTitle(anchor?.id?.toString().orEmpty())
    }

    private fun trackCloseClick() {
        // The same as trackClick, plus the page module field.
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setTitle("直播小窗")
            put("roomid", anchor?.id)
            put("livestatus", livePlayStatus())
            put("pagemodule", "直播小窗")
        }.track()
    }

    private fun trackClick() {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setTitle("直播小窗")
            put("roomid", anchor?.id)
            put("livestatus", livePlayStatus())
        }.track()
    }

    /**
     * Fired by the 30-second timer from showAnchor. It also reports whether the app is in the
     * background.
     */
    private fun trackAutoClick() {
        SensorsDataHelper.EventBuilder("AutoAppClick").apply {
            setTitle("直播小窗")
            setEventName("直播播放")
            put("roomid", anchor?.id)
            put("livestatus", livePlayStatus())
            put("roomtitle", anchor?.title)
            put("authorUserId", anchor?.userId)
            put("showtype", playMode())
        }.track()
    }

    /**
     * With shouldExit false the window is paused and hidden, and it keeps its view for a later
     * showAnchor. With true it is removed from the pip manager by its key, and link-mic mode is
     * reset to video. The pause, the flag reset, the timer disposal and the integral update run
     * even when the view is not ready.
     */
    fun closeWindow(shouldExit: Boolean = false) {
        playerView?.pause()
        if (isViewReady) {
            if (shouldExit) {
                PipWindowManager.getInstance().removeWindow("LiveSmallWindowActivity")
                LinkMicModeHolder.resetToVideo()
            } else {
                hide()
            }
        }
        SmallWindowManager.isSmallWindowShowing = false
        timerDisposable?.dispose()

        unbindIntegral()
    }

    override fun onDismissing() {
        super.onDismissing()
        // Clearing this makes the next showAnchor go through create() again instead of show().
        this.isViewReady = false

        //页面退场时释放播放器
        playerView?.release()
        integralButton = null
        LogUtil.debug(logTag, "关闭小窗---->onDestroyView---->playerView?.release()")
    }
}
