/*
 * An image view that plays a frame-by-frame AnimationDrawable while attached to a window and
 * visible, and stops it when detached or hidden. The resource comes from the AnimView styleable or
 * from setAnimationRes, and -1 means none. Changing the resource stops and clears the current
 * drawable so the next start loads the new one. All lifecycle callbacks go through startAnimation
 * and stopAnimation.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AnyRes
import androidx.appcompat.widget.AppCompatImageView
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R

class FrameAnimationView: AppCompatImageView {
    var animViewRes = -1
        set(value) {
            if (field != value) {
                field = value
                stopAnimation()
                setImageResource(0)
            }
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs, defStyleAttr)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        context.obtainStyledAttributes(attrs, R.styleable.AnimView, defStyleAttr, 0).apply {
            // The resource at index 0 wins. Without it, the boolean at index 1 (default true)
            // picks anim_drop_loading, or -1 to disable. Assigning here runs the setter, which
            // clears any image.
            animViewRes = getResourceId(0, if (getBoolean(1, true)) R.drawable.anim_drop_loading else -1)
        }.recycle()

        this.setVisible(false)
    }

    fun startAnimation() {
        if (animViewRes == -1) return

        // Only an empty view loads the resource, so repeated starts reuse the same drawable, and
        // the isRunning check keeps it from restarting.
        if (drawable == null) {
            setImageResource(animViewRes)
        }

        drawable?.apply {
            if (this is AnimationDrawable) {
                if (!isRunning) {
                    start()
                }
            }
        }
    }

    fun stopAnimation() {
        (drawable as? AnimationDrawable)?.stop()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (visibility == View.VISIBLE) {
            startAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Starts only if the view is already attached; otherwise onAttachedToWindow starts it.
        if (isAttachedToWindow && visibility == View.VISIBLE) {
            startAnimation()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility != View.VISIBLE) {
            stopAnimation()
        } else if (isAttachedToWindow) {
            startAnimation()
        }
    }

    fun setAnimationRes(@AnyRes animRes: Int) {
        this.animViewRes = animRes
    }
}
