/*
 * Plays a frame-by-frame breathing animation from the view's background, and sets a default
 * animation drawable when there is no background. It starts on attach while the view is showing
 * and stops on detach.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import com.brisazo.vision.ktx.isShowing
import com.brisazo.vision.vsnapp.R
import org.jetbrains.anko.backgroundDrawable

/**
 * 呼吸动画View
 *
 */
class BreathingView(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
    : View(context, attrs, defStyleAttr) {


    var subscribe: io.reactivex.disposables.Disposable? = null

    init {
        val style = context.obtainStyledAttributes(attrs, R.styleable.BreathingView)
        // 属性值读取后未被使用
        style.getColor(1, -1)
        style.getInteger(2, 500)
        style.getBoolean(0, false)
        style.recycle()
    }

    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)

    constructor(context: Context) : this(context, null, 0)

    /**
     * Starts the breathing frame animation
     */
    fun startBreathing() {
        // Stopping first makes start replay from the first frame, because start on a running
        // AnimationDrawable does nothing.
        stopBreathing()
        // A background that is not an AnimationDrawable is kept, and then nothing animates.
        if (background == null) {
            backgroundDrawable = context.getDrawable(R.drawable.anim_program_living)
        }
        (background as? AnimationDrawable)?.start()
    }

    /**
     * Stops the breathing animation.
     */
    fun stopBreathing() {
        (background as? AnimationDrawable)?.stop()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Skips the restart when the view is hidden or the animation is already running.
        if (isShowing && (background as? AnimationDrawable)?.isRunning != true) {
            startBreathing()
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopBreathing()
    }

}
