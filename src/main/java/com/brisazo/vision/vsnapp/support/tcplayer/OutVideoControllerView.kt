/*
 * A video control overlay built on TCVodControllerBase. It inflates its own layout, fills the base
 * class's label and seek bar fields, and reports seeking to a PlayerActionListener. Starting a
 * drag on the seek bar, or the bar's Callback.onAction, enters seeking: the drag view is shown and
 * the listener is told to stop. Releasing the bar leaves seeking, hides that view and tells the
 * listener to start. The seeking flag is shared with the gesture-seek overrides. Auto-hide is on
 * only while playing, and a finished seek hides the controller.
 */
package com.brisazo.vision.vsnapp.support.tcplayer

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.widget.Callback
import com.brisazo.vision.vsnapp.support.widget.ImmersiveSeekBar
import com.tencent.liteav.demo.play.PlayMode
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.controller.TCVodControllerBase
import com.tencent.liteav.demo.play.utils.TCTimeUtils
import com.belromex.logutil.LogUtil

@NBSInstrumented
class OutVideoControllerView(context: Context, attr: AttributeSet) : TCVodControllerBase(context, attr), View.OnClickListener, Callback {
    /**
     * Shown only between startSeeking and stopSeeking; null if the layout lacks the view.
     */
    private var gestureDragView: ViewGroup? = null
    var listener: PlayerActionListener? = null
    /**
     * Set by startSeeking or onGestureSeekStart, cleared by stopSeeking or onGestureSeekComplete;
     * while true, startSeeking does nothing.
     */
    private var seeking = false
    private val logTag = "VodOutControllerView"

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // Enter and exit must bracket the tracking call so the click is recorded as one event.
        NBSActionInstrumentation.onClickEventEnter(v, this)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        NBSActionInstrumentation.onClickEventExit()
    }

    private fun startSeeking() {
        // This guard makes the listener get onPlayerStop once per drag, even when
        // onStartTrackingTouch and onAction both fire.
        if (seeking) return
        seeking = true
        gestureDragView?.showView()
        listener?.onPlayerStop()
    }

    /**
     * This runs with no guard, so the listener gets onPlayerStart on every release, even if
     * startSeeking returned early.
     */
    private fun stopSeeking() {
        seeking = false
        gestureDragView?.hideView()
        listener?.onPlayerStart()
    }

    /**
     * Fills the base class's mTvCurrent, mTvDuration and mSeekBarProgress, which later callbacks
     * read. Registering this view as the change listener routes drags to onProgressChanged and the
     * tracking overrides. Turning off both base gestures makes getHorizontalGestureRect use the
     * bottom strip.
     */
    private fun initViews(context: Context) {
        mLayoutInflater.inflate(R.layout.widget_out_video_controller_view, this)
        gestureDragView = findViewById(R.id.gesture_drag_video_time)
        mTvCurrent = findViewById(R.id.tv_progress)
        mTvDuration = findViewById(R.id.tv_video_duration)
        mSeekBarProgress = findViewById<ImmersiveSeekBar>(R.id.seekbar_progress).also {
            it.listener = this@OutVideoControllerView
        }
        mSeekBarProgress.progress = 0
        mSeekBarProgress.setOnSeekBarChangeListener(this)
        setDelayHideTime(2000L)
        setEnableHorizontalGesture(false)
        setEnableVerticalGesture(false)
    }

    override fun onAction() {
        startSeeking()
    }

    fun setSeekBarMax(max: Int) {
        mSeekBarProgress.max = max
    }

    fun setSeekBarProgress(progress: Int) {
        mSeekBarProgress.progress = progress
    }

    fun togglePlayState() {
        changePlayState()
    }

    // With horizontal gestures disabled, only the bottom 49dp strip of the view is used.
    override fun getHorizontalGestureRect(): Rect = if (!isEnableHorizontalGesture) Rect().also {
        it.left = 0
        it.right = width
        // For example, at density 2 the 49dp strip is 98 px, so a 600 px tall view gets top = 502.
        it.top = height - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49f, resources.displayMetrics).toInt()
        it.bottom = height
    } else super.getHorizontalGestureRect()

    override fun onDoubleClick() {
        super.onDoubleClick()
    }

    override fun onGestureSeekComplete(progress: Long, duration: Long) {
        super.onGestureSeekComplete(progress, duration)
        seeking = false
    }

    override fun onGestureSeekDrag(progress: Long, duration: Long) {
        super.onGestureSeekDrag(progress, duration)
    }

    override fun onGestureSeekStart(progress: Long, duration: Long) {
        // The flag is raised before super runs; the drag call then applies the starting position
        // at once.
        seeking = true
        super.onGestureSeekStart(progress, duration)
        onGestureSeekDrag(progress, duration)
    }

    override fun onHide() {
        super.onHide()
    }

    override fun onPlayStateChanged(isPlaying: Boolean) {
        super.onPlayStateChanged(isPlaying)
        // A paused controller is not auto-hidden, so it stays visible.
        setAutoHidden(isPlaying)
    }

    override fun onPlayTypeChanged(playType: Int) {
        super.onPlayTypeChanged(playType)
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        super.onProgressChanged(seekBar, progress, fromUser)
        // For example, progress 250 of max 1000 on a 120000 ms duration gives percent 0.25 and
        // current 30. Updates not made by the user leave the label to the base class.
        if (fromUser) {
            val percent = progress.toFloat() / seekBar.max
            val current = (playController.getDurationMS() * percent / 1000).toLong()
            mTvCurrent?.text = TCTimeUtils.formattedTime(current)
        }
    }

    override fun onRelease() {
        super.onRelease()
    }

    override fun onSeekComplete(progress: Long, duration: Long) {
        super.onSeekComplete(progress, duration)
        // The controller hides as soon as a seek completes.
        hide()
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onSingleClick() {
        super.onSingleClick()
    }

    override fun onStartTrackingTouch(bar: SeekBar?) {
        super.onStartTrackingTouch(bar)
        LogUtil.log(logTag, "===onStartTrackingTouch")
        // Stops playback through the listener while the thumb is held.
        startSeeking()
    }

    override fun onStopTrackingTouch(bar: SeekBar?) {
        super.onStopTrackingTouch(bar)
        LogUtil.log(logTag, "===onStopTrackingTouch")
        // Resumes playback through the listener when the thumb is released.
        stopSeeking()
    }

    override fun onSuperPlayerModel(model: SuperPlayerModel) {
        super.onSuperPlayerModel(model)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        LogUtil.log(logTag, "===onVisibilityChanged, visibility: $visibility")
    }

    override fun playInFullScreen() {
        // Both mode switches go through onChangePlayModeEvent rather than setPlayMode.
        onChangePlayModeEvent(PlayMode.FULLSCREEN)
    }

    override fun playInWindow() {
        onChangePlayModeEvent(PlayMode.WINDOW)
    }

    override fun setPlayMode(playMode: PlayMode) {
        super.setPlayMode(playMode)
    }

    override fun setSeekbarTouching(touching: Boolean) {
        super.setSeekbarTouching(touching)
    }

    override fun show() {
        super.show()
    }

    override fun updateProgress(currentPositionMs: Long, durationMs: Long, playablePositionMs: Long) {
        super.updateProgress(currentPositionMs, durationMs, playablePositionMs)
    }

    init {
        // This runs after the property initializers above, so the views set here are not reset to
        // null.
        initViews(context)
    }
}
