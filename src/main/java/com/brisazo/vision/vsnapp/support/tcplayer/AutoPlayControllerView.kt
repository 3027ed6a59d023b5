/*
 * Drives a lighter overlay for auto-playing video. It binds only a duration label, hides itself 3
 * seconds after showing and starts in window mode. Single and double taps are forwarded to a tap
 * listener set through setVisionControllerListener. That listener is dropped on detach and has to
 * be set again after the view is reattached. Most other callbacks go straight to the base
 * controller.
 */
package com.brisazo.vision.vsnapp.support.tcplayer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.vsnapp.R
import com.tencent.liteav.demo.play.PlayMode
import com.tencent.liteav.demo.play.controller.TCVodControllerBase
import com.belromex.logutil.LogUtil

class AutoPlayControllerView(context: Context, attrs: AttributeSet) : TCVodControllerBase(context, attrs) {

    private var visionControllerListener: TapListener? = null
    /**
     * The hex hash separates log lines written by different instances.
     */
    private val tag = "AutoPlayControllerView@${Integer.toHexString(hashCode())}"

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        mLayoutInflater.inflate(R.layout.widget_auto_play_controller_view, this)
        // Only the duration label is given to the base; the current-time and seek-bar fields are
        // left unassigned here.
        mTvDuration = findViewById<View>(R.id.tv_video_duration) as TextView
        // The base waits 3000 ms before it auto-hides the overlay.
        setDelayHideTime(3000L)
        setPlayMode(PlayMode.WINDOW)
    }

    override fun hide() {
        super.hide()
        LogUtil.log(tag, "===hide")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Once the view is detached, taps are ignored until setVisionControllerListener is called
        // again.
        visionControllerListener = null
    }

    override fun onDoubleClick() {
        // Does not call super, so the forward replaces the base's own double-tap handling.
        visionControllerListener?.onDoubleClick()
    }

    override fun onGestureSeekComplete(position: Long, duration: Long) {
        super.onGestureSeekComplete(position, duration)
    }

    override fun onGestureSeekDrag(position: Long, duration: Long) {
        super.onGestureSeekDrag(position, duration)
    }

    override fun onGestureSeekStart(position: Long, duration: Long) {
        super.onGestureSeekStart(position, duration)
        // Runs the start position through the drag path at once, before any movement.
        onGestureSeekDrag(position, duration)
    }

    override fun onHide() {
        super.onHide()
        // The duration label is hidden together with the rest of the overlay.
        mTvDuration?.gone()
    }

    override fun onPlayStateChanged(playState: Boolean) {
        super.onPlayStateChanged(playState)
    }

    override fun onPlayTypeChanged(playType: Int) {
        super.onPlayTypeChanged(playType)
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        super.onProgressChanged(seekBar, progress, fromUser)
    }

    override fun onRelease() {
        super.onRelease()

    }

    override fun onSeekComplete(position: Long, duration: Long) {
        super.onSeekComplete(position, duration)
        // A finished seek hides the overlay at once instead of waiting for the 3-second delay.
        hide()
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onSingleClick() {
        super.onSingleClick()
        // Unlike the double tap, the base still handles the single tap before it is forwarded.
        visionControllerListener?.onSingleClick()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        super.onStartTrackingTouch(seekBar)

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        super.onStopTrackingTouch(seekBar)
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

    override fun setSeekbarTouching(seekbarTouching: Boolean) {
        super.setSeekbarTouching(seekbarTouching)
    }

    override fun setSpeed(speed: Float) {
        super.setSpeed(speed)
    }

    fun setVisionControllerListener(visionControllerListener: TapListener) {
        this.visionControllerListener = visionControllerListener
    }

    override fun show() {
        super.show()
    }

    override fun updateProgress(current: Long, duration: Long, playable: Long) {
        super.updateProgress(current, duration, playable)
    }

}
