/*
 * Customizes a video player's control overlay on top of TCVodControllerBase. It inflates its own
 * layout, wires the bottom bar, speed picker, lock button and previous/next buttons, and reacts to
 * the base class's show/hide, seek, play-state and play-type callbacks. Seek-bar touches and
 * gesture seeks set seekTouching, which makes updateProgress ignore playback ticks until the touch
 * ends. A HideRunnable posted on the view's handler hides only the lock button after a delay:
 * onShow cancels it, while changeLockState and onSingleClick reschedule it. Taps, double taps and
 * previous/next clicks are forwarded to the PlayerClickListener given to
 * setVisionControllerListener.
 */
package com.brisazo.vision.vsnapp.support.tcplayer

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.dpToPx
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.setOnThrottleClickListener
import com.brisazo.vision.ktx.setViewVisible
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.widget.SpeedChangeListener
import com.brisazo.vision.vsnapp.support.widget.VideoSpeedView
import com.tencent.liteav.demo.play.PlayMode
import com.tencent.liteav.demo.play.bean.TCPlayKeyFrameDescInfo
import com.tencent.liteav.demo.play.controller.TCVodControllerBase
import com.tencent.liteav.demo.play.utils.TCTimeUtils
import com.tencent.liteav.demo.play.view.CustomSeekBar
import com.tencent.liteav.demo.play.view.TCPointSeekBar
import com.tencent.rtmp.TXImageSprite
import com.belromex.logutil.logd

import java.lang.ref.WeakReference

/**
 * Serves as the click listener for the lock, play-state and back-to-live views, and as the
 * SpeedChangeListener for the speed view.
 */
@NBSInstrumented
class TCVisionControllerView(context: Context, attrs: AttributeSet) : TCVodControllerBase(context, attrs), android.view.View.OnClickListener, SpeedChangeListener {

    private var layoutBottom: LinearLayout? = null
    private var lockButton: ImageView? = null
    private var backToLiveView: TextView? = null
    private var playStateIcon: IconFontView? = null
    private var screenModeIcon: IconFontView? = null
    private var speedView: VideoSpeedView? = null

    private var imageSprite: TXImageSprite? = null
    private var keyFrameInfos: List<TCPlayKeyFrameDescInfo>? = null
    /**
     * Created in initViews and reused, so removeCallbacks always targets the same instance that
     * was posted.
     */
    private var hideRunnable: HideRunnable? = null

    private var listener: PlayerClickListener? = null

    /**
     * This runs before the property initializers declared below it, because Kotlin initializes
     * members in declaration order.
     */
    init {
        initViews(context)
    }

    fun setVisionControllerListener(visionControllerListener: PlayerClickListener) {
        this.listener = visionControllerListener
    }

    /**
     * True while the seek bar or a horizontal gesture is dragging. It is set by
     * onStartTrackingTouch and onGestureSeekStart, and cleared by their matching stop and complete
     * callbacks.
     */
    private var seekTouching = false
    private var hasNext = false
    /**
     * When false, the previous button stays hidden even if hasNext is true (see
     * updateNavigationVisibility).
     */
    private var previousNextVisible = true
    /**
     * This null initializer runs after initViews, so the cache filled during construction is
     * dropped and refilled lazily on later lookups.
     */
    private var viewCache: SparseArray<View>? = null

    /**
     * The hex hash code tells apart log lines from several controller instances.
     */
    private val logTag: String =
        "TCVisionControllerView@${Integer.toHexString(hashCode())}"

    fun setNextTitleVisible(visible: Boolean) {
        hasNext = visible
        findCachedView(R.id.next_title)?.setViewVisible(visible)
    }

    fun setNextTitle(title: String) {
        (findCachedView(R.id.next_title) as TextView?)?.text = title
    }

    fun setPreviousNextVisible(visible: Boolean) {
        previousNextVisible = visible
    }

    override fun updateProgress(current: Long, total: Long, playable: Long) {
        // Skips progress ticks while a drag is in progress, so playback does not move the thumb or
        // time text away from the user's drag position.
        if (seekTouching) return
        super.updateProgress(current, total, playable)
    }

