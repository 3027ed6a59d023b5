/*
 * Shows a floating audio control bar that mirrors the shared AudioPlayerManager, with a play/pause
 * button, a close icon, a title, and current and total time labels. Construction inflates the
 * layout, wires the clicks and registers playerListener with the manager. Player callbacks then
 * push time and icon updates onto the main thread and report play and pause events to
 * EventTracker. refresh() re-reads the title, playing state and times from the manager and
 * registers the listener again, so the view can be resynced on demand.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.vision.ktx.ThreadUtils
import com.brisazo.vision.ktx.setOnThrottleClickListener
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.audio.AudioPlayerManager
import com.brisazo.vision.vsnapp.common.audio.GlobalViewType
import com.brisazo.vision.vsnapp.common.audio.GlobalViewManager
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.tencent.liteav.demo.play.utils.TCTimeUtils
import com.belromex.audio.lib.DefaultPlayerListener2
import com.belromex.audio.lib.MediaPlayerWrapper
import kotlinx.android.synthetic.main.widget_audiao_float_view.view.*

class AudioFloatButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    // Inflates the layout into this view, so the synthetic view references used below only work
    // after that call. The throttled click reads isPlaying at tap time and asks the manager for
    // the opposite state. The close click marks a pending resume before disabling the AUDIO view
    // through the GlobalViewManager entry for this Activity.
    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(context).inflate(R.layout.widget_audiao_float_view, this, true)
        btn_controller.setOnThrottleClickListener(interval = 500) {
            if (AudioPlayerManager.instance.isPlaying) {
                AudioPlayerManager.instance.setPaused(true)
            } else {
                AudioPlayerManager.instance.setPaused(false)
            }
        }
        iv_close.setOnClickListener {
            AudioPlayerManager.instance.markPendingResume()
            GlobalViewManager.instances[context as? Activity]?.disableView(GlobalViewType.AUDIO)
        }
        // A TextView only runs a marquee while it is selected, so this lets a long title scroll.
        tv_title.isSelected = true
        // Times are seeded from the manager so the labels are filled before any progress callback
        // arrives.
        setTimeText(AudioPlayerManager.instance.currentPosition.toLong(), AudioPlayerManager.instance.duration.toLong())
    }

    // The icon glyph strings are read once at construction, and setPlayingIcon switches the button
    // text between them.
    private val playingIcon: String = context.getString(R.string.icon_media_playing)
    private val pausedIcon: String = context.getString(R.string.icon_media_paused)
    private fun setPlayingIcon(playing: Boolean) {
        if (playing) {
            btn_controller.text = playingIcon
        } else {
            btn_controller.text = pausedIcon
        }
    }

    private fun setTimeText(currentTime: Long, duration: Long) {
        tv_current_time.text = TCTimeUtils.formattedTime(currentTime)
        tv_duration.text = TCTimeUtils.formattedTime(duration)
    }

    // Resyncs the whole view from the manager and registers playerListener again, so the view
    // shows current playback even if earlier callbacks were missed.
    fun refresh() {
        setTitle(AudioPlayerManager.instance.currentSource?.title)
        AudioPlayerManager.instance.setListener(playerListener)
        setPlayingIcon(AudioPlayerManager.instance.isPlaying)
        setTimeText(AudioPlayerManager.instance.currentPosition.toLong(), AudioPlayerManager.instance.duration.toLong())
    }

    // Callbacks may arrive off the main thread, so each UI change is posted through
    // ThreadUtils.runOnMainThread. The tracking calls run directly on the callback thread.
    private var playerListener: DefaultPlayerListener2 = object : DefaultPlayerListener2() {
        override fun onProgress(player: MediaPlayerWrapper, position: Int, duration: Int) {
            super.onProgress(player, position, duration)
            ThreadUtils.runOnMainThread {
                setTimeText(position.toLong(), duration.toLong())
            }
        }

        override fun onCompletion(player: MediaPlayerWrapper) {
            super.onCompletion(player)
            ThreadUtils.runOnMainThread {
                setPlayingIcon(false)
                // After completion, the time labels are read back from the manager rather than
                // taken from callback arguments.
                setTimeText(AudioPlayerManager.instance.currentPosition.toLong(), AudioPlayerManager.instance.duration.toLong())
            }
        }

        override fun onCompletionStateChanged(player: MediaPlayerWrapper, complete: Boolean, fromAuto: Boolean) {
            ThreadUtils.runOnMainThread {
                setPlayingIcon(true)
            }
            EventTracker.trackAudioStart(complete,fromAuto)
        }

        override fun onPauseChanged(player: MediaPlayerWrapper, paused: Boolean) {
            ThreadUtils.runOnMainThread {
                setPlayingIcon(false)
            }
            EventTracker.trackAudioPause(paused)
        }

        override fun onStarted(player: MediaPlayerWrapper) {
            super.onStarted(player)
            ThreadUtils.runOnMainThread {
                setPlayingIcon(false)
            }
        }

        override fun onSeekComplete(player: MediaPlayerWrapper) {
            super.onSeekComplete(player)
        }
    }

    // Runs after the property initializers declared above it, because Kotlin initializes in
    // declaration order. Moving this block above playerListener or the icon fields would pass
    // setListener a listener that is not yet initialized.
    init {
        initView(context, attrs, defStyleAttr)
        AudioPlayerManager.instance.setListener(playerListener)
    }

    // A null or empty title pins the top of tv_current_time to the top of btn_controller;
    // otherwise that top constraint is unset. Example: setTitle("") sets topToTop to
    // R.id.btn_controller.
    fun setTitle(title: String?) {
        tv_title.text = title
        if (title.isNullOrEmpty()) {
            val layoutParams = tv_current_time.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topToTop = R.id.btn_controller
        } else {
            val layoutParams = tv_current_time.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET
        }
    }
}
