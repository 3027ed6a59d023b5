/*
 * Drives a compact playback overlay on top of the base video controller. It inflates its own
 * layout and gives the base its time labels and seek bar, so the base's progress updates show up
 * there. Seek-bar touches run through beginSeek and endSeek: the first touch stops the player
 * through the listener and release starts it again, while the seeking flag prevents a second stop.
 * The speed picker feeds the base's changeSpeed, and setSpeed copies outside speed changes back
 * onto the picker.
 */
package com.brisazo.vision.vsnapp.support.tcplayer

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.SeekBar
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.WidgetAnnounceVideoControllerViewBinding
import com.brisazo.vision.vsnapp.support.widget.Callback
import com.brisazo.vision.vsnapp.support.widget.SpeedChangeListener
import com.tencent.liteav.demo.play.PlayMode
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.controller.TCVodControllerBase
import com.tencent.liteav.demo.play.utils.TCTimeUtils
import com.belromex.logutil.LogUtil

@NBSInstrumented
class AnnounceVideoControllerView(context: Context, attrs: AttributeSet) :
    TCVodControllerBase(context, attrs), View.OnClickListener, Callback, SpeedChangeListener {

    /**
     * Set from the first seek-bar or gesture touch until the drag ends; beginSeek reads it so that
     * each drag stops the player only once.
     */
    private var seeking = false
    private val tag = "AnnounceVideoControllerView"

    var listener: PlayerActionListener? = null

    private lateinit var binding: WidgetAnnounceVideoControllerViewBinding

    init {
        initViews(context)
    }

    /**
     * Both onAction and onStartTrackingTouch can open the same drag, and the early return keeps
     * the second call from notifying the listener again.
     */
    private fun beginSeek() {
        if (seeking) {
            return
        }
        seeking = true
        listener?.onPlayerStop()
    }

    /**
     * Clears the flag and resumes unconditionally, even when no beginSeek came before it.
     */
    private fun endSeek() {
        seeking = false
        listener?.onPlayerStart()
    }

    private fun initViews(context: Context) {
        mLayoutInflater.inflate(R.layout.widget_announce_video_controller_view, this)
        binding = WidgetAnnounceVideoControllerViewBinding
            .bind(findViewById(R.id.ll_control_container))
        // The base controller updates these fields during playback, so assigning them here is what
        // makes its time and progress appear in this layout.
        mTvCurrent = binding.primaryText
        mTvDuration = binding.secondaryText
        mSeekBarProgress = binding.seekBar.apply {
            // Inside apply this sets the seek bar's own callback, not this class's listener
            // property, so the bar's onAction reaches beginSeek here.
            listener = this@AnnounceVideoControllerView
            this.progress = 0
            setOnSeekBarChangeListener(this@AnnounceVideoControllerView)
        }
        binding.iconFont.setOnClickListener(this)
        binding.speedView.setChangeSpeedListener(this)
        // With horizontal gestures off, getHorizontalGestureRect returns the bottom strip instead
        // of the base's area.
        setEnableHorizontalGesture(false)
        setEnableVerticalGesture(false)
    }

    override fun onAction() {
        beginSeek()
    }

    fun togglePlayState() {
        changePlayState()
    }

    /**
     * Example: a height of 600 px at density 3 turns 49 dp into 147 px, so the rect spans the full
     * width from y 453 to 600; toInt truncates any fractional pixels.
     */
    override fun getHorizontalGestureRect(): Rect {
        if (!isEnableHorizontalGesture()) {
            return Rect().apply {
                left = 0
                right = width
                top = height - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49f, resources.displayMetrics).toInt()
                bottom = height
            }
        } else {
            return super.getHorizontalGestureRect()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The speed listener is registered again on every attach, in addition to the call in
        // initViews.
        binding.speedView.setChangeSpeedListener(this)
    }

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        NBSActionInstrumentation.onClickEventEnter(view, this)
        when (view.id) {
            binding.iconFont.id -> {
                changePlayState()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun onDoubleClick() {
        super.onDoubleClick()
    }

    override fun onGestureSeekComplete(position: Long, duration: Long) {
        super.onGestureSeekComplete(position, duration)
        // Clears the flag without calling endSeek, so a gesture seek never triggers onPlayerStart;
        // onGestureSeekStart likewise skips onPlayerStop.
        seeking = false
    }

    override fun onGestureSeekDrag(position: Long, duration: Long) {
        super.onGestureSeekDrag(position, duration)
    }

    override fun onGestureSeekStart(position: Long, duration: Long) {
        seeking = true
        super.onGestureSeekStart(position, duration)
        // Sends the start position through the drag path at once, before any movement.
        onGestureSeekDrag(position, duration)
    }

    override fun onHide() {
        super.onHide()
    }

    override fun onPlayStateChanged(playState: Boolean) {
        super.onPlayStateChanged(playState)
        // Auto-hide is on only while playing, so the overlay stays up when paused.
        setAutoHidden(playState)
        if (playState) {
            binding.iconFont.text = resources.getString(R.string.icon_media_playing)
        } else {
            binding.iconFont.text = resources.getString(R.string.icon_media_paused)
        }
    }

    override fun onPlayTypeChanged(playType: Int) {
        super.onPlayTypeChanged(playType)
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        super.onProgressChanged(seekBar, progress, fromUser)
        // Only user drags change the label here, because setSeekBarProgress reports fromUser as
        // false. Example: progress 250 of max 1000 gives 0.25, and with durationMS 120000 the seek
        // time is 30, truncated to a Long before formatting.
        if (fromUser) {
            val percent = (progress * 1.0f) / seekBar.max
            val seekTime = (playController.durationMS * percent) / 1000
            mTvCurrent?.text = TCTimeUtils.formattedTime(seekTime.toLong())
        }
    }

    override fun onRelease() {
        super.onRelease()
    }

    override fun onSeekComplete(position: Long, duration: Long) {
        super.onSeekComplete(position, duration)
        hide()
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onSingleClick() {
        super.onSingleClick()
    }

    override fun onSpeedChanged(speed: Float) {
        super.changeSpeed(speed)
    }

    /**
     * Touching the bar stops the player through beginSeek, and onStopTrackingTouch starts it again
     * through endSeek.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        super.onStartTrackingTouch(seekBar)
        LogUtil.log(tag, "===onStartTrackingTouch")
        beginSeek()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        super.onStopTrackingTouch(seekBar)
        LogUtil.log(tag, "===onStopTrackingTouch")
        endSeek()
    }

    override fun onSuperPlayerModel(superPlayerModel: SuperPlayerModel) {
        super.onSuperPlayerModel(superPlayerModel)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        LogUtil.log(tag, "===onVisibilityChanged, visibility: $visibility")
    }

    override fun playInFullScreen() {
        onChangePlayModeEvent(PlayMode.FULLSCREEN)
    }

    override fun playInWindow() {
        onChangePlayModeEvent(PlayMode.WINDOW)
    }

    override fun setPlayMode(mPlayMode: PlayMode) {
        super.setPlayMode(mPlayMode)
    }

    fun setSeekBarMax(max: Int) {
        mSeekBarProgress.max = max
    }

    fun setSeekBarProgress(progress: Int) {
        mSeekBarProgress.progress = progress
    }

    override fun setSeekbarTouching(seekbarTouching: Boolean) {
        super.setSeekbarTouching(seekbarTouching)
    }

    override fun setSpeed(speed: Float) {
        super.setSpeed(speed)
        // Keeps the picker's displayed speed in step with a speed set from outside; onSpeedChanged
        // carries the picker's choice the other way.
        binding.speedView.setPlaySpeed(speed)
    }

    override fun show() {
        super.show()
    }

    override fun updateProgress(current: Long, duration: Long, playable: Long) {
        super.updateProgress(current, duration, playable)
    }
}
