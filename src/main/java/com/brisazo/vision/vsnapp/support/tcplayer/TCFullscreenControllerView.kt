package com.brisazo.vision.vsnapp.support.tcplayer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.vsnapp.R
import com.tencent.liteav.demo.play.PlayMode
import com.tencent.liteav.demo.play.controller.TCVodControllerBase
import com.tencent.liteav.demo.play.utils.TCTimeUtils

/**
 * The controls of the full-screen video pages (full-screen list, landscape, the creator's video
 * pickers, group chat videos): play state, progress and seek, speed, and in landscape the screen
 * lock. Taps and double taps go to the page's [PlayerClickListener].
 */
class TCFullscreenControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TCVodControllerBase(context, attrs, defStyleAttr), View.OnClickListener {

    private var listener: PlayerClickListener? = null
    private val bottomLayout: View
    private val bottomShadow: View
    private val playStateIcon: IconFontView
    private val lockButton: ImageView
    private val speedView: View

    /** Landscape pages offer the screen lock; portrait ones don't. */
    private var landscape = false

    /** Pages where the controls are only a progress bar (no speed, no gestures) turn these off. */
    private var optionEnabled = true

    /** Seekbar drags and gesture seeks: player ticks must not move the thumb meanwhile. */
    private var seeking = false

    init {
        mLayoutInflater.inflate(R.layout.vod_h_fullscreen_controller_view, this)
        bottomLayout = findViewById(R.id.layout_bottom)
        bottomShadow = findViewById(R.id.controller_bottom_shadow)
        playStateIcon = findViewById(R.id.play_state_icon)
        lockButton = findViewById(R.id.btn_lock)
        speedView = findViewById(R.id.video_speed)
        mTvCurrent = findViewById(R.id.tv_current)
        mTvDuration = findViewById(R.id.durationtv)
        mSeekBarProgress = findViewById(R.id.seekbar)
        mSeekBarProgress.progress = 0
        mSeekBarProgress.setOnSeekBarChangeListener(this)
        mGestureVideoProgressLayout = findViewById(R.id.video_progress_layout)
        playStateIcon.setOnClickListener(this)
        lockButton.setOnClickListener(this)
        setEnableHorizontalGesture(true)
        setEnableVerticalGesture(false)
        setDelayHideTime(3000)
    }

    fun setVisionControllerListener(listener: PlayerClickListener?) {
        this.listener = listener
    }

    /** The page's tap listener as a property (same as [setVisionControllerListener]). */
    var visionControllerListener: PlayerClickListener?
        get() = listener
        @JvmName("assignVisionControllerListener")
        set(value) {
            listener = value
        }

    /** Drops the page's tap listener along with the player's controller listener. */
    override fun clearListener() {
        super.clearListener()
        listener = null
    }

    /** Whether the controls hide by themselves a while after they were shown. */
    fun setAutoHide(autoHide: Boolean) {
        isAutoHidden = autoHide
    }

    /** Speed choice and seek gestures; off, the controls only show the progress. */
    fun setOptionEnabled(enabled: Boolean) {
        optionEnabled = enabled
        setEnableHorizontalGesture(enabled)
        speedView.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    fun setHideSpeed(hide: Boolean) {
        speedView.visibility = if (hide || !optionEnabled) View.GONE else View.VISIBLE
    }

    /** The controls beside the progress (speed, lock); pickers show only play state and progress. */
    fun setExtraControlsVisible(visible: Boolean) {
        speedView.visibility = if (visible && optionEnabled) View.VISIBLE else View.GONE
        if (!visible) lockButton.visibility = View.GONE
    }

    fun setFullscreen(fullscreen: Boolean) {
        playMode = if (fullscreen) PlayMode.FULLSCREEN else PlayMode.WINDOW
        showLockView()
    }

    fun setLandscape(landscape: Boolean) {
        this.landscape = landscape
        showLockView()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.play_state_icon -> changePlayState()
            R.id.btn_lock -> changeLockState()
        }
    }

    private fun changeLockState() {
        isLockScreen = !isLockScreen()
        lockButton.setImageResource(if (isLockScreen()) R.drawable.ic_player_lock else R.drawable.ic_player_unlock)
        if (isLockScreen()) {
            hide()
            // Only the lock button stays while the screen is locked.
            lockButton.visibility = View.VISIBLE
        } else {
            show()
        }
    }

    private fun showLockView() {
        lockButton.visibility = if (landscape && isShowing()) View.VISIBLE else View.GONE
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        super.onProgressChanged(seekBar, progress, fromUser)
        if (fromUser && seekBar.max > 0) {
            val current = progress.toFloat() / seekBar.max * playController.getDurationMS() / 1000
            mTvCurrent.text = TCTimeUtils.formattedTime(current.toLong())
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        super.onStartTrackingTouch(seekBar)
        seeking = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        super.onStopTrackingTouch(seekBar)
        seeking = false
    }

    override fun onGestureSeekStart(time: Long, duration: Long) {
        seeking = true
        super.onGestureSeekStart(time, duration)
    }

    override fun onGestureSeekComplete(time: Long, duration: Long) {
        super.onGestureSeekComplete(time, duration)
        seeking = false
    }

    override fun updateProgress(currentTime: Long, duration: Long, buffer: Long) {
        if (!seeking) super.updateProgress(currentTime, duration, buffer)
    }

    override fun onPlayStateChanged(playing: Boolean) {
        super.onPlayStateChanged(playing)
        // Same glyphs as the other controllers: pause while playing, play while paused.
        playStateIcon.text = if (playing) "\ue704" else "\ue6fe"
    }

    override fun onSingleClick() {
        super.onSingleClick()
        listener?.onSingleClick()
        if (isLockScreen()) lockButton.visibility = View.VISIBLE
    }

    override fun onDoubleClick() {
        super.onDoubleClick()
        listener?.onDoubleClick()
    }

    override fun onShow() {
        super.onShow()
        bottomLayout.showView()
        bottomShadow.showView()
        showLockView()
    }

    override fun onHide() {
        super.onHide()
        bottomLayout.hideView()
        bottomShadow.hideView()
        lockButton.visibility = View.GONE
    }

    override fun setPlayMode(mode: PlayMode) {
        super.setPlayMode(mode)
        showLockView()
    }
}
