/*
 * Shows a live-status badge in one of three looks (living, playback or default), picked by
 * setLivingState, with a fan-count label beside it. The living and playback parts sit in
 * ViewStubs. Each stub is inflated on first use, and after that its view is only shown or hidden.
 * A frame animation on iv_living runs only while the stored state is LIVING. Attach, detach and
 * visibility changes check that state again to start or stop the animation, so livingState must be
 * set before any show method runs.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import kotlinx.android.synthetic.main.widget_rect_living_state_view.view.*

class RectLivingStateView(
    context: Context, attributeSet: AttributeSet?, defStyle: Int
) :
    FrameLayout(context, attributeSet, defStyle) {

    private var livingView: View? = null
    private var playbackView: View? = null

    private var livingState = LiveState.NONE

    // The layout is inflated into this view, and the whole badge starts hidden until a state is
    // set.
    init {
        LayoutInflater.from(context).inflate(R.layout.widget_rect_living_state_view, this)
        hide(true)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    // A ViewStub can inflate only once, so the returned view is cached and the null check keeps
    // later calls away from the used stub.
    private fun ensureLivingInflated() {
        if (livingView == null) {
            livingView = findViewById<ViewStub>(R.id.vb_living).inflate()
        }
    }

    private fun ensurePlaybackInflated() {
        if (playbackView == null) {
            playbackView = findViewById<ViewStub>(R.id.vb_playback).inflate()
        }
    }

    private fun showLivingState() {
        ensureLivingInflated()
        show()

        // Runs after the living stub is inflated, so iv_living can be found.
        startLivingAnimation()
        bg_left.show()
        bg_left.setBackgroundResource(R.mipmap.bg_living_rect)
        bg_right.setBackgroundResource(R.drawable.bg_fans_rect_living)
        playbackView?.hide(true)
        livingView?.show()
    }

    private fun showDefaultState() {
        show()
        bg_left.hide()
        livingView?.hide(true)
        playbackView?.hide(true)
        bg_right.setBackgroundResource(R.drawable.bg_fans_r2_rect_living)
        stopLivingAnimation()
    }

    private fun showPlaybackState() {
        ensurePlaybackInflated()
        show()

        stopLivingAnimation()
        bg_left.show()
        bg_left.setBackgroundResource(R.mipmap.bg_playback_rect)
        bg_right.setBackgroundResource(R.drawable.bg_fans_rect_living)
        livingView?.hide(true)
        playbackView?.show()
    }

    // The image is loaded the first time it is needed. Start is skipped when the drawable is not
    // an AnimationDrawable or is already running.
    private fun startLivingAnimation() {
        // iv_living can be absent from the hierarchy, so both animation methods return early in
        // that case.
        if (iv_living == null) {
            return
        }
        if (livingState == LiveState.LIVING) {
            if (iv_living.drawable == null) {
                iv_living.setImageResource(R.drawable.anim_program_living)
            }
            iv_living.drawable?.let {
                if (it is AnimationDrawable && !it.isRunning) {
                    it.start()
                }
            }
        }
    }

    // Acts only when the state is not LIVING, so a switch to PLAYBACK or NONE stops a running
    // animation.
    private fun stopLivingAnimation() {
        if (iv_living == null) {
            return
        }
        if (livingState != LiveState.LIVING) {
            iv_living.drawable ?: return
            if (iv_living.drawable !is AnimationDrawable) return
            (iv_living.drawable as AnimationDrawable).apply {
                if (isRunning) {
                    stop()
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startLivingAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopLivingAnimation()
    }

    fun setFansCount(fansCount: Int) {
        tv_fans_count.text = String.format("%s人气", fansCount.formatTenThousands())
    }

    // The field is stored first because the animation calls inside the show methods read it. NONE
    // and any other value fall through to the default look.
    fun setLivingState(livingState: LiveState) {
        this.livingState = livingState
        when (livingState) {
            LiveState.LIVING -> showLivingState()
            LiveState.PLAYBACK -> showPlaybackState()
            else -> showDefaultState()
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            startLivingAnimation()
        } else {
            stopLivingAnimation()
        }
    }

}