    private fun changeLockState() {
        // Whichever state results, the lock button is shown and its auto-hide is pushed 7 seconds
        // into the future.
        isLockScreen = !isLockScreen
        lockButton!!.visibility = View.VISIBLE
        if (hideRunnable != null && handler != null) {
            handler.removeCallbacks(hideRunnable ?: return)
            handler.postDelayed(hideRunnable ?: return, 7 * 1000L)
        }
        if (isLockScreen) {
            lockButton!!.setImageResource(R.drawable.ic_player_lock)
            // The next line restores the lock button, because onHide sets it to GONE.
            hide()
            lockButton!!.visibility = View.VISIBLE
        } else {
            lockButton!!.setImageResource(R.drawable.ic_player_unlock)
            show()
        }
    }

    private fun backToLive() {
        playController.resumeLive()
    }

    private fun initViews(context: Context) {
        hideRunnable = HideRunnable(this)
        // Assigns the base class's mTvCurrent, mTvDuration and mSeekBarProgress, which its
        // progress handling relies on.
        mLayoutInflater.inflate(R.layout.vod_vision_controller_view, this);
        layoutBottom = findViewById<View>(R.id.layout_bottom) as LinearLayout
        lockButton = findViewById<View>(R.id.iv_lock) as ImageView
        playStateIcon = findViewById<View>(R.id.playStateIcon) as IconFontView
        mTvCurrent = findViewById<View>(R.id.tv_current) as TextView
        mTvDuration = findViewById<View>(R.id.tv_duration) as TextView
        mSeekBarProgress = findViewById<View>(R.id.seekbar_progress) as CustomSeekBar
        mSeekBarProgress.progress = 0
        mSeekBarProgress.setOnSeekBarChangeListener(this)
        backToLiveView = findViewById<View>(R.id.tv_backToLive) as TextView
        screenModeIcon = findViewById<View>(R.id.screen_mode) as IconFontView
        // This listener toggles between the two play modes; clicks on this view therefore do not
        // reach onClick.
        screenModeIcon?.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: View) {
                if (playMode == PlayMode.FULLSCREEN) {
                    playInWindow()

                } else {
                    playInFullScreen()
                }
            }

        })

        backToLiveView!!.setOnClickListener(this)
        lockButton!!.setOnClickListener(this)
        playStateIcon!!.setOnClickListener(this)
        speedView = findViewById(R.id.speed_view)
        speedView?.setChangeSpeedListener(this)
        // Controls auto-hide after 3 seconds; onPlayStateChanged enables auto-hide only while
        // playing.
        setDelayHideTime(3 * 1000.toLong())
        if (Build.VERSION.SDK_INT < 23) {
            val layoutParams = mSeekBarProgress?.layoutParams
            if (layoutParams != null) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                mSeekBarProgress?.layoutParams = layoutParams
            }
        }
        // Starts in window mode, so the small-screen icon is used and the lock button is GONE.
        playMode = PlayMode.WINDOW
        addNavigationClicks()
    }

    override fun setPlayMode(mPlayMode: PlayMode) {
        super.setPlayMode(mPlayMode)
        // Refreshes the screen-mode icon and lock button visibility after the base class records
        // the new mode.
        showViewByPlayMode()
    }

    override fun show() {
        super.show()
        logTag.logd("===show")
        val pointSegments = mutableListOf<TCPointSeekBar.PointParams>()
        keyFrameInfos?.forEach {
            val pos = ((it.time / (playController.duration)) * mSeekBarProgress.max).toInt()
            pointSegments.add(TCPointSeekBar.PointParams(pos, Color.WHITE))
        }
    }

    override fun hide() {
        super.hide()
        logTag.logd("===hide")
    }

    private fun releaseTXImageSprite() {
        imageSprite?.release()
        imageSprite = null
    }

    override fun onHide() {
        super.onHide()
        layoutBottom?.hideView()
        speedView?.hideView()
        hideNavigationButtons()
        lockButton!!.visibility = View.GONE
        // the back-to-live button is only used for play type 3
        if (mPlayType == 3) {
            backToLiveView!!.visibility = View.GONE
        }
    }

    override fun onShow() {
        super.onShow()
        layoutBottom?.showView()
        speedView?.showView()
        // Shows play/next/previous according to hasNext and previousNextVisible; onHide hides all
        // three.
        updateNavigationVisibility()
        if (hideRunnable != null && handler != null) {
            // Cancels a pending lock-button hide so it does not fire while the controls are
            // visible.
            handler.removeCallbacks(hideRunnable ?: return)
        }
        showLockView()

        if (mPlayType == 3 && layoutBottom!!.visibility == View.VISIBLE) {
            backToLiveView!!.visibility = View.VISIBLE
        }
    }

    override fun onDoubleClick() {
        super.onDoubleClick()
        listener?.onDoubleClick()
    }

    override fun onSingleClick() {
        super.onSingleClick()
        listener?.onSingleClick()
        // While locked, a tap shows only the lock button and hides it again 2 seconds later,
        // instead of showing the full controls.
        if (isLockScreen) {
            lockButton!!.visibility = View.VISIBLE
            if (hideRunnable != null && handler != null) {
                handler.removeCallbacks(hideRunnable ?: return)
                handler.postDelayed(hideRunnable ?: return, 2 * 1000.toLong())
            }
        }
    }

    override fun onSpeedChanged(speed: Float) {

        changeSpeed(speed)

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        super.onStopTrackingTouch(seekBar)
        seekTouching = false
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        super.onStartTrackingTouch(seekBar)
        seekTouching = true
    }

    override fun onPlayTypeChanged(playType: Int) {
        super.onPlayTypeChanged(playType)
        // Type 1 shows the duration, type 2 hides it and fills the bar to 100, and type 3 offers
        // back-to-live only when the bottom bar is visible. Other values change nothing here.
        when (playType) {
            1 -> {
                backToLiveView!!.visibility = View.GONE
                mTvDuration.visibility = View.VISIBLE
            }
            2 -> {
                backToLiveView!!.visibility = View.GONE
                mTvDuration.visibility = View.GONE
                mSeekBarProgress.progress = 100
            }
            3 -> {
                if (layoutBottom!!.visibility == View.VISIBLE) {
                    backToLiveView!!.visibility = View.VISIBLE
                }
                mTvDuration.visibility = View.GONE
            }
        }

    }

    override fun onPlayStateChanged(playing: Boolean) {
        super.onPlayStateChanged(playing)
        if (playing) {
            playStateIcon?.text = "\ue704"
            // Auto-hide is enabled only while playing, so the controls stay on screen while
            // paused.
            setAutoHidden(true)
        } else {
            playStateIcon?.text = "\ue6fe"
            setAutoHidden(false)
        }
    }

    override fun onSeekComplete(current: Long, total: Long) {
        super.onSeekComplete(current, total)
        // Hides the controls once a seek finishes.
        hide()
    }

    override fun onGestureSeekStart(current: Long, total: Long) {
        // Set before super so that any progress update during the gesture is already ignored by
        // updateProgress.
        seekTouching = true
        super.onGestureSeekStart(current, total)
        // Updates the time text immediately, without waiting for the first drag event.
        onGestureSeekDrag(current, total)
    }

    override fun onGestureSeekComplete(current: Long, total: Long) {
        super.onGestureSeekComplete(current, total)
        seekTouching = false
    }

    override fun onGestureSeekDrag(current: Long, total: Long) {
        super.onGestureSeekDrag(current, total)
        // The gesture fraction scales the duration; for example, current 30 of total 100 with a
        // duration of 120 gives 36, which is then formatted into tv_current.
        val curMS = playController.duration * (current / total.toFloat())
        (findCachedView(R.id.tv_current) as TextView?)?.text = TCTimeUtils.formattedTime(curMS.toLong())
    }

    override fun onRelease() {
        super.onRelease()
        releaseTXImageSprite()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.playStateIcon -> {
                changePlayState()
            }
            R.id.iv_lock -> changeLockState()
            R.id.tv_backToLive -> backToLive()
            R.id.iv_snapshot -> playController.createSnapshot()
            R.id.screen_mode, R.id.screen_full -> {
                playInWindow()
            }
        }
    }

    private fun showLargeView() {
        screenModeIcon?.text = "\ue6dc"

        showLockView()
    }

    private fun showLockView() {
        // The lock button is offered only in full screen and is GONE in window mode.
        if (playMode == PlayMode.FULLSCREEN) {
            lockButton!!.visibility = View.VISIBLE
        } else {
            lockButton!!.visibility = View.GONE
        }
    }

    private fun showSmallView() {
        screenModeIcon?.text = "\ue61b"

        showLockView()
    }

    private fun showViewByPlayMode() {
        if (playMode != PlayMode.FULLSCREEN) {
            showSmallView()
        } else {
            showLargeView()
        }
    }

    override fun getHorizontalGestureRect(): Rect {
        // With horizontal gestures disabled, only a full-width strip across the bottom 49dp
        // reacts. For example, a 600px-high view at 2x density gives top 502 and bottom 600.
        return if (isEnableHorizontalGesture) {
            super.getHorizontalGestureRect()
        } else {
            val rect = Rect()
            rect.left = 0
            rect.right = width
            rect.top = height - dpToPx(context, 49f)
            rect.bottom = height
            rect
        }
    }

    /**
     * Holds the controller weakly so a pending post does not keep it alive; if the controller is
     * gone, run does nothing. Its only effect is hiding the lock button.
     */
    private class HideRunnable(controller: TCVisionControllerView) : Runnable {
        private val controllerRef = WeakReference(controller)
        override fun run() {
            if (controllerRef != null) {
                val controller = controllerRef.get()
                if (controller != null) {
                    controller.lockButton?.visibility = View.GONE
                }
            }
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-registers the speed listener each time the view is attached to a window.
        speedView?.setChangeSpeedListener(this)
    }

    override fun playInFullScreen() {
        // Both play-mode requests go through onChangePlayModeEvent rather than changing playMode
        // directly.
        onChangePlayModeEvent(PlayMode.FULLSCREEN)
    }

    override fun playInWindow() {
        onChangePlayModeEvent(PlayMode.WINDOW)
    }

    fun setScreenModeVisible(visible: Boolean) {
        if (visible) {
            screenModeIcon?.showView()
        } else {
            screenModeIcon?.hideView(false)
        }
    }


    private fun addNavigationClicks() {
        // The lambdas read listener at click time, so a listener set after construction still
        // receives these clicks.
        findCachedView(R.id.iv_to_previous)?.setOnThrottleClickListener {
            listener?.onSwipe()
        }
        findCachedView(R.id.iv_to_next)?.setOnThrottleClickListener {
            listener?.onLongPress()
        }
    }

    private fun updateNavigationVisibility() {
        playStateIcon?.showView()
        // Next needs hasNext; previous needs both hasNext and previousNextVisible.
        if (hasNext) {
            findCachedView(R.id.iv_to_next)?.showView()
        }
        if (hasNext && previousNextVisible) {
            findCachedView(R.id.iv_to_previous)?.showView()
        }
    }

    fun hideNavigationButtons() {
        playStateIcon?.hideView()
        findCachedView(R.id.iv_to_previous)?.hideView()
        findCachedView(R.id.iv_to_next)?.hideView()
    }

    override fun setSeekbarTouching(touching: Boolean) {
        super.setSeekbarTouching(touching)
        // Starting a seek-bar drag hides the navigation buttons; they come back through onShow.
        if (touching) {
            hideNavigationButtons()
        }
    }

    override fun setSpeed(speed: Float) {
        super.setSpeed(speed)
        // Keeps the speed picker showing the speed set from outside; picker selections arrive
        // through onSpeedChanged and changeSpeed.
        speedView?.setPlaySpeed(speed)
    }

    private fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = SparseArray()
        }
        // SparseArray.get returns null both for a missing id and for a stored null, so a failed
        // lookup is searched again on the next call.
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

}
